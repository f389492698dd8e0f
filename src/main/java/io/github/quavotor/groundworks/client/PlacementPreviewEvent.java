package io.github.quavotor.groundworks.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.event.SubmitCustomGeometryEvent;

import org.jspecify.annotations.Nullable;

/// A frame of the placement preview: the held stack, the level, the player, the geometry to draw
/// into and what the player aims at.
public abstract class PlacementPreviewEvent extends Event {
    private final Aim aim;

    PlacementPreviewEvent(Aim aim) {
        this.aim = aim;
    }

    public ItemStack getStack() {
        return aim.stack();
    }

    public ClientLevel getLevel() {
        return aim.level();
    }

    public LocalPlayer getPlayer() {
        return aim.player();
    }

    public SubmitCustomGeometryEvent getGeometry() {
        return aim.geometry();
    }

    public @Nullable HitResult getHitResult() {
        return aim.hit();
    }

    /// Posted on the game bus every frame a stack is held, aimed or not, for markers to draw theirs.
    public static final class Marker extends PlacementPreviewEvent {
        Marker(Aim aim) {
            super(aim);
        }
    }
}
