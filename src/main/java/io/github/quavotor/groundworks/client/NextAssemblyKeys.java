package io.github.quavotor.groundworks.client;

import com.mojang.blaze3d.platform.InputConstants;

import io.github.quavotor.groundworks.NextAssemblyPayload;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyModifier;

/**
 * The keys that step to the next assembly, forwards on V and backwards on Shift+V, by asking the
 * server to switch.
 */
final class NextAssemblyKeys {

	private static final KeyMapping NEXT =
			new KeyMapping(
					"key.groundworks.next_assembly",
					KeyConflictContext.IN_GAME,
					KeyModifier.NONE,
					InputConstants.Type.KEYSYM,
					InputConstants.KEY_V,
					GroundworksClient.KEYS);
	private static final KeyMapping REVERSE_NEXT =
			new KeyMapping(
					"key.groundworks.reverse_next_assembly",
					KeyConflictContext.IN_GAME,
					KeyModifier.SHIFT,
					InputConstants.Type.KEYSYM,
					InputConstants.KEY_V,
					GroundworksClient.KEYS);

	private NextAssemblyKeys() {
	}

	static void onRegisterKeys(RegisterKeyMappingsEvent event) {
		event.register(NEXT);
		event.register(REVERSE_NEXT);
	}

	/** Sends one request per queued press of either key, draining every press each tick. */
	static void onClientTick(ClientTickEvent.Post event) {
		while (NEXT.consumeClick()) {
			press(false);
		}
		while (REVERSE_NEXT.consumeClick()) {
			press(true);
		}
	}

	private static void press(boolean reverse) {
		if (Minecraft.getInstance().player != null) {
			ClientPacketDistributor.sendToServer(new NextAssemblyPayload(reverse));
		}
	}
}
