package io.github.quavotor.groundworks;

import io.github.quavotor.groundworks.mixin.UseOnContextInvoker;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.UseItemOnBlockEvent;

import org.jspecify.annotations.Nullable;

/// The shared click path: a use of an item on a block goes to the feature that claims it, and what
/// every placement shares: companions and entities in the way.
public final class Placements {
    private Placements() {}

    static void register() {
        NeoForge.EVENT_BUS.addListener(UseItemOnBlockEvent.class, Placements::onUseItemOnBlock);
    }

    private static void onUseItemOnBlock(UseItemOnBlockEvent event) {
        var player = event.getPlayer();
        if (event.getUsePhase() != UseItemOnBlockEvent.UsePhase.ITEM_BEFORE_BLOCK || player == null) return;
        var hit = ((UseOnContextInvoker) event.getUseOnContext()).groundworks$hitResult();
        var claim = Feature.claimOf(event.getLevel(), player, event.getHand(), event.getItemStack(), hit);
        if (claim == null) return;
        var result = claim.feature().useOn(player, event.getHand(), hit);
        if (result != InteractionResult.PASS) event.cancelWithResult(result);
    }

    /// The plan of the feature that claims this use, or null when none claims it or it has none.
    public static @Nullable PlacementPlan planFor(Level level, @Nullable Player player, InteractionHand hand,
            ItemStack stack, BlockHitResult hit) {
        var claim = Feature.claimOf(level, player, hand, stack, hit);
        return claim == null ? null : claim.plan();
    }

    /// The blocks the given ones bring along: a lower half its upper half, a bed's foot its head.
    static List<PlacementPlan.Placed> companionsOf(List<PlacementPlan.Placed> placed) {
        var companions = new ArrayList<PlacementPlan.Placed>();
        for (var each : placed) {
            var state = each.state();
            if (state.getOptionalValue(BlockStateProperties.DOUBLE_BLOCK_HALF).orElse(null) == DoubleBlockHalf.LOWER) {
                companions.add(new PlacementPlan.Placed(each.pos().above(),
                        state.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER)));
            } else if (state.getOptionalValue(BlockStateProperties.BED_PART).orElse(null) == BedPart.FOOT) {
                companions.add(new PlacementPlan.Placed(
                        each.pos().relative(state.getValue(BlockStateProperties.HORIZONTAL_FACING)),
                        state.setValue(BlockStateProperties.BED_PART, BedPart.HEAD)));
            }
        }
        return companions;
    }

    /// Whether the state is brought along by another block: an upper half, a bed's head.
    static boolean isCompanion(BlockState state) {
        return state.getOptionalValue(BlockStateProperties.DOUBLE_BLOCK_HALF).orElse(null) == DoubleBlockHalf.UPPER
                || state.getOptionalValue(BlockStateProperties.BED_PART).orElse(null) == BedPart.HEAD;
    }

    /// Whether an entity other than `except` blocks `state` from landing at `pos`.
    static boolean entityInTheWay(Level level, @Nullable Entity except, BlockPos pos, BlockState state) {
        var shape = state.getCollisionShape(level, pos, CollisionContext.empty()).move(pos);
        return !shape.isEmpty() && !level.getEntities(except, shape.bounds(), EntitySelector.NO_SPECTATORS
                .and(entity -> !entity.isRemoved() && entity.blocksBuilding
                        && Shapes.joinIsNotEmpty(shape, Shapes.create(entity.getBoundingBox()), BooleanOp.AND)))
                .isEmpty();
    }
}
