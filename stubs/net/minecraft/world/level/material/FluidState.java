/* Stand-in game (not Minecraft): the fluid in a block space, by the water block's LEVEL (0 is a source). */
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid type;
    private final int level;

    public FluidState(Fluid type, int level) {
        this.type = type;
        this.level = level;
    }

    public Fluid getType() {
        return type;
    }

    public boolean isSource() {
        return type == Fluids.WATER;
    }

    /// The block that holds just this fluid: air for none.
    public BlockState createLegacyBlock() {
        return type == Fluids.EMPTY ? Blocks.AIR.defaultBlockState() : Blocks.WATER.defaultBlockState().setValue(LiquidBlock.LEVEL, level);
    }
}
