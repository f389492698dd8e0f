/* Stand-in game (not Minecraft): reads a registry's tags from the data packs and binds them. */
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

import org.jspecify.annotations.Nullable;
import org.slf4j.LoggerFactory;

/**
 * Unlike Minecraft, whose beacon_base_blocks tag also holds the netherite block, the built-in
 * block tag here lists four blocks.
 */
public final class TagLoader {
    /// The built-in pack's block tags: the game's tags the shipped data names.
    public static final Map<String, List<String>> BUILT_IN_BLOCKS = Map.of("minecraft:beacon_base_blocks",
            List.of("minecraft:iron_block", "minecraft:gold_block", "minecraft:diamond_block", "minecraft:emerald_block"));

    /// Reads `data/<ns>/tags/<folder>/**.json` over `builtIn`; binds each tag whose entries all resolve.
    public static <T> void bind(ResourceManager manager, String folder, Registry<T> registry,
            Map<String, List<String>> builtIn) {
        Map<Identifier, List<String>> entries = new LinkedHashMap<>();
        builtIn.forEach((id, values) -> entries.put(Identifier.parse(id), values));
        var lister = FileToIdConverter.json("tags/" + folder);
        lister.listMatchingResourceStacks(manager).forEach((file, stack) -> {
            var id = lister.fileToId(file);
            for (Path path : stack) {
                try {
                    JsonObject json = ResourceManager.read(path).getAsJsonObject();
                    List<String> values = json.has("replace") && json.get("replace").getAsBoolean()
                            ? new ArrayList<>() : new ArrayList<>(entries.getOrDefault(id, List.of()));
                    // Each value must be a plain string, while Minecraft also takes entry objects
                    // with an id and a required flag, which here throw and drop that whole file
                    // with a log.
                    for (JsonElement value : json.getAsJsonArray("values")) values.add(value.getAsString());
                    entries.put(id, values);
                } catch (RuntimeException e) {
                    LoggerFactory.getLogger(TagLoader.class).error("Couldn't read tag {} from {}: {}", id, path, e.toString());
                }
            }
        });
        Map<Identifier, List<T>> bound = new LinkedHashMap<>();
        entries.keySet().forEach(id -> {
            var values = resolve(id, entries, registry, new HashSet<>());
            if (values != null) bound.put(id, values);
            else LoggerFactory.getLogger(TagLoader.class).error("Couldn't load tag {}: it names missing entries", id);
        });
        registry.bindTags(bound);
    }

    private static <T> @Nullable List<T> resolve(Identifier id, Map<Identifier, List<String>> entries,
            Registry<T> registry, Set<Identifier> seen) {
        if (!entries.containsKey(id) || !seen.add(id)) return null;
        List<T> values = new ArrayList<>();
        for (String entry : entries.get(id)) {
            var ref = Identifier.parse(entry.replaceFirst("^#", ""));
            List<T> found = entry.startsWith("#") ? resolve(ref, entries, registry, seen)
                    : registry.containsKey(ref) ? List.of(registry.getValue(ref)) : null;
            if (found == null) return null;
            found.stream().filter(value -> !values.contains(value)).forEach(values::add);
        }
        seen.remove(id);
        return values;
    }
}
