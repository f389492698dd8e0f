/* Stand-in game (not Minecraft): a kind of fluid: none, water, flowing water. */
package net.minecraft.world.level.material;

public final class Fluid {
    private final FluidState defaultState = new FluidState(this, 0);

    Fluid() {
    }

    public FluidState defaultFluidState() {
        return defaultState;
    }
}
