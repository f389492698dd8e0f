package io.github.quavotor.groundworks;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jspecify.annotations.Nullable;

/// What a placement takes from the player's inventory and what it hands back. A player with
/// infinite materials, or none, pays nothing and is handed nothing.
record Charge(Map<Item, Integer> cost, List<ItemStack> returned) {
    Charge {
        cost = Collections.unmodifiableMap(new LinkedHashMap<>(cost));
        returned = List.copyOf(returned);
    }

    static Charge of(@Nullable Player player, Map<Item, Integer> cost, List<ItemStack> returned) {
        boolean free = player == null || player.hasInfiniteMaterials();
        return free ? new Charge(Map.of(), List.of()) : new Charge(cost, returned);
    }

    boolean affordable(@Nullable Player player) {
        return player == null || missing(player).isEmpty();
    }

    /// Whether what is handed back fits once the cost is taken.
    boolean fits(@Nullable Player player) {
        return player == null || HandBack.fits(player, InteractionHand.MAIN_HAND, cost, returned);
    }

    /// The items the player is short of, by count.
    Map<Item, Integer> missing(Player player) {
        return cost.isEmpty() ? Map.of() : HandBack.missing(player, cost);
    }

    /// Takes the cost, then hands back what is returned, into the main hand if that was emptied.
    void pay(Player player) {
        if (cost.isEmpty() && returned.isEmpty()) return;
        boolean freed = HandBack.take(player, InteractionHand.MAIN_HAND, cost);
        HandBack.give(player, InteractionHand.MAIN_HAND, freed, returned);
    }

    /// Puts the plan's blocks and their companions, then pays.
    void lay(Level level, Player player, PlacementPlan plan) {
        put(level, player, plan.blocks());
        pay(player);
    }

    /// Sets each block, each followed by its companions.
    static void put(Level level, Player player, List<PlacementPlan.Placed> placed) {
        for (var each : placed) {
            level.setBlock(each.pos(), each.state(), Block.UPDATE_ALL);
            for (var companion : Placements.companionsOf(List.of(each))) {
                level.setBlock(companion.pos(), companion.state(), Block.UPDATE_ALL);
            }
        }
    }

    /// Tells the block at `pos` it was placed from `stack`, as a block item's placing does.
    static void tellPlaced(Level level, Player player, BlockPos pos, ItemStack stack) {
        var state = level.getBlockState(pos);
        if (!state.isAir()) state.getBlock().setPlacedBy(level, pos, state, player, stack);
    }

    /// Whether `player` may build at every one of `positions`.
    static boolean mayBuildAll(Level level, Player player, List<BlockPos> positions) {
        if (!player.mayBuild()) return false;
        for (var pos : positions) {
            if (!level.mayInteract(player, pos)) return false;
        }
        return true;
    }
}
