package io.github.quavotor.groundworks.client;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.client.event.SubmitCustomGeometryEvent;

/// Outlines drawn into a frame: whole blocks, shapes and boxes, in ARGB colours.
final class Outline {
    /// Translucent red, for blocks drawn without a colour of their own.
    private static final int COLOUR = 0xC0FF4040;

    private Outline() {
    }

    /// Outlines each of `positions` as a whole block.
    static void draw(SubmitCustomGeometryEvent geometry, Iterable<BlockPos> positions, int colour) {
        for (BlockPos pos : positions) {
            box(geometry, pos, pos, colour);
        }
    }

    static void draw(SubmitCustomGeometryEvent geometry, Iterable<BlockPos> positions) {
        draw(geometry, positions, COLOUR);
    }

    /// Outlines the box of whole blocks from `min` to `max`, both included.
    static void box(SubmitCustomGeometryEvent geometry, BlockPos min, BlockPos max, int colour) {
        geometry.submitOutline(new AABB(min.getX(), min.getY(), min.getZ(),
                max.getX() + 1, max.getY() + 1, max.getZ() + 1), colour);
    }

    /// Outlines each box of `shape` placed at `pos`.
    static void shape(SubmitCustomGeometryEvent geometry, BlockPos pos, VoxelShape shape, int colour) {
        for (AABB box : shape.toAabbs()) {
            geometry.submitOutline(new AABB(box.minX + pos.getX(), box.minY + pos.getY(), box.minZ + pos.getZ(),
                    box.maxX + pos.getX(), box.maxY + pos.getY(), box.maxZ + pos.getZ()), colour);
        }
    }
}
