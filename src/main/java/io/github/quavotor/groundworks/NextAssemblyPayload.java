/*
 * Carries one flag from client to server asking to step the sender's assembly forward, or back
 * when the flag is set. The stream codec puts only that flag on the wire, register binds the type,
 * codec and handler for server-bound play traffic, and handle passes the flag on to
 * Assemblies.press.
 */
package io.github.quavotor.groundworks;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/// Sent to the server to step to the next assembly, or the previous one when reversed.
public record NextAssemblyPayload(boolean reverse) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<NextAssemblyPayload> TYPE =
        new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("groundworks", "next_assembly"));

    /**
     * The whole wire form is one boolean; true decodes to a payload whose reverse is true.
     */
    static final StreamCodec<ByteBuf, NextAssemblyPayload> STREAM_CODEC =
        ByteBufCodecs.BOOL.map(NextAssemblyPayload::new, NextAssemblyPayload::reverse);

    /**
     * Given to the registrar as the version these payloads are registered under.
     */
    private static final String VERSION = "1";

    @Override
    public Type<NextAssemblyPayload> type() {
        return TYPE;
    }

    static void register(RegisterPayloadHandlersEvent event) {
        event.registrar(VERSION).playToServer(TYPE, STREAM_CODEC, NextAssemblyPayload::handle);
    }

    /// Presses the assembly for the sending server player; ignored without one.
    private static void handle(NextAssemblyPayload payload, IPayloadContext context) {
        // A context whose player is not a ServerPlayer is dropped with no effect.
        if (context.player() instanceof ServerPlayer actor)
            Assemblies.press(actor, payload.reverse());
    }
}
