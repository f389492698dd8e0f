package io.github.quavotor.groundworks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/// What a placement would do, worked out before anything changes: the blocks it lays, the
/// positions among them that replace a block, the positions it clears first, the companions its
/// blocks bring along (a door's upper half, a bed's head), the positions left out because they
/// could not stand, and why the whole is refused, if it is.
public record PlacementPlan(List<Placed> blocks, List<BlockPos> replaces, List<BlockPos> clears,
                            List<Placed> companions, List<BlockPos> leftOut, @Nullable Refusal refusal) {

    public PlacementPlan {
        blocks = List.copyOf(blocks);
        replaces = List.copyOf(replaces);
        clears = List.copyOf(clears);
        companions = List.copyOf(companions);
        leftOut = List.copyOf(leftOut);
    }

    /// A plan with no companions and nothing left out.
    public PlacementPlan(List<Placed> blocks, List<BlockPos> replaces, List<BlockPos> clears,
                         @Nullable Refusal refusal) {
        this(blocks, replaces, clears, List.of(), List.of(), refusal);
    }

    public boolean isRefused() {
        return refusal != null;
    }

    /// Whether the plan replaces blocks in place.
    public boolean isReplace() {
        return !replaces.isEmpty();
    }

    /// One block of the plan: where it goes and what it is.
    public record Placed(BlockPos pos, BlockState state) {
        public Placed {
            pos = pos.immutable();
        }
    }
}
