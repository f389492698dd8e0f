/* Stand-in game (not Minecraft): stream codecs for netty buffers. */
package net.minecraft.network.codec;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

import net.minecraft.core.IdMap;
import net.minecraft.network.VarInt;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(VarInt::write, VarInt::read);
    /// A VarInt byte count, then the UTF-8 bytes.
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buffer, text) -> {
        // Neither side checks a length limit here, while the game's STRING_UTF8 rejects strings
        // over 32767 characters.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        VarInt.write(buffer, bytes.length).writeBytes(bytes);
    }, buffer -> {
        byte[] bytes = new byte[VarInt.read(buffer)];
        buffer.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    });

    /// The value as its codec's JSON text.
    static <T> StreamCodec<ByteBuf, T> fromCodec(Codec<T> codec) {
        // The value goes over the wire as JSON text inside a string, where the game's fromCodec
        // writes it as an NBT tag.
        return STRING_UTF8.map(text -> codec.parse(JsonOps.INSTANCE, JsonParser.parseString(text)).getOrThrow(),
                value -> codec.encodeStart(JsonOps.INSTANCE, value).getOrThrow().toString());
    }

    static <T> StreamCodec<ByteBuf, T> idMapper(IntFunction<T> byId, ToIntFunction<T> toId) {
        return VAR_INT.map(byId::apply, toId::applyAsInt);
    }

    static <T> StreamCodec<ByteBuf, T> idMapper(IdMap<T> map) {
        return idMapper(id -> {
            T value = map.byId(id);
            if (value == null) throw new IllegalStateException("Unknown id " + id);
            return value;
        }, map::getId);
    }

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return element -> StreamCodec.of((buffer, values) -> {
            VarInt.write(buffer, values.size());
            for (V value : values) element.encode(buffer, value);
        }, buffer -> {
            List<V> values = new ArrayList<>();
            for (int i = VarInt.read(buffer); i > 0; i--) values.add(element.decode(buffer));
            return values;
        });
    }
}
