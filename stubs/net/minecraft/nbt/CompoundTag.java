/* Stand-in game (not Minecraft): a compound tag, held as a Gson JSON object. */
package net.minecraft.nbt;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Optional;

public final class CompoundTag {
    public static final Codec<CompoundTag> CODEC = Codec.ofJson(json -> json instanceof JsonObject object
            ? DataResult.success(new CompoundTag(object.deepCopy())) : DataResult.error(() -> "Not a compound tag: " + json),
            tag -> DataResult.success(tag.json.deepCopy()));
    private final JsonObject json;

    public CompoundTag() {
        this(new JsonObject());
    }

    private CompoundTag(JsonObject json) {
        this.json = json;
    }

    public void putString(String key, String value) {
        json.addProperty(key, value);
    }

    public void putInt(String key, int value) {
        json.addProperty(key, value);
    }

    /// Writes `value` under `key` with `codec`.
    public <T> void store(String key, Codec<T> codec, T value) {
        json.add(key, codec.write(value).getOrThrow());
    }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        JsonElement value = json.get(key);
        return value == null ? Optional.empty() : codec.read(value).result();
    }

    public boolean contains(String key) {
        return json.has(key);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag tag && json.equals(tag.json);
    }

    @Override
    public int hashCode() {
        return json.hashCode();
    }

    /// The JSON text.
    @Override
    public String toString() {
        // Gives the JSON form, such as {"a":1}, where the game's CompoundTag gives SNBT, such as
        // {a:1}.
        return json.toString();
    }
}
