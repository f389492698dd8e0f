/* Stand-in game (not Minecraft): maps data pack files of one folder and extension to ids and back. */
package net.minecraft.resources;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.server.packs.resources.ResourceManager;

public record FileToIdConverter(String prefix, String extension) {
    public static FileToIdConverter json(String folder) {
        return new FileToIdConverter(folder, ".json");
    }

    public Identifier fileToId(Identifier file) {
        String path = file.getPath();
        return Identifier.fromNamespaceAndPath(file.getNamespace(),
                path.substring(prefix.length() + 1, path.length() - extension.length()));
    }

    public Map<Identifier, List<Path>> listMatchingResourceStacks(ResourceManager manager) {
        return manager.listResourceStacks(prefix, file -> file.getPath().endsWith(extension));
    }
}
