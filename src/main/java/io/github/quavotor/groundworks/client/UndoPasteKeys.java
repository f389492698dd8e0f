/*
 * Registers U as the sheet's undo key. Every client tick it sends one `UndoPastePayload` to the
 * server for each press queued since the last tick. Every check is left to `UndoPaste.press` on
 * the server.
 */
package io.github.quavotor.groundworks.client;

import com.mojang.blaze3d.platform.InputConstants;

import io.github.quavotor.groundworks.UndoPastePayload;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyModifier;

import org.lwjgl.glfw.GLFW;

/** The sheet's undo key. */
final class UndoPasteKeys {
    private static final KeyMapping UNDO_PASTE = new KeyMapping(
            "key.groundworks.undo_paste", KeyConflictContext.IN_GAME,
            KeyModifier.NONE, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_U,
            GroundworksClient.KEYS);

    private UndoPasteKeys() {
    }

    static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        event.register(UNDO_PASTE);
    }

    static void onClientTick(ClientTickEvent.Post event) {
        // Each queued press sends its own packet, so two presses in one tick ask the server to
        // undo twice, taking back two pastes in turn.
        while (UNDO_PASTE.consumeClick()) {
            ClientPacketDistributor.sendToServer(UndoPastePayload.INSTANCE);
        }
    }
}
