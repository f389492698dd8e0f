/*
 * A client-to-server packet with no content that carries a press of the undo key. It is registered
 * under protocol version "1", and its handler runs `UndoPaste.press` for the player who sent it,
 * which does all the checking.
 */
package io.github.quavotor.groundworks;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** The sheet's undo key: take the last paste back out of the world. */
public record UndoPastePayload() implements CustomPacketPayload {
    public static final UndoPastePayload INSTANCE = new UndoPastePayload();

    public static final Type<UndoPastePayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("groundworks", "undo_paste"));

    /**
     * A unit codec writes no bytes, and every decode yields the shared `INSTANCE`.
     */
    static final StreamCodec<ByteBuf, UndoPastePayload> STREAM_CODEC = StreamCodec.unit(INSTANCE);

    private static final String VERSION = "1";

    @Override
    public Type<UndoPastePayload> type() {
        return TYPE;
    }

    static void register(RegisterPayloadHandlersEvent event) {
        event.registrar(VERSION).playToServer(TYPE, STREAM_CODEC,
                (payload, context) -> handle(payload, context));
    }

    private static void handle(UndoPastePayload payload, IPayloadContext context) {
        // The pattern match means the handler acts only when the context's player is a
        // `ServerPlayer`.
        if (context.player() instanceof ServerPlayer player) {
            UndoPaste.press(player);
        }
    }
}
