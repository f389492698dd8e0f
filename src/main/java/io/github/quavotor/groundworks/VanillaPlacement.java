package io.github.quavotor.groundworks;

import io.github.quavotor.groundworks.mixin.BlockItemInvoker;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/// What the block item's own placement would do in a context, and why it would not place.
record VanillaPlacement(@Nullable BlockPlaceContext context, @Nullable BlockState state,
                        Outcome outcome) {

    enum Outcome {
        /// The block is not enabled by the level's feature flags.
        DISABLED,
        CANNOT_PLACE,
        NO_CONTEXT,
        NO_STATE,
        WOULD_NOT_SURVIVE,
        /// The block has a state that would survive, yet the item gives no placement state.
        REFUSED,
        PLACES
    }

    static VanillaPlacement of(BlockItem item, BlockPlaceContext context) {
        if (!item.getBlock().isEnabled(context.getLevel().enabledFeatures()))
            return new VanillaPlacement(null, null, Outcome.DISABLED);
        if (!context.canPlace())
            return new VanillaPlacement(context, null, Outcome.CANNOT_PLACE);

        var updated = item.updatePlacementContext(context);
        if (updated == null) return new VanillaPlacement(null, null, Outcome.NO_CONTEXT);

        // The item's own placement state; when it has none, the block's state is asked
        // for to tell why.
        BlockState placing = ((BlockItemInvoker) item).groundworks$placementState(updated);
        if (placing != null) return new VanillaPlacement(updated, placing, Outcome.PLACES);

        BlockState wanted = item.getBlock().getStateForPlacement(updated);
        if (wanted == null) return new VanillaPlacement(updated, null, Outcome.NO_STATE);

        boolean survives = !((BlockItemInvoker) item).groundworks$mustSurvive()
            || wanted.canSurvive(updated.getLevel(), updated.getClickedPos());
        return new VanillaPlacement(updated, wanted,
            survives ? Outcome.REFUSED : Outcome.WOULD_NOT_SURVIVE);
    }
}
