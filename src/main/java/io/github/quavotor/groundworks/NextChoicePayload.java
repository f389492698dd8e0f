/*
 * Carries one boolean, the direction of a next-choice press, from client to server. The TYPE
 * identifier names the packet. A BOOL stream codec encodes it. The handler passes it to
 * NextChoice.press for the sending player.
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

public record NextChoicePayload(boolean reverse) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<NextChoicePayload> TYPE = new CustomPacketPayload.Type<>(
            Identifier.fromNamespaceAndPath("groundworks", "next_choice"));

    /**
     * The wire form is a single boolean, mapped to and from the record's reverse field.
     */
    static final StreamCodec<ByteBuf, NextChoicePayload> STREAM_CODEC = ByteBufCodecs.BOOL
            .map(NextChoicePayload::new, NextChoicePayload::reverse);

    private static final String VERSION = "1";

    @Override
    public CustomPacketPayload.Type<NextChoicePayload> type() {
        return TYPE;
    }

    static void register(RegisterPayloadHandlersEvent event) {
        // Registered as play-to-server only, under network version VERSION.
        event.registrar(VERSION).playToServer(TYPE, STREAM_CODEC, NextChoicePayload::handle);
    }

    private static void handle(NextChoicePayload payload, IPayloadContext context) {
        // Only a server-side player is stepped. Any other sender is ignored.
        if (context.player() instanceof ServerPlayer player) {
            NextChoice.press(player, payload.reverse());
        }
    }
}
