package io.github.quavotor.groundworks;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/// Builds placement plans that replace an existing block.
public interface ReplaceBuilder {

    /// A plan for replacing the block at `at`, whose current state is `old`, or null
    /// when there is none.
    @Nullable PlacementPlan plan(Level level, @Nullable Player player, ItemStack with,
                                 BlockPos at, BlockState old);

    /// What the replaced block gives back: by default one of its own item.
    default ItemStack refund(Level level, BlockPos at, BlockState old) {
        return new ItemStack(old.getBlock().asItem());
    }

    /// Whether a replacement may span more than one block.
    default boolean spansBlocks() {
        return true;
    }

    /// What to say for a refusal.
    Component message(Refusal refusal);
}
