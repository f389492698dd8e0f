/* Stand-in game (not Minecraft): part of the small stand-in of Mojang's DataFixerUpper. */
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiFunction;
import java.util.function.Function;

/// Reads and writes a value as some fields of a JSON object.
public final class MapCodec<A> {
    /**
     * Fixed to JSON objects, where DataFixerUpper's MapCodec reads and writes maps of any format
     * through DynamicOps.
     */
    private final Function<JsonObject, DataResult<A>> decode;
    private final BiFunction<A, JsonObject, DataResult<JsonObject>> encode;

    private MapCodec(Function<JsonObject, DataResult<A>> decode, BiFunction<A, JsonObject, DataResult<JsonObject>> encode) {
        this.decode = decode;
        this.encode = encode;
    }

    public static <A> MapCodec<A> of(Function<JsonObject, DataResult<A>> decode,
                                     BiFunction<A, JsonObject, DataResult<JsonObject>> encode) {
        return new MapCodec<>(decode, encode);
    }

    public DataResult<A> decode(JsonObject input) {
        return decode.apply(input);
    }

    /// Adds the fields to `into`.
    public DataResult<JsonObject> encode(A value, JsonObject into) {
        return encode.apply(value, into);
    }

    public Codec<A> codec() {
        return Codec.ofJson(json -> json instanceof JsonObject object ? decode(object)
                : DataResult.error(() -> "Not a map: " + json), value -> encode(value, new JsonObject()).map(o -> (JsonElement) o));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(object -> decode(object).map(to), (s, object) -> encode(from.apply(s), object));
    }
}
