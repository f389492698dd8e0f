package io.github.quavotor.groundworks.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.SubmitCustomGeometryEvent;

import org.jspecify.annotations.Nullable;

/**
 * The current frame as seen by the renderer: the geometry event, the level, the player, the stack
 * they hold and what they are aiming at, if anything.
 */
record Aim(
        SubmitCustomGeometryEvent geometry,
        ClientLevel level,
        LocalPlayer player,
        ItemStack stack,
        @Nullable HitResult hit) {}
