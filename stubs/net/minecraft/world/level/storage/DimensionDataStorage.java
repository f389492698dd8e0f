/* Stand-in game (not Minecraft): the server's saved data, as JSON in `<folder>/<namespace>/<path>.json`. */
package net.minecraft.world.level.storage;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.slf4j.LoggerFactory;

public class DimensionDataStorage {
    private final Path folder;
    private final SavedData.Context context;
    private final Map<Identifier, Loaded<?>> cache = new HashMap<>();

    private record Loaded<T extends SavedData>(SavedDataType<T> type, T data) {
    }

    public DimensionDataStorage(SavedData.Context context, Path folder) {
        this.context = context;
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        var loaded = cache.get(type.id());
        if (loaded == null) {
            loaded = new Loaded<>(type, read(type));
            cache.put(type.id(), loaded);
        }
        return (T) loaded.data();
    }

    private <T extends SavedData> T read(SavedDataType<T> type) {
        Path file = file(type.id());
        try {
            if (Files.exists(file)) {
                var read = type.codec().apply(context).parse(JsonOps.INSTANCE, JsonParser.parseString(Files.readString(file)))
                        .resultOrPartial(error -> LoggerFactory.getLogger(DimensionDataStorage.class)
                                .error("Couldn't read saved data {}: {}", type.id(), error));
                if (read.isPresent()) return read.get();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return type.constructor().apply(context);
    }

    /// Writes every changed saved data to its file.
    public void saveAndJoin() {
        // Writes run synchronously here; Minecraft schedules them on a background pool and waits
        // for them.
        cache.values().forEach(this::save);
    }

    private <T extends SavedData> void save(Loaded<T> loaded) {
        if (!loaded.data().isDirty()) return;
        var json = loaded.type().codec().apply(context).encodeStart(JsonOps.INSTANCE, loaded.data()).getOrThrow();
        try {
            Path file = file(loaded.type().id());
            Files.createDirectories(file.getParent());
            Files.writeString(file, json.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        loaded.data().setDirty(false);
    }

    private Path file(Identifier id) {
        return folder.resolve(id.getNamespace()).resolve(id.getPath() + ".json");
    }
}
