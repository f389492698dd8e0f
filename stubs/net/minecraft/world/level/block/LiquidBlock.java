/* Stand-in game (not Minecraft): water as a block: LEVEL 0 is a source, higher levels flow. It does not spread. */
package net.minecraft.world.level.block;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class LiquidBlock extends Block {
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL;
    /**
     * Always water here; Minecraft's LiquidBlock takes its fluid as a constructor argument, so
     * lava uses it too.
     */
    private final List<FluidState> fluids = IntStream.rangeClosed(0, 15).mapToObj(
            level -> level == 0 ? Fluids.WATER.defaultFluidState() : new FluidState(Fluids.FLOWING_WATER, level)).toList();

    public LiquidBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(LEVEL, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LEVEL);
    }

    @Override
    public FluidState getFluidState(BlockState state) {
        return fluids.get(state.getValue(LEVEL));
    }
}
