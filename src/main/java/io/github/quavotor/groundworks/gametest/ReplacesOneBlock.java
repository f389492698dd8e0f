package io.github.quavotor.groundworks.gametest;

import io.github.quavotor.groundworks.PlacementPlan;
import io.github.quavotor.groundworks.Refusal;
import io.github.quavotor.groundworks.ReplaceBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/// Replaces the aimed block with the default state of the held {@link BlockItem}'s block, unless
/// it already is that block, and refunds a stick; refuses nothing, which is why {@link #message}
/// throws.
final class ReplacesOneBlock implements ReplaceBuilder {
    @Override
    public @Nullable PlacementPlan plan(
            Level level, @Nullable Player player, ItemStack held, BlockPos aimed, BlockState old) {
        BlockState state = ((BlockItem) held.getItem()).getBlock().defaultBlockState();
        return old.is(state.getBlock()) ? null : PlacementPlan.replacing(new PlacementPlan.Placed(aimed, state), null);
    }

    @Override
    public ItemStack refund(Level level, BlockPos aimed, BlockState old) {
        return new ItemStack(Items.STICK);
    }

    @Override
    public boolean spansBlocks() {
        return false;
    }

    @Override
    public Component message(Refusal refusal) {
        throw new IllegalArgumentException("asked of " + refusal + ", though the builder refuses nothing");
    }
}
