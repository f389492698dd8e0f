/*
 * Sends a blueprint's blocks and cut flag, under its id, from the server to a client and hands
 * them to `Blueprints.received` on arrival. The stream codec writes the id, the blocks and the
 * flag in that order and reads them back through the constructor.
 */
package io.github.quavotor.groundworks;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The server sending a client the blocks of the blueprint with an id.
 */
public record BlueprintPayload(UUID id, BlueprintBlocks blocks, boolean cut) implements CustomPacketPayload {

    public static final Type<BlueprintPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("groundworks", "blueprint"));

    /**
     * The registrar version is compared between the two sides when they connect.
     */
    private static final String VERSION = "2";

    @Override
    public Type<BlueprintPayload> type() {
        return TYPE;
    }

    static void register(RegisterPayloadHandlersEvent event) {
        // The fields are written and read in this order, and the constructor takes them in the
        // same order.
        StreamCodec<ByteBuf, BlueprintPayload> codec = StreamCodec.composite(
                UUIDUtil.STREAM_CODEC, BlueprintPayload::id,
                BlueprintBlocks.streamCodec(), BlueprintPayload::blocks,
                ByteBufCodecs.BOOL, BlueprintPayload::cut,
                BlueprintPayload::new);
        // Registered as play-phase and server-to-client only, so a client can't send this payload.
        event.registrar(VERSION).playToClient(TYPE, codec, (payload, ctx) -> handle(payload, ctx));
    }

    private static void handle(BlueprintPayload payload, IPayloadContext context) {
        // The context isn't used; the data goes straight to `Blueprints`.
        Blueprints.received(payload.id(), payload.blocks(), payload.cut());
    }
}
