/*
 * Works out what pasting a blueprint against a clicked face would do, without changing the world.
 * It lands each captured block through `BlueprintLanding` and skips what can't or needn't be
 * placed. When air is pasted, it also lists the blocks to clear. The rest is ordered by
 * `SupportOrder` into blocks that stand and blocks that can't, and the cost of the standing blocks
 * is counted. It records the first refusal it finds and bundles everything into a `Laying`, with
 * the item of each position and the held data keyed by landed position.
 */
package io.github.quavotor.groundworks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * A lay of a {@link Blueprint} put against a face: where each block lands, what
 * it costs, and what is held in the blocks.
 */
record BlueprintPasting(Laying laying, Map<BlockPos, Item> items, boolean cut,
                        Map<BlockPos, CompoundTag> held, List<PlacementPlan.Placed> cantStand) {

    /**
     * These refusal codes are handed to `Laying.of` for a Blueprint lay. The third slot is left
     * null.
     */
    private static final Laying.Reasons REASONS = new Laying.Reasons(
            Refusal.Blueprint.MAY_NOT_BUILD, Refusal.Blueprint.NOT_ENOUGH_ITEMS, null);

    static BlueprintPasting of(Level level, @Nullable Player player, ItemStack stack, Blueprint blueprint,
                               boolean pastesAir, BlockHitResult hit) {
        BlueprintBlocks blocks = blueprint.blocks();
        boolean cut = blueprint.isCut();
        // `BlockPlaceContext` picks the clicked block itself when it can be replaced, otherwise
        // the block in front of the hit face. That position is where the paste is anchored.
        BlockPos spot = new BlockPlaceContext(level, player, InteractionHand.MAIN_HAND, stack, hit)
                .getClickedPos();
        BlueprintLanding landing = BlueprintLanding.of(
                blocks.size(), spot, hit.getDirection(), Rotate.turnOf(stack));
        // A paste is charged only when it is a copy and a player without infinite materials is
        // placing it. Cuts and player-less pastes cost nothing.
        boolean charged = !cut && player != null && !player.hasInfiniteMaterials();

        // The held data is keyed by where each block lands, not by its local position.
        Map<BlockPos, CompoundTag> held = new LinkedHashMap<>();
        for (Blueprint.Held contents : blueprint.held()) {
            held.put(landing.at(contents.local()), contents.data());
        }
        List<PlacementPlan.Placed> wanted = new ArrayList<>();
        Map<BlockPos, Item> items = new LinkedHashMap<>();
        List<BlockPos> clears = new ArrayList<>();
        Refusal refusal = null;
        for (BlueprintBlocks.Captured captured : blocks.blocks()) {
            BlockPos pos = landing.at(captured.local());
            if (captured.state().isAir()) {
                // Captured air clears the block there when air is pasted,
                // unless it was left out of the capture.
                if (pastesAir && !captured.leftOut()) {
                    BlockState there = level.getBlockState(pos);
                    // Only blocks that aren't already empty are cleared. An unbreakable one
                    // (negative destroy speed) sets the refusal, but only when no refusal has been
                    // set yet.
                    if (Laying.emptied(there) != there) {
                        if (refusal == null && there.getDestroySpeed(level, pos) < 0.0f) {
                            refusal = new Refusal.At(Refusal.Blueprint.CANT_BREAK, pos);
                        }
                        clears.add(pos);
                    }
                }
                continue;
            }
            BlockState state = carried(landing.turned(level, pos, captured.state()), charged);
            // A copy skips blocks whose exact state is already there. A cut always places, even
            // over an identical state.
            if (state == null || (!cut && level.getBlockState(pos) == state)) {
                continue;
            }
            Item item = pickItem(level, player, pos, state);
            if (charged && item == Items.AIR) {
                // A charged paste skips blocks that have no item to pay with.
                continue;
            }
            wanted.add(new PlacementPlan.Placed(pos, state));
            items.put(pos, item);
        }
        // Only the wanted blocks go into the support ordering. Cleared air is never part of it.
        SupportOrder.Standing standing = SupportOrder.inWorld(level, player, wanted);
        List<PlacementPlan.Placed> companions = Placements.companionsOf(standing.laid());
        // Only the blocks that stand are charged for.
        Map<Item, Integer> cost = new LinkedHashMap<>();
        BlockPos taken = null;
        // `taken` keeps the first blocked position found, checking the standing blocks first and
        // then their companions. Later positions are not checked once one is found.
        for (PlacementPlan.Placed placed : standing.laid()) {
            taken = taken == null ? takenAt(level, placed) : taken;
            Item item = items.get(placed.pos());
            // Blocks picked as air add nothing to the cost. A charged paste has already dropped
            // them, so only uncharged pastes reach here with air.
            if (item != Items.AIR) {
                cost.merge(item, 1, Integer::sum);
            }
        }
        for (PlacementPlan.Placed companion : companions) {
            taken = taken == null ? takenAt(level, companion) : taken;
        }
        // An earlier CANT_BREAK refusal wins over TAKEN.
        if (refusal == null && taken != null) {
            refusal = new Refusal.At(Refusal.Blueprint.TAKEN, taken);
        }
        // The blocks that can't stand are passed as positions only. The full placements are kept
        // separately in `cantStand`.
        PlacementPlan plan = new PlacementPlan(standing.laid(), List.of(), clears, companions,
                standing.cantStand().stream().map(PlacementPlan.Placed::pos).toList(), refusal);
        // A cut is given an empty cost, so it is never refused for lack of items.
        return new BlueprintPasting(Laying.of(level, player, plan,
                Charge.of(player, cut ? Map.of() : cost, List.of()), REASONS),
                items, cut, held, standing.cantStand());
    }

    /** What of a captured state is carried back, or {@code null} when nothing can be placed. */
    private static @Nullable BlockState carried(BlockState state, boolean charged) {
        // Air, companion states and flowing liquids give null. Liquid blocks are kept only as
        // source blocks.
        if (state.isAir() || Placements.isCompanion(state)
                || state.getBlock() instanceof LiquidBlock && !state.getFluidState().isSource()) {
            return null;
        }
        // A charged paste doesn't carry the water of a waterlogged block along.
        if (charged && state.getOptionalValue(BlockStateProperties.WATERLOGGED).orElse(false)) {
            // Only waterlogged blocks on a charged paste are changed. States without the property
            // read as false and pass through unchanged.
            return state.setValue(BlockStateProperties.WATERLOGGED, false);
        }
        return state;
    }

    /// The position when the block can't be put there, or null when it can.
    private static @Nullable BlockPos takenAt(Level level, PlacementPlan.Placed placed) {
        BlockPos pos = placed.pos();
        // A position is blocked when it lies outside the world's height bounds, holds a block that
        // can't be replaced, or has an entity in the way.
        return level.isInWorldBounds(pos) && level.getBlockState(pos).canBeReplaced()
                && !Placements.entityInTheWay(level, null, pos, placed.state())
                ? null : pos;
    }

    /// The item a block is picked as, or air when it has none.
    private static Item pickItem(Level level, @Nullable Player player, BlockPos pos,
                                 BlockState state) {
        // With no player, the overload without a player is used. An empty picked stack becomes
        // air.
        ItemStack picked = player == null
                ? state.getCloneItemStack(level, pos, false)
                : state.getCloneItemStack(pos, level, false, player);
        return picked.isEmpty() ? Items.AIR : picked.getItem();
    }

    /** What a player is told of a refused lay. */
    Component message(Player player, Refusal refusal) {
        // A NOT_ENOUGH_ITEMS refusal adds what the player is missing, taken from this lay's
        // charge. Any other Blueprint code gives its plain message, and other refusals throw.
        if (Laying.reason(refusal) == Refusal.Blueprint.NOT_ENOUGH_ITEMS) {
            return Component.translatable(Refusal.Blueprint.NOT_ENOUGH_ITEMS.message(),
                    Assemblies.missing(laying.charge().missing(player)));
        }
        if (Laying.reason(refusal) instanceof Refusal.Blueprint code) {
            return Component.translatable(code.message());
        }
        throw new IllegalStateException("not a Blueprint's refusal: " + refusal);
    }
}
