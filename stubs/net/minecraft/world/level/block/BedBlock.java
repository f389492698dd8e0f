/* Stand-in game (not Minecraft): a bed: a foot the item places and a head one step along its facing. */
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

public class BedBlock extends Block {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<BedPart> PART = BlockStateProperties.BED_PART;
    private static final VoxelShape SHAPE = box(0, 0, 0, 16, 9, 16);

    public BedBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(PART, BedPart.FOOT));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PART);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction facing = context.getHorizontalDirection();
        // Minecraft also requires the head's position to lie inside the world border; this checks
        // only that it can be replaced.
        return context.getLevel().getBlockState(context.getClickedPos().relative(facing)).canBeReplaced(context)
                ? defaultBlockState().setValue(FACING, facing) : null;
    }

    /// Where the other part of this part lies.
    private static BlockPos other(BlockPos pos, BlockState state) {
        Direction facing = state.getValue(FACING);
        return pos.relative(state.getValue(PART) == BedPart.FOOT ? facing : facing.getOpposite());
    }

    /// The head stands only with its foot.
    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Minecraft breaks either part once its partner is gone; here a foot without its head
        // stays.
        BlockState foot = level.getBlockState(other(pos, state));
        return state.getValue(PART) == BedPart.FOOT || foot.is(this) && foot.getValue(PART) == BedPart.FOOT;
    }

    @Override
    public VoxelShape getShape(BlockState state) {
        return SHAPE;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        if (state.getValue(PART) == BedPart.FOOT) level.setBlock(other(pos, state), state.setValue(PART, BedPart.HEAD), UPDATE_ALL);
    }

    /// Breaking the head breaks the foot, which drops the bed unless the player is creative.
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        BlockPos foot = other(pos, state);
        if (state.getValue(PART) == BedPart.HEAD && level.getBlockState(foot).is(this)) {
            level.destroyBlock(foot, !player.hasInfiniteMaterials(), player);
        }
        return state;
    }

    @Override
    protected List<ItemStack> drops(BlockState state) {
        // Minecraft's bed loot table drops from the head part instead.
        return state.getValue(PART) == BedPart.FOOT ? super.drops(state) : List.of();
    }
}
