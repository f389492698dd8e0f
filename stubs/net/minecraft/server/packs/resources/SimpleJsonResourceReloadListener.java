/* Stand-in game (not Minecraft): a reload listener reading one folder of JSON files through a codec. */
package net.minecraft.server.packs.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.util.profiling.ProfilerFiller;

import org.slf4j.LoggerFactory;

public abstract class SimpleJsonResourceReloadListener<T> implements PreparableReloadListener {
    private final Codec<T> codec;
    private final FileToIdConverter lister;
    private HolderLookup.Provider registries = RegistryAccess.BUILT_IN;

    protected SimpleJsonResourceReloadListener(Codec<T> codec, FileToIdConverter lister) {
        this.codec = codec;
        this.lister = lister;
    }

    @Override
    public void reload(ResourceManager manager, HolderLookup.Provider registries) {
        this.registries = registries;
        // Both steps run at once on the calling thread, unlike Minecraft, where preparing runs on
        // a background executor and applying waits for the main thread.
        apply(prepare(manager), manager, ProfilerFiller.EMPTY);
    }

    /// Every file's top copy decoded by id; one that doesn't parse is logged and left out.
    protected Map<Identifier, T> prepare(ResourceManager manager) {
        Map<Identifier, T> read = new LinkedHashMap<>();
        for (Map.Entry<Identifier, List<java.nio.file.Path>> file : lister.listMatchingResourceStacks(manager).entrySet()) {
            Identifier id = lister.fileToId(file.getKey());
            try {
                // Plain JsonOps is used here, not the registry-aware ops Minecraft parses with.
                codec.parse(JsonOps.INSTANCE, ResourceManager.read(file.getValue().getLast()))
                        .ifSuccess(value -> read.put(id, value))
                        .ifError(error -> log(id, file.getKey(), error.message()));
            } catch (RuntimeException e) {
                log(id, file.getKey(), e.getMessage());
            }
        }
        return read;
    }

    private static void log(Identifier id, Identifier file, String error) {
        LoggerFactory.getLogger(SimpleJsonResourceReloadListener.class)
                .error("Couldn't parse data file '{}' from '{}': {}", id, file, error);
    }

    protected abstract void apply(Map<Identifier, T> prepared, ResourceManager manager, ProfilerFiller profiler);

    protected HolderLookup.Provider getRegistryLookup() {
        return registries;
    }
}
