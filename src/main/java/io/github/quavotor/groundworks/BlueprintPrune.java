/*
 * Deletes stored blueprints that are copies and were last used before the configured age. It runs
 * once when the server starts and again every `PRUNE_EVERY` server ticks. Ages are measured with a
 * replaceable millisecond clock.
 */
package io.github.quavotor.groundworks;

import java.util.function.LongSupplier;

import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/// Removes copied blueprints that have not been used for the configured age;
/// cut blueprints are kept.
public final class BlueprintPrune {

    /// Server ticks between prunes.
    private static final int PRUNE_EVERY = 72_000;

    /**
     * Volatile, so a clock set through `clock` on one thread is seen by the server thread.
     */
    private static volatile LongSupplier clock = System::currentTimeMillis;

    private BlueprintPrune() {
    }

    static void register() {
        NeoForge.EVENT_BUS.addListener(ServerStartedEvent.class, e -> prune(e.getServer()));
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, e -> {
            // At 20 ticks a second, 72,000 ticks is one hour between prunes.
            if (e.getServer().getTickCount() % PRUNE_EVERY == 0) prune(e.getServer());
        });
    }

    /** Replaces the clock, in milliseconds, that ages are measured with. */
    public static void clock(LongSupplier now) {
        clock = now;
    }

    static long now() {
        return clock.getAsLong();
    }

    public static void prune(MinecraftServer server) {
        // Anything last used strictly before `before` is removed. For example, at now = 1,000,000
        // ms with an age of 600,000 ms, `before` is 400,000. A copy last used at 399,999 goes, and
        // one used at 400,000 stays.
        long before = now() - GroundworksConfig.copyPruneAge().toMillis();
        BlueprintStore store = BlueprintStore.of(server);
        // `all()` returns a copy, so removing from the store inside the loop doesn't disturb the
        // iteration.
        store.all().forEach((id, blueprint) -> {
            if (!blueprint.isCut() && blueprint.lastUsed() < before) store.remove(id);
        });
    }
}
