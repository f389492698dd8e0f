/*
 * Stages one placement before anything changes. of runs the checks and threads the first refusal
 * into the plan, in order: may-build over every changed position, the plan's own refusal,
 * affordability, then room for returned items. carryOut tells the player any refusal, then asks
 * the place event for each changed position, and runs the caller's lays only if none vetoes. lay
 * is one such action: it clears cells, has the Charge place and charge, and then reports each laid
 * block.
 */
package io.github.quavotor.groundworks;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.util.BlockSnapshot;
import net.neoforged.neoforge.event.EventHooks;

import org.jspecify.annotations.Nullable;

/**
 * A placement staged before anything is laid: the plan, what it charges, and the reasons to give if it is refused.
 */
record Laying(PlacementPlan plan, Charge charge, Reasons reasons) {

    /**
     * The refusal given for each check that fails, as the caller words it. A null reason skips that check.
     */
    record Reasons(Refusal mayNotBuild, @Nullable Refusal notEnoughItems, @Nullable Refusal noRoomToReturn) {}

    static Laying of(Level level, @Nullable Player player, PlacementPlan plan, Charge charge, Reasons reasons) {
        // The affordability check defaults to the Charge's own, evaluated only if refusal reaches
        // it.
        return of(level, player, plan, charge, reasons, () -> charge.affordable(player));
    }

    static Laying of(
            Level level,
            @Nullable Player player,
            PlacementPlan plan,
            Charge charge,
            Reasons reasons,
            BooleanSupplier affordable) {
        // With no player, nothing is checked and the plan keeps whatever refusal it already had.
        if (player == null) return new Laying(plan, charge, reasons);
        Refusal refusal = refusal(
                Charge.mayBuildAll(level, player, changed(plan)), plan.refusal(), affordable, () -> charge.fits(player), reasons);
        return new Laying(refused(plan, refusal), charge, reasons);
    }

    /**
     * The first refusal that applies. May-build is first, then the plan's own refusal, then whether the items are affordable, then
     * whether there is room to return displaced items.
     */
    static @Nullable Refusal refusal(
            boolean mayBuild,
            @Nullable Refusal own,
            BooleanSupplier affordable,
            BooleanSupplier fits,
            Reasons reasons) {
        // The may-build reason is never null, so this check is never skipped.
        if (!mayBuild) return reasons.mayNotBuild();
        if (own != null) return own;
        // A null reason skips the check: the supplier is never called, even if the items are
        // short.
        if (reasons.notEnoughItems() != null && !affordable.getAsBoolean()) return reasons.notEnoughItems();
        if (reasons.noRoomToReturn() != null && !fits.getAsBoolean()) return reasons.noRoomToReturn();
        return null;
    }

    /** Every position the shape changes: each block it clears, then each it lays, companions last. */
    static List<BlockPos> changed(PlacementPlan plan) {
        // Order is clears, then blocks, then companions. A position cleared and also laid appears
        // twice.
        List<BlockPos> changed = new ArrayList<>(plan.clears());
        plan.blocks().forEach(placed -> changed.add(placed.pos()));
        plan.companions().forEach(placed -> changed.add(placed.pos()));
        return changed;
    }

    /**
     * Threads a verdict into a plan: the plan itself if it already carries that refusal, otherwise a copy carrying it.
     */
    static PlacementPlan refused(PlacementPlan plan, @Nullable Refusal refusal) {
        // Compared by reference: an equal but distinct refusal still makes a copy. Null against
        // null returns the plan unchanged.
        return refusal == plan.refusal()
                ? plan
                : new PlacementPlan(
                        plan.blocks(), plan.replaces(), plan.clears(), plan.companions(), plan.leftOut(), refusal);
    }

    /**
     * Runs the shape if it may lay, and nothing at all if it cannot: a refused plan, or a place event vetoing any changed position, is
     * told to the player and returns false.
     */
    boolean carryOut(Level level, Player player, Function<Refusal, Component> message, Runnable lays) {
        if (plan.isRefused()) {
            tell(player, message.apply(plan.refusal()));
            return false;
        }
        // Every position is vetted before lays runs, so one vetoed position stops the whole shape
        // and nothing is half-laid.
        for (BlockPos pos : changed(plan)) {
            // A true result means the place event was cancelled. It is reported with the may-build
            // reason, since there is no other reason to give.
            if (EventHooks.onBlockPlace(
                    player, BlockSnapshot.create(level.dimension(), level, pos), Direction.UP)) {
                tell(player, message.apply(reasons.mayNotBuild()));
                return false;
            }
        }
        lays.run();
        return true;
    }

    void lay(Level level, Player player, ItemStack with) {
        // Clearing comes first, so the Charge lays into cells already emptied.
        clear(level);
        charge.lay(level, player, plan);
        for (PlacementPlan.Placed placed : plan.blocks()) {
            Charge.tellPlaced(level, player, placed.pos(), with);
        }
    }

    void clear(Level level) {
        for (BlockPos pos : plan.clears()) {
            // Flag 3 updates neighbours and sends the change to clients.
            level.setBlock(pos, emptied(level.getBlockState(pos)), Block.UPDATE_ALL);
        }
    }

    /**
     * What a cleared cell becomes: the fluid it held, if any, otherwise air.
     */
    static BlockState emptied(BlockState there) {
        // A cell with no fluid gives air. A waterlogged or fluid cell keeps its fluid source
        // block.
        return there.getFluidState().createLegacyBlock();
    }

    /** The cause, stripped of the frame that names the coordinate. */
    static Refusal reason(Refusal refusal) {
        // A refusal that is not an At is returned as it is.
        return refusal instanceof Refusal.At at ? at.reason() : refusal;
    }

    static void tell(Player player, Component message) {
        // Only a server player gets the message, shown above the hotbar. On the client side this
        // does nothing.
        if (player instanceof ServerPlayer server) {
            server.sendSystemMessage(message, true);
        }
    }
}
