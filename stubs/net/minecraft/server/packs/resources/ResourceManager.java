/* Stand-in game (not Minecraft): the data packs' files, each pack a folder (or jar root) holding `data/`. */
package net.minecraft.server.packs.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;

public final class ResourceManager {
    private final List<Path> packs;

    public ResourceManager(List<Path> packs) {
        this.packs = List.copyOf(packs);
    }

    /// The files under `data/<ns>/<folder>/` passing `filter`, by id, with every pack's copy, lowest first.
    public Map<Identifier, List<Path>> listResourceStacks(String folder, Predicate<Identifier> filter) {
        // Ids sort here by their text, namespace first, whereas the game's ids compare by path
        // first and then by namespace, so entries from two namespaces can come out in another
        // order.
        Map<Identifier, List<Path>> found = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        try {
            for (Path pack : packs) {
                Path data = pack.resolve("data");
                if (!Files.isDirectory(data)) continue;
                try (Stream<Path> namespaces = Files.list(data)) {
                    for (Path namespace : namespaces.toList()) {
                        Path base = namespace.resolve(folder);
                        if (!Files.isDirectory(base)) continue;
                        try (Stream<Path> files = Files.walk(base)) {
                            for (Path file : files.filter(Files::isRegularFile).toList()) {
                                var id = Identifier.fromNamespaceAndPath(namespace.getFileName().toString(),
                                        folder + "/" + base.relativize(file).toString().replace('\\', '/'));
                                if (filter.test(id)) found.computeIfAbsent(id, any -> new ArrayList<>()).add(file);
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    /// Stand-in: the JSON in `file`.
    public static JsonElement read(Path file) {
        try {
            return JsonParser.parseString(Files.readString(file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
