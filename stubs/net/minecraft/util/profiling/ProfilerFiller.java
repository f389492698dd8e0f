/* Stand-in game (not Minecraft): the profiler reload listeners report to; the stand-in's measures nothing. */
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller EMPTY = new ProfilerFiller() {
    };
}
