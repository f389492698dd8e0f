/* Stand-in game (not Minecraft): a registry of values by id, with tags bound from data packs. */
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

import org.jspecify.annotations.Nullable;

public class Registry<T> implements HolderLookup<T>, IdMap<T>, Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final @Nullable Identifier defaultId;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Holder<T>> holders = new IdentityHashMap<>();
    private final Map<T, Identifier> ids = new IdentityHashMap<>();
    private final List<T> byNumber = new ArrayList<>();
    private Map<Identifier, HolderSet.Named<T>> tags = Map.of();

    /// Stand-in: `defaultId` names the value unknown ids give (air for blocks and items), or null.
    public Registry(ResourceKey<? extends Registry<T>> key, @Nullable Identifier defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Already registered: " + id);
        registry.byId.put(id, value);
        registry.byNumber.add(value);
        registry.ids.put(value, id);
        registry.holders.put(value, new Holder<>(value));
        return value;
    }

    public static <V, T extends V> T register(Registry<V> registry, String name, T value) {
        return register(registry, Identifier.withDefaultNamespace(name), value);
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public @Nullable Identifier getKey(T value) {
        return ids.get(value);
    }

    /// The value, or the default value (null when there is none) for an unknown id.
    public @Nullable T getValue(@Nullable Identifier id) {
        T value = id == null ? null : byId.get(id);
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }

    public Optional<T> getOptional(@Nullable Identifier id) {
        return Optional.ofNullable(id == null ? null : byId.get(id));
    }

    public boolean containsKey(Identifier id) {
        return byId.containsKey(id);
    }

    public Stream<T> stream() {
        return byNumber.stream();
    }

    @Override
    public Iterator<T> iterator() {
        return byNumber.iterator();
    }

    @Override
    public int getId(T value) {
        return ids.containsKey(value) ? byNumber.indexOf(value) : -1;
    }

    @Override
    public @Nullable T byId(int id) {
        return id >= 0 && id < byNumber.size() ? byNumber.get(id) : null;
    }

    public Holder<T> wrapAsHolder(T value) {
        // An unregistered value gives null here; the game's registry instead wraps it in a direct
        // holder.
        return holders.get(value);
    }

    /// Reads and writes a value as its id.
    public Codec<T> byNameCodec() {
        return Identifier.CODEC.flatXmap(
                id -> getOptional(id).map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown id: " + id)),
                value -> Optional.ofNullable(getKey(value)).map(DataResult::success)
                        .orElseGet(() -> DataResult.error(() -> "Unregistered: " + value)));
    }

    @Override
    public Optional<HolderSet.Named<T>> get(TagKey<T> tag) {
        return Optional.ofNullable(tags.get(tag.location()));
    }

    public Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
        HolderSet.Named<T> named = tags.get(tag.location());
        return named == null ? List.of() : named;
    }

    /// Stand-in: replaces every tag of the registry, as a data pack reload does.
    public void bindTags(Map<Identifier, List<T>> bound) {
        holders.values().forEach(holder -> holder.tags.clear());
        Map<Identifier, HolderSet.Named<T>> named = new HashMap<>();
        bound.forEach((id, values) -> {
            TagKey<T> tag = TagKey.create(key, id);
            List<Holder<T>> members = new ArrayList<>();
            for (T value : values) {
                Holder<T> holder = holders.get(value);
                if (holder == null) throw new IllegalArgumentException("Unregistered: " + value);
                holder.tags.add(tag);
                members.add(holder);
            }
            named.put(id, new HolderSet.Named<>(tag, members));
        });
        tags = named;
    }
}
