/* Stand-in game (not NeoForge): sends the client's payloads to the server. */
package net.neoforged.neoforge.client.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class ClientPacketDistributor {
    public static void sendToServer(CustomPacketPayload payload) {
        NetworkRegistry.toServer(payload);
    }
}
