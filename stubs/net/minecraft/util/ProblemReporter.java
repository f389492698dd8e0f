/* Stand-in game (not Minecraft): where reading saved data reports what it could not read. */
package net.minecraft.util;

@FunctionalInterface
public interface ProblemReporter {
    ProblemReporter DISCARDING = problem -> {
    };

    void report(String problem);
}
