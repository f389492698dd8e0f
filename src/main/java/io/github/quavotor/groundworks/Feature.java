/*
 * Routes a block click to whichever feature claims it. claimOf asks each constant in declaration
 * order and returns the first non-null Claim, so an earlier constant wins when several could act.
 * A Claim pairs the claiming feature with its plan, which may be null. That feature's useOn then
 * acts on the click. Each constant sends both steps to its own helper class.
 */
package io.github.quavotor.groundworks;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * One feature, as the shared click path sees it: whether it claims a click on a block, and how it acts on it. Features are asked in
 * declaration order.
 */
enum Feature {
    /**
     * First in order, so a blueprint claim beats every other feature. Its helper builds the whole
     * Claim itself, not just the plan.
     */
    BLUEPRINT {
        @Nullable Claim claim(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack,
                BlockHitResult hit) {
            return Blueprints.claim(level, player, hand, stack, hit);
        }

        InteractionResult useOn(Player player, InteractionHand hand, BlockHitResult hit) {
            return Blueprints.useOn(player, hand, hit);
        }
    },
    STRETCH {
        @Nullable Claim claim(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack,
                BlockHitResult hit) {
            // The claim is made whenever takesClick holds, whatever planFor returns, so the search
            // stops here before ASSEMBLY or FAST_REPLACE is asked.
            return Stretches.takesClick(level, player, hand, stack)
                    ? new Claim(this, Stretches.planFor(level, player, stack, hit)) : null;
        }

        InteractionResult useOn(Player player, InteractionHand hand, BlockHitResult hit) {
            return Stretches.useOn(player, hand, hit);
        }
    },
    ASSEMBLY {
        @Nullable Claim claim(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack,
                BlockHitResult hit) {
            // Assemblies act with the main hand only.
            if (hand != InteractionHand.MAIN_HAND) {
                // Returning null leaves an off-hand click free for FAST_REPLACE.
                return null;
            }
            PlacementPlan plan = Assemblies.planFor(level, player, stack, hit);
            // No plan means no claim, so the click falls through to FAST_REPLACE.
            return plan == null ? null : new Claim(this, plan);
        }

        InteractionResult useOn(Player player, InteractionHand hand, BlockHitResult hit) {
            return Assemblies.useOn(player, hand, hit);
        }
    },
    FAST_REPLACE {
        @Nullable Claim claim(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack,
                BlockHitResult hit) {
            // Last in order, so it only sees clicks every other feature declined. Unlike ASSEMBLY,
            // it passes the hand on and may claim off-hand clicks.
            PlacementPlan plan = FastReplace.planFor(level, player, hand, stack, hit);
            return plan == null ? null : new Claim(this, plan);
        }

        InteractionResult useOn(Player player, InteractionHand hand, BlockHitResult hit) {
            return FastReplace.useOn(player, hand, hit);
        }
    };

    /** The feature that claimed a click, with the plan it would lay, if it has one. */
    record Claim(Feature feature, @Nullable PlacementPlan plan) {}

    /** This feature's claim on the click. Null if it will not act on it. */
    abstract @Nullable Claim claim(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack,
            BlockHitResult hit);

    /** Acts on the click. */
    abstract InteractionResult useOn(Player player, InteractionHand hand, BlockHitResult hit);

    /** The claim of the first feature that makes one, or null if none does. */
    static @Nullable Claim claimOf(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack,
            BlockHitResult hit) {
        // values() is in declaration order, and that order is the priority. Reordering the
        // constants changes which feature wins a contested click.
        for (Feature feature : values()) {
            Claim claim = feature.claim(level, player, hand, stack, hit);
            if (claim != null) {
                return claim;
            }
        }
        // Null means no feature acts, and there is no Claim to run useOn on.
        return null;
    }
}
