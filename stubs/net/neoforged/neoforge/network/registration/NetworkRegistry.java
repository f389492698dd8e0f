/* Stand-in game (not NeoForge): the payload channels and the one connection; each payload goes through its stream codec. */
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

import org.jspecify.annotations.Nullable;

public final class NetworkRegistry {
    private record Channel<T>(StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient) {
    }

    private static final Map<CustomPacketPayload.Type<?>, Channel<?>> CHANNELS = new HashMap<>();
    private static @Nullable ServerPlayer connected;

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient) {
        if (CHANNELS.putIfAbsent(type, new Channel<>(codec, handler, toClient)) != null) {
            throw new IllegalStateException("payload " + type.id() + " registered twice");
        }
    }

    /// Stand-in: the server player whose client is connected, or null.
    public static void connect(@Nullable ServerPlayer player) {
        connected = player;
    }

    /// Whether the client takes payloads of `type` from the server.
    public static boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return CHANNELS.get(type) instanceof Channel<?> channel && channel.toClient();
    }

    /// Sends `payload` from the connected client to the server.
    public static void toServer(CustomPacketPayload payload) {
        if (connected != null) deliver(payload, false, connected);
    }

    /// Sends `payload` from the server to `player`'s client, when it is the connected one.
    public static void toClient(ServerPlayer player, CustomPacketPayload payload) {
        if (player == connected && Minecraft.getInstance().player != null) {
            deliver(payload, true, Minecraft.getInstance().player);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload, boolean toClient, Player receiver) {
        var channel = (Channel<T>) CHANNELS.get(payload.type());
        if (channel == null || channel.toClient() != toClient) {
            throw new IllegalStateException("no " + (toClient ? "client" : "server") + "bound channel for " + payload.type().id());
        }
        ByteBuf buffer = Unpooled.buffer();
        channel.codec().encode(buffer, payload);
        T received = channel.codec().decode(buffer);
        if (buffer.isReadable()) {
            throw new IllegalStateException(buffer.readableBytes() + " bytes left over decoding " + payload.type().id());
        }
        channel.handler().handle(received, () -> receiver);
    }
}
