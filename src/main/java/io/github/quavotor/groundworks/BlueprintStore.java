/*
 * Keeps every blueprint by UUID as saved data of the server, loading it on first use and marking
 * it dirty whenever its contents change so the change is written out. Callers reach it through
 * `of`.
 */
package io.github.quavotor.groundworks;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.jspecify.annotations.Nullable;

/**
 * Server-side saved store of blueprints by id.
 */
public final class BlueprintStore extends SavedData {

    /**
     * A new store starts empty. Saved stores are a map keyed by the UUID's string form, and each
     * value is written with the blueprint codec.
     */
    public static final SavedDataType<BlueprintStore> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("groundworks", "blueprints"),
            ignored -> new BlueprintStore(Map.of()),
            ignored -> Codec.unboundedMap(UUIDUtil.STRING_CODEC, Blueprint.codec())
                    .xmap(BlueprintStore::new, store -> store.blueprints));

    private final Map<UUID, Blueprint> blueprints;

    private BlueprintStore(Map<UUID, Blueprint> blueprints) {
        // The map is copied into a HashMap because the empty default and a decoded map may not
        // accept changes.
        this.blueprints = new HashMap<>(blueprints);
    }

    static BlueprintStore of(MinecraftServer server) {
        // Loads the saved store, or creates an empty one when none is saved yet.
        return server.getDataStorage().computeIfAbsent(TYPE);
    }

    @Nullable
    Blueprint get(UUID id) {
        return blueprints.get(id);
    }

    /** Overwrites any blueprint under the same id. */
    void put(UUID id, Blueprint blueprint) {
        blueprints.put(id, blueprint);
        setDirty();
    }

    Map<UUID, Blueprint> all() {
        // Returns a copy that can't be changed, so callers may call `remove` while iterating it.
        return Map.copyOf(blueprints);
    }

    void remove(UUID id) {
        // The store is marked dirty only when an entry was actually removed.
        if (blueprints.remove(id) != null) setDirty();
    }
}
