/*
 * Carries the server's assembly shapes to clients. register sets up a server-to-client handler
 * under VERSION, the map is encoded through a Codec turned into a StreamCodec, and handle gives
 * the received map to Assemblies.received.
 */
package io.github.quavotor.groundworks;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/// The declared assembly shapes, sent from the server to a client that has the channel.
public record AssembliesPayload(Map<Identifier, AssemblyShape> declarations)
        implements CustomPacketPayload {
    /**
     * Assemblies only sends this payload during data pack sync to players whose connection has
     * this channel.
     */
    public static final CustomPacketPayload.Type<AssembliesPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("groundworks", "assemblies"));

    /// Encodes the map through its [Codec].
    static final StreamCodec<ByteBuf, AssembliesPayload> STREAM_CODEC = ByteBufCodecs.fromCodec(
            Codec.unboundedMap(Identifier.CODEC, AssemblyShape.CODEC)).map(
                    AssembliesPayload::new, AssembliesPayload::declarations);

    private static final String VERSION = "1";

    @Override
    public CustomPacketPayload.Type<AssembliesPayload> type() {
        return TYPE;
    }

    /**
     * Hooked onto the mod bus by Assemblies.register, so this runs when payload handlers are
     * registered.
     */
    static void register(RegisterPayloadHandlersEvent event) {
        event.registrar(VERSION)
                .playToClient(TYPE, STREAM_CODEC, AssembliesPayload::handle);
    }

    private static void handle(AssembliesPayload payload, IPayloadContext context) {
        // Replaces the client's whole set with a copy, so any shape missing from this payload
        // stops being offered.
        Assemblies.received(payload.declarations());
    }
}
