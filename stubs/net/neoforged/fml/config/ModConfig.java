/* Stand-in game (not NeoForge): a config a mod registered, and the file it lives in. */
package net.neoforged.fml.config;

import java.util.Locale;

import net.neoforged.fml.ModContainer;

public record ModConfig(Type type, IConfigSpec spec, ModContainer container) {
    public enum Type {
        SERVER
    }

    public String getFileName() {
        return container.getModId() + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }
}
