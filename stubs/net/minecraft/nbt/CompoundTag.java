/* Stand-in game (not Minecraft): a compound tag, held as a Gson JSON object. */
package net.minecraft.nbt;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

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

    public void putLong(String key, long value) {
        json.addProperty(key, value);
    }

    public void putBoolean(String key, boolean value) {
        json.addProperty(key, value);
    }

    public void put(String key, CompoundTag value) {
        json.add(key, value.json);
    }

    /// Writes `value` under `key` with `codec`.
    public <T> void store(String key, Codec<T> codec, T value) {
        json.add(key, codec.write(value).getOrThrow());
    }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        JsonElement value = json.get(key);
        return value == null ? Optional.empty() : codec.read(value).result();
    }

    private <T> Optional<T> primitive(String key, Function<JsonPrimitive, T> get) {
        try {
            return json.get(key) instanceof JsonPrimitive p ? Optional.ofNullable(get.apply(p)) : Optional.empty();
        } catch (RuntimeException e) {
            return Optional.empty();
        }
    }

    public Optional<String> getString(String key) {
        return primitive(key, p -> p.isString() ? p.getAsString() : null);
    }

    public String getStringOr(String key, String fallback) {
        return getString(key).orElse(fallback);
    }

    public Optional<Integer> getInt(String key) {
        return primitive(key, p -> p.isNumber() ? p.getAsInt() : null);
    }

    public int getIntOr(String key, int fallback) {
        return getInt(key).orElse(fallback);
    }

    public Optional<Long> getLong(String key) {
        return primitive(key, p -> p.isNumber() ? p.getAsLong() : null);
    }

    public long getLongOr(String key, long fallback) {
        return getLong(key).orElse(fallback);
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        return primitive(key, p -> p.isBoolean() ? p.getAsBoolean() : null).orElse(fallback);
    }

    /// The compound under `key`, shared with this one.
    public Optional<CompoundTag> getCompound(String key) {
        return json.get(key) instanceof JsonObject object ? Optional.of(new CompoundTag(object)) : Optional.empty();
    }

    public CompoundTag getCompoundOrEmpty(String key) {
        return getCompound(key).orElseGet(CompoundTag::new);
    }

    public boolean contains(String key) {
        return json.has(key);
    }

    public void remove(String key) {
        json.remove(key);
    }

    public Set<String> keySet() {
        return json.keySet();
    }

    public int size() {
        return json.size();
    }

    public boolean isEmpty() {
        return json.isEmpty();
    }

    public CompoundTag copy() {
        return new CompoundTag(json.deepCopy());
    }

    /// Copies every entry of `other` into this one.
    public CompoundTag merge(CompoundTag other) {
        other.json.entrySet().forEach(e -> json.add(e.getKey(), e.getValue().deepCopy()));
        return this;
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
        return json.toString();
    }
}
