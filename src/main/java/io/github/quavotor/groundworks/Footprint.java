package io.github.quavotor.groundworks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jspecify.annotations.Nullable;

/// A block that stands in more than its own position: its shape around an origin that holds the
/// block with a facing, turned to that facing.
public final class Footprint {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    private static final List<Direction> FACINGS =
            List.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);

    private static final List<Footprint> DECLARED = new CopyOnWriteArrayList<>();

    private final Predicate<? super Block> blocks;
    private final FootprintShape shape;

    private Footprint(Predicate<? super Block> blocks, FootprintShape shape) {
        this.blocks = blocks;
        this.shape = shape;
    }

    /// Declares that the blocks matching `blocks` stand in `shape`; the first declaration that
    /// matches a block wins.
    public static void declare(Predicate<? super Block> blocks, FootprintShape shape) {
        DECLARED.add(new Footprint(blocks, shape));
    }

    /// The footprint `state`'s block declares, or null when it declares none.
    public static @Nullable Footprint of(BlockState state) {
        for (var footprint : DECLARED) {
            if (footprint.blocks.test(state.getBlock())) return footprint;
        }
        return null;
    }

    /// The origin of the whole footprint standing at `pos`: a position holding the block facing so
    /// that its positions take in `pos` and each holds a block of this footprint. Null when none does.
    public @Nullable BlockPos standingOrigin(Level level, BlockPos pos, BlockState state) {
        if (of(state) != this) return null;
        var offsets = new ArrayList<FootprintShape.Local>();
        offsets.add(new FootprintShape.Local(0, 0, 0));
        offsets.addAll(shape.offsets());
        for (var facing : FACINGS) {
            for (var offset : offsets) {
                var origin = pos.subtract(offset.inWorld(facing));
                var there = level.getBlockState(origin);
                if (of(there) == this && there.getOptionalValue(FACING).orElse(null) == facing
                        && positions(origin, facing).stream().allMatch(at -> of(level.getBlockState(at)) == this)) {
                    return origin;
                }
            }
        }
        return null;
    }

    /// Every position of the footprint standing at `origin` facing `facing`, the origin first.
    public List<BlockPos> positions(BlockPos origin, Direction facing) {
        var positions = new ArrayList<BlockPos>();
        positions.add(origin);
        for (var offset : shape.offsets()) {
            var at = origin.offset(offset.inWorld(facing));
            if (!positions.contains(at)) positions.add(at);
        }
        return positions;
    }
}
