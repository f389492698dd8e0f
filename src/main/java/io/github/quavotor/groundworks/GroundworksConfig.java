/*
 * Declares two ranged integer settings on one builder and builds the server spec from them; the
 * getters read the loaded values.
 */
package io.github.quavotor.groundworks;

import java.time.Duration;

import net.neoforged.neoforge.common.ModConfigSpec;

/// The server's settings, read from its `groundworks-server.toml`.
public final class GroundworksConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    private static final ModConfigSpec.IntValue MAX_SELECTION = BUILDER
            .comment("The most positions a blueprint may capture.")
            .defineInRange("max_selection", 32768, 1, Integer.MAX_VALUE);

    private static final ModConfigSpec.IntValue COPY_PRUNE_DAYS = BUILDER
            .comment("Days a copy may go unused before it is pruned.")
            .defineInRange("copy_prune_days", 30, 1, 36500);

    /**
     * Static fields run in order, so both settings are defined on the builder before it is built.
     */
    static final ModConfigSpec SPEC = BUILDER.build();

    private GroundworksConfig() {}

    public static int maxSelection() {
        return MAX_SELECTION.get();
    }

    /**
     * For example, the default 30 becomes a Duration of 30 days.
     */
    public static Duration copyPruneAge() {
        return Duration.ofDays(COPY_PRUNE_DAYS.get());
    }
}
