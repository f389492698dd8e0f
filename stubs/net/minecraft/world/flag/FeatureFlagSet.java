/* Stand-in game (not Minecraft): feature flags; in the stand-in every feature is enabled. */
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    private static final FeatureFlagSet ALL = new FeatureFlagSet();

    private FeatureFlagSet() {
    }

    public static FeatureFlagSet of() {
        return ALL;
    }
}
