/* Stand-in game (not Minecraft): stairs: a facing, a half, waterloggable, two boxes. */
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class StairBlock extends Block {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<Half> HALF = BlockStateProperties.HALF;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    public StairBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(HALF, Half.BOTTOM)
                .setValue(WATERLOGGED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // No shape property here: Minecraft stairs also store a straight, inner or outer shape and
        // join at corners, which these never do.
        builder.add(FACING, HALF, WATERLOGGED);
    }

    /// Upside down when placed against a ceiling or the upper half of a side.
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction face = context.getClickedFace();
        boolean top = face == Direction.DOWN
                || face != Direction.UP && context.getClickLocation().y - context.getClickedPos().getY() > 0.5;
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                .setValue(HALF, top ? Half.TOP : Half.BOTTOM).setValue(WATERLOGGED, inWater(context));
    }

    /// A slab, and the step on the facing side.
    @Override
    public VoxelShape getShape(BlockState state) {
        boolean top = state.getValue(HALF) == Half.TOP;
        return Shapes.or(box(0, top ? 8 : 0, 0, 16, top ? 16 : 8, 16),
                side(state.getValue(FACING), 8, top ? 0 : 8, top ? 8 : 16));
    }
}
