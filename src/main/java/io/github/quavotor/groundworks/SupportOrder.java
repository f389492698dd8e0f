/*
 * Sorts block positions into an order in which each can be laid on the blocks laid before it, and
 * sets apart those that never find support. `of` works in rounds. Each round it asks a `Stands`
 * function for a test built on everything laid so far, lays every remaining position that passes,
 * and starts the next round on the rest. `inWorld` supplies that function from a live level. Each
 * round it builds a `PlannedLevel` that lays the placed states and their companions over the real
 * level, then asks each block state whether it can survive there. Both result records hold
 * unmodifiable copies of their lists.
 */
package io.github.quavotor.groundworks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Blocks sorted into the order they can be laid, each carried by the ones laid
 * before it, and the blocks that never find anything to stand on.
 */
record SupportOrder(List<BlockPos> laid, List<BlockPos> cantStand) {
    SupportOrder {
        // `List.copyOf` makes the record's lists unmodifiable and rejects null elements, so a null
        // position fails here rather than later.
        laid = List.copyOf(laid);
        cantStand = List.copyOf(cantStand);
    }

    /**
     * Which blocks would stand once the given blocks are already laid.
     */
    @FunctionalInterface
    interface Stands {
        Predicate<BlockPos> on(Set<BlockPos> laid);
    }

    /**
     * Order the blocks a round at a time: each round lays every remaining block
     * that stands on what the earlier rounds laid. The order stops when a round
     * lays nothing, and whatever is left cannot stand.
     */
    static SupportOrder of(List<BlockPos> positions, Stands stands) {
        List<BlockPos> laid = new ArrayList<>(positions.size());
        Set<BlockPos> laidSet = new HashSet<>();
        List<BlockPos> remaining = positions;
        while (!remaining.isEmpty()) {
            // `on` is called once per round and gets a read-only view of the positions laid so
            // far; the view is backed by `laidSet`, so it grows as later rounds add to that set.
            Predicate<BlockPos> standing = stands.on(Collections.unmodifiableSet(laidSet));
            List<BlockPos> round = new ArrayList<>();
            List<BlockPos> still = new ArrayList<>();
            // Every block in a round is tested against the same laid set, so a block cannot stand
            // on another block from its own round. For a block resting on one that rests on the
            // ground, round one lays the lower block and round two the upper. Within a round,
            // input order is kept.
            for (BlockPos pos : remaining) {
                (standing.test(pos) ? round : still).add(pos);
            }
            // This break is what ends the loop short of success: every round that continues
            // removes at least one position, so there are at most as many rounds as positions.
            if (round.isEmpty()) {
                break;
            }
            laid.addAll(round);
            laidSet.addAll(round);
            remaining = still;
        }
        // `remaining` is either the stuck positions or, when everything was laid, an empty list.
        return new SupportOrder(laid, remaining);
    }

    /** Placements split into those that can be laid, in order, and those that cannot stand. */
    record Standing(List<PlacementPlan.Placed> laid, List<PlacementPlan.Placed> cantStand) {
        Standing {
            laid = List.copyOf(laid);
            cantStand = List.copyOf(cantStand);
        }
    }

    /**
     * Order a placement list against the world: a block stands on what is already
     * there and on what the earlier rounds put down, together with the companions
     * of those laid blocks.
     */
    static Standing inWorld(Level level, @Nullable Entity absent, List<PlacementPlan.Placed> blocks) {
        Map<BlockPos, BlockState> states = new LinkedHashMap<>();
        // The `LinkedHashMap` collapses duplicate positions: a later state replaces an earlier
        // one, but the position keeps the place where it was first seen.
        blocks.forEach(placed -> states.put(placed.pos(), placed.state()));
        // The overlay is rebuilt from nothing every round, from the laid set alone, so it never
        // carries anything from an earlier round's test.
        SupportOrder order = of(List.copyOf(states.keySet()), laid -> {
            var planned = new HashMap<BlockPos, BlockState>();
            var laidBlocks = new ArrayList<PlacementPlan.Placed>(laid.size());
            for (BlockPos pos : laid) {
                planned.put(pos, states.get(pos));
                laidBlocks.add(new PlacementPlan.Placed(pos, states.get(pos)));
            }
            // `putIfAbsent` stops a companion from replacing the state of a laid block at the same
            // position.
            Placements.companionsOf(laidBlocks)
                    .forEach(companion -> planned.putIfAbsent(companion.pos(), companion.state()));
            var plannedLevel = new PlannedLevel(level, planned, absent);
            // `states.get(pos)` is never null here, because every position tested is a key of
            // `states`.
            return pos -> states.get(pos).canSurvive(plannedLevel, pos);
        });
        return new Standing(placedAt(order.laid(), states), placedAt(order.cantStand(), states));
    }

    private static List<PlacementPlan.Placed> placedAt(List<BlockPos> positions, Map<BlockPos, BlockState> states) {
        return positions.stream().map(pos -> new PlacementPlan.Placed(pos, states.get(pos))).toList();
    }
}
