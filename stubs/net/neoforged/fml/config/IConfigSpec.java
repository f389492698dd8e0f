/* Stand-in game (not NeoForge): a config's layout. */
package net.neoforged.fml.config;

import java.nio.file.Path;

public interface IConfigSpec {
    /// Stand-in: reads the values from `file`, writing it with the defaults when it is missing.
    void load(Path file);
}
