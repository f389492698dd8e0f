/* Stand-in game (not Minecraft): the server's end of a player's connection. */
package net.minecraft.server.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class ServerGamePacketListenerImpl {
    /// Whether the client takes payloads of `type`.
    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return NetworkRegistry.hasChannel(type);
    }
}
