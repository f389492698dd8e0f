/* Stand-in game (not Minecraft): stream codecs for netty buffers. */
package net.minecraft.network.codec;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

import net.minecraft.core.IdMap;
import net.minecraft.network.VarInt;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(VarInt::write, VarInt::read);
    StreamCodec<ByteBuf, Long> LONG = StreamCodec.of(ByteBuf::writeLong, ByteBuf::readLong);
    StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of((buffer, value) -> {
        long v = value;
        for (; (v & ~0x7FL) != 0; v >>>= 7) buffer.writeByte((int) (v & 0x7F) | 0x80);
        buffer.writeByte((int) v);
    }, buffer -> {
        long value = 0;
        for (int i = 0; ; i += 7) {
            if (i >= 70) throw new IllegalStateException("VarLong too big");
            byte b = buffer.readByte();
            value |= (long) (b & 0x7F) << i;
            if ((b & 0x80) == 0) return value;
        }
    });
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);
    /// A VarInt byte count, then the UTF-8 bytes.
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buffer, text) -> {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        VarInt.write(buffer, bytes.length).writeBytes(bytes);
    }, buffer -> {
        byte[] bytes = new byte[VarInt.read(buffer)];
        buffer.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    });

    /// The value as its codec's JSON text.
    static <T> StreamCodec<ByteBuf, T> fromCodec(Codec<T> codec) {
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

    static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory,
                                                                                      StreamCodec<? super B, V> element) {
        return StreamCodec.of((buffer, values) -> {
            VarInt.write(buffer, values.size());
            for (V value : values) element.encode(buffer, value);
        }, buffer -> {
            int size = VarInt.read(buffer);
            C values = factory.apply(size);
            for (int i = 0; i < size; i++) values.add(element.decode(buffer));
            return values;
        });
    }

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return element -> collection(ArrayList::new, element);
    }

    static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<? super B, V> value) {
        return StreamCodec.of((buffer, o) -> {
            buffer.writeBoolean(o.isPresent());
            o.ifPresent(v -> value.encode(buffer, v));
        }, buffer -> buffer.readBoolean() ? Optional.of(value.decode(buffer)) : Optional.empty());
    }
}
