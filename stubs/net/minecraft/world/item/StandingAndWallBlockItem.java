/* Stand-in game (not Minecraft): an item placing a standing block, or its wall form against a side. */
package net.minecraft.world.item;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class StandingAndWallBlockItem extends BlockItem {
    private final Block wallBlock;

    public StandingAndWallBlockItem(Block block, Block wallBlock, Properties properties) {
        super(block, properties);
        this.wallBlock = wallBlock;
    }

    /// The wall block against a side when it holds there, else the standing block.
    @Override
    protected @Nullable BlockState getPlacementState(BlockPlaceContext context) {
        BlockState wall = wallBlock.getStateForPlacement(context);
        return wall != null && canPlace(context, wall) ? wall : super.getPlacementState(context);
    }
}
