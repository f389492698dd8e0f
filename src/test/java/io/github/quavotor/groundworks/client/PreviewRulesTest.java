/*
 * Tests preview rules on a plan of stone at A and B. Tint chooses a colour for the whole plan and
 * for each cell, based on the refusal and the replace list. ClearMark gives shapes for the plan's
 * cells only when there is no refusal.
 */
package io.github.quavotor.groundworks.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.github.quavotor.groundworks.PlacementPlan;
import io.github.quavotor.groundworks.Refusal;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.Shapes;

import org.junit.jupiter.api.Test;

class PreviewRulesTest {
    private static final BlockPos A = new BlockPos(0, 1, 0), B = new BlockPos(1, 1, 0);
    private static final List<PlacementPlan.Placed> BLOCKS = List.of(new PlacementPlan.Placed(A, Blocks.STONE.defaultBlockState()),
            new PlacementPlan.Placed(B, Blocks.STONE.defaultBlockState()));

    private static PlacementPlan plan(List<BlockPos> replaces, Refusal refusal) {
        // The arguments are the placed blocks, the positions being replaced, both cells, and the
        // refusal.
        return new PlacementPlan(BLOCKS, replaces, List.of(A, B), refusal);
    }

    @Test
    void tintWholeAndPerCell() {
        var refused = plan(List.of(A), Refusal.Assembly.TAKEN);
        var replacing = plan(List.of(A), null);
        var fresh = plan(List.of(), null);
        // A refusal outranks replacing. A non-empty replace list gives REPLACE, and otherwise the
        // plan is ACCEPTED.
        assertEquals(List.of(Tint.REFUSED, Tint.REPLACE, Tint.ACCEPTED),
                List.of(Tint.of(refused), Tint.of(replacing), Tint.of(fresh)));
        // A refused plan tints every cell. When replacing, only listed cell A gets REPLACE, while
        // B stays ACCEPTED.
        assertEquals(List.of(Tint.REFUSED, Tint.REPLACE, Tint.ACCEPTED, Tint.ACCEPTED),
                List.of(Tint.of(refused, A), Tint.of(replacing, A), Tint.of(replacing, B), Tint.of(fresh, A)));
    }

    @Test
    void clearMarksShapesOnlyWhenAccepted() {
        // Stub level with a chest at A, air everywhere else, and no block entities.
        BlockGetter level = new BlockGetter() {
            public BlockEntity getBlockEntity(BlockPos pos) {
                return null;
            }

            public BlockState getBlockState(BlockPos pos) {
                return (pos.equals(A) ? Blocks.CHEST : Blocks.AIR).defaultBlockState();
            }

            public FluidState getFluidState(BlockPos pos) {
                return getBlockState(pos).getFluidState();
            }
        };
        var chest = Blocks.CHEST.defaultBlockState().getShape(level, A);
        // A, where the level holds a chest, maps to the chest's shape. B, where the level holds
        // air, maps to a full cube.
        assertEquals(Map.of(A, chest, B, Shapes.block()), ClearMark.shapes(level, plan(List.of(), null)));
        assertEquals(Map.of(), ClearMark.shapes(level, plan(List.of(), Refusal.Assembly.TAKEN)));
    }
}
