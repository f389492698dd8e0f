package io.github.quavotor.groundworks;

import net.minecraft.world.item.context.BlockPlaceContext;

import org.jspecify.annotations.Nullable;

/// Plans the whole of a placement before it is carried out.
public interface PlansPlacement {

    /// Plans a placement, or returns null when there is nothing to plan for it.
    @Nullable PlacementPlan plan(BlockPlaceContext context);
}
