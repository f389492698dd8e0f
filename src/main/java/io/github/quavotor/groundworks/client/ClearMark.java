package io.github.quavotor.groundworks.client;

import io.github.quavotor.groundworks.PlacementPlan;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** What an accepted placement will break, and the outlines drawn in its place in the world. */
final class ClearMark {

    /** Opaque gold. */
    static final int COLOUR = 0xFFFFB020;

    private ClearMark() {}

    /** Every spot an accepted placement will break: the assembly's clears, empty for a refused preview. */
    static List<BlockPos> marked(PlacementPlan plan) {
        return plan.isRefused() ? List.of() : plan.clears();
    }

    /**
     * Each marked spot with the exact shape to outline, read from the level before the placement
     * lands. A spot the level yields no shape for gets the full cube.
     */
    static Map<BlockPos, VoxelShape> shapes(BlockGetter level, PlacementPlan plan) {
        Map<BlockPos, VoxelShape> shapes = new LinkedHashMap<>();
        for (BlockPos pos : marked(plan)) {
            VoxelShape shape = level.getBlockState(pos).getShape(level, pos);
            shapes.put(pos, shape.isEmpty() ? Shapes.block() : shape);
        }
        return shapes;
    }
}
