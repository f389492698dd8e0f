/*
 * Sets up two client keys on V, one plain and one with Shift, for stepping to the next choice in
 * either direction. They are registered through the key-mapping event. Every client tick drains
 * the presses queued since the last tick and sends a `NextChoicePayload` for each one, with the
 * reverse flag set for the Shift key.
 */
package io.github.quavotor.groundworks.client;

import com.mojang.blaze3d.platform.InputConstants;

import io.github.quavotor.groundworks.NextChoicePayload;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyModifier;

import org.lwjgl.glfw.GLFW;

/** Keys that step to the next choice, forwards or in reverse. */
final class NextChoiceKeys {
    private static final KeyMapping NEXT = new KeyMapping(
            "key.groundworks.next_choice", KeyConflictContext.IN_GAME,
            KeyModifier.NONE, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_V,
            GroundworksClient.KEYS);

    /**
     * This mapping shares V with `NEXT` and differs only by the Shift modifier, which is what
     * tells the two presses apart.
     */
    private static final KeyMapping REVERSE_NEXT = new KeyMapping(
            "key.groundworks.reverse_next_choice", KeyConflictContext.IN_GAME,
            KeyModifier.SHIFT, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_V,
            GroundworksClient.KEYS);

    private NextChoiceKeys() {
    }

    static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        event.register(NEXT);
        event.register(REVERSE_NEXT);
    }

    static void onClientTick(ClientTickEvent.Post event) {
        // Looping on `consumeClick` sends one packet for every press queued this tick, so fast
        // presses are not lost. Forward presses go out before reverse ones.
        while (NEXT.consumeClick()) {
            press(false);
        }
        while (REVERSE_NEXT.consumeClick()) {
            press(true);
        }
    }

    private static void press(boolean reverse) {
        // With no local player there is no server to send to, so the press is consumed and
        // dropped.
        if (Minecraft.getInstance().player != null) {
            ClientPacketDistributor.sendToServer(new NextChoicePayload(reverse));
        }
    }
}
