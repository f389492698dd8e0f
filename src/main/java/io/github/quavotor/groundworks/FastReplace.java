package io.github.quavotor.groundworks;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/// Fast replace: a block of a replace group (a block tag `groundworks:replace_group/<name>`) is
/// swapped in place for the held block of the same group, its drops handed back.
final class FastReplace {
    private static final Laying.Reasons REASONS =
            new Laying.Reasons(Refusal.FastReplace.MAY_NOT_BUILD, null, null);

    private FastReplace() {}

    /// A planned replace and the drops of the block it replaces.
    private record Replacing(Laying laying, List<ItemStack> drops) {}

    /// Whether `there` and `held` share a replace group.
    static boolean sameGroup(BlockState there, Block held) {
        return there.getTags().anyMatch(tag -> tag.location().getNamespace().equals("groundworks")
                && tag.location().getPath().startsWith("replace_group/")
                && held.defaultBlockState().is(tag));
    }

    static @Nullable PlacementPlan planFor(Level level, @Nullable Player player, InteractionHand hand,
            ItemStack stack, BlockHitResult hit) {
        var replacing = replacing(level, player, hand, stack, hit);
        return replacing == null ? null : replacing.laying().plan();
    }

    private static @Nullable Replacing replacing(Level level, @Nullable Player player, InteractionHand hand,
            ItemStack stack, BlockHitResult hit) {
        var pos = hit.getBlockPos();
        var old = level.getBlockState(pos);
        if (!(stack.getItem() instanceof BlockItem item) || old.is(item.getBlock())
                || !sameGroup(old, item.getBlock())) return null;
        // The item's own placement, asked of a level where the old block is gone.
        var placement = VanillaPlacement.of(item, new BlockPlaceContext(
                new PlannedLevel(level, Map.of(pos, Laying.emptied(old)), player), player, hand, stack, hit));
        Refusal refusal = switch (placement.outcome()) {
            case PLACES -> placement.state().isAir() ? Refusal.FastReplace.LEAVES_A_GAP : null;
            case WOULD_NOT_SURVIVE -> Refusal.FastReplace.LEAVES_A_GAP;
            default -> Refusal.FastReplace.PLANS_ELSEWHERE;
        };
        if (placement.context() != null && !placement.context().getClickedPos().equals(pos)) {
            refusal = Refusal.FastReplace.PLANS_ELSEWHERE;
        }
        List<ItemStack> drops = player == null ? List.of() : drops(level, player, pos, old);
        if (refusal == null && !HandBack.fits(player, hand, drops)) refusal = Refusal.FastReplace.NO_ROOM_TO_RETURN;
        var state = placement.state() != null ? placement.state() : item.getBlock().defaultBlockState();
        var plan = new PlacementPlan(List.of(new PlacementPlan.Placed(pos, state)), List.of(pos), List.of(), refusal);
        return new Replacing(Laying.of(level, player, plan, Charge.of(player, Map.of(item, 1), drops), REASONS), drops);
    }

    static InteractionResult useOn(Player player, InteractionHand hand, BlockHitResult hit) {
        var level = player.level();
        var held = player.getItemInHand(hand);
        var replacing = replacing(level, player, hand, held, hit);
        if (replacing == null) return InteractionResult.PASS;
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        replacing.laying().carryOut(level, player, refusal -> message("message.groundworks.fast_replace_", refusal), () -> {
            var placed = replacing.laying().plan().blocks().getFirst();
            var with = held.copyWithCount(1);
            HandBack.charge(player, hand, replacing.drops());
            // Set over the old block, which so breaks without dropping into the world.
            Charge.put(level, player, List.of(placed));
            Charge.tellPlaced(level, player, placed.pos(), with);
        });
        return InteractionResult.SUCCESS;
    }

    /// What breaking `state` at `pos` gives `player` with the tool in hand; nothing for a player
    /// with infinite materials, or on the client.
    static List<ItemStack> drops(Level level, Player player, BlockPos pos, BlockState state) {
        return player.hasInfiniteMaterials() || !(level instanceof ServerLevel server) ? List.of()
                : Block.getDrops(state, server, pos, level.getBlockEntity(pos), player, player.getMainHandItem());
    }

    /// The message for a refusal: `prefix` and the reason's name in lower case, with the position
    /// of a refusal at one.
    static Component message(String prefix, Refusal refusal) {
        var key = prefix + ((Enum<?>) Laying.reason(refusal)).name().toLowerCase(Locale.ROOT);
        return refusal instanceof Refusal.At at
                ? Component.translatable(key, at.pos().getX(), at.pos().getY(), at.pos().getZ())
                : Component.translatable(key);
    }
}
