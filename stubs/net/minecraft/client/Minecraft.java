/* Stand-in game (not Minecraft): the client, driven by the console: join, leave, ticks, keys, aim, render, tooltips. */
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.SubmitCustomGeometryEvent;
import net.neoforged.neoforge.client.settings.KeyModifier;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

import org.jspecify.annotations.Nullable;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public @Nullable LocalPlayer player;
    public @Nullable ClientLevel level;
    public @Nullable HitResult hitResult;
    /// The server's player this client shows, and the level it was last seen in.
    private @Nullable ServerPlayer host;
    private @Nullable ServerLevel seen;
    private final List<KeyMapping> keys = new ArrayList<>();

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /// Stand-in: the client's start, posting the key mapping registration on the mod bus.
    public void setup(IEventBus modBus) {
        modBus.post(new RegisterKeyMappingsEvent(keys));
    }

    /// Stand-in: the player joins the server as `host`.
    public void join(ServerPlayer host) {
        this.host = host;
        sync();
    }

    /// Stand-in: the player leaves the server.
    public void leave() {
        if (host == null) {
            return;
        }
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        keys.forEach(mapping -> mapping.clicks = 0);
        host = null;
        seen = null;
        player = null;
        level = null;
        hitResult = null;
    }

    /// Stand-in: one client tick; the queued key clicks are taken by the tick's listeners.
    public void tick() {
        sync();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /// Stand-in: a press of the GLFW key `key`, with Shift or not, clicks the mappings bound to it.
    public void press(int key, boolean shift) {
        KeyModifier modifier = shift ? KeyModifier.SHIFT : KeyModifier.NONE;
        for (KeyMapping mapping : keys) {
            if (mapping.key == key && mapping.modifier == modifier) {
                mapping.clicks++;
            }
        }
    }

    /// Stand-in: what the player looks at; null for nothing.
    public void aim(@Nullable BlockHitResult hit) {
        hitResult = hit;
    }

    /// Stand-in: draws one frame and gives a line per outlined box, e.g. `outline 1,0,2 -> 2,1,3 #80FFFFFF`.
    public List<String> render() {
        sync();
        var frame = NeoForge.EVENT_BUS.post(new SubmitCustomGeometryEvent());
        List<String> lines = new ArrayList<>();
        for (var outline : frame.outlines()) {
            AABB box = outline.box();
            lines.add("outline " + at(box.minX, box.minY, box.minZ) + " -> " + at(box.maxX, box.maxY, box.maxZ)
                    + String.format(" #%08X", outline.colour()));
        }
        return lines;
    }

    /// Stand-in: the tooltip of `stack`: its name, then what the tooltip event adds.
    public List<Component> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        lines.add(stack.getHoverName());
        return NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, lines)).getToolTip();
    }

    /// Brings the client player and level up to the server's (a new view after a change of level).
    private void sync() {
        if (host == null) {
            return;
        }
        if (host.level() != seen) {
            seen = host.level();
            level = new ClientLevel(seen);
            player = new LocalPlayer(level, host);
        }
        player.syncFrom(host);
    }

    private static String at(double x, double y, double z) {
        return number(x) + "," + number(y) + "," + number(z);
    }

    private static String number(double value) {
        return value == Math.rint(value) ? Long.toString((long) value) : Double.toString(value);
    }
}
