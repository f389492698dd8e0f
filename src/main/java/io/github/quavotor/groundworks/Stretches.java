package io.github.quavotor.groundworks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/// Stretches: sneak-using a block of `#groundworks:stretches` marks a start on the stack; the next
/// main-hand use lays a run of it from the start to the end, in two legs.
final class Stretches {
    private static final TagKey<Block> STRETCHES =
            TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("groundworks", "stretches"));

    private static final HeldValue<StoredStretch> START = new HeldValue<>(() -> Groundworks.STORED_STRETCH.get(), null);

    private static final Laying.Reasons REASONS = new Laying.Reasons(
            Refusal.Stretch.MAY_NOT_BUILD, Refusal.Stretch.NOT_ENOUGH_ITEMS, Refusal.Stretch.NO_ROOM_TO_RETURN);

    private Stretches() {}

    /// Whether a click with `stack` is a stretch's: a main-hand use of a stretching block that
    /// marks a start (sneaking) or ends a run from a start kept in this dimension.
    static boolean takesClick(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack) {
        return hand == InteractionHand.MAIN_HAND && stack.getItem() instanceof BlockItem item
                && item.getBlock().defaultBlockState().is(STRETCHES)
                && (marks(player) || start(level, stack) != null);
    }

    /// The run's plan; null while marking a start or with no start.
    static @Nullable PlacementPlan planFor(Level level, @Nullable Player player, ItemStack stack, BlockHitResult hit) {
        var start = start(level, stack);
        return start == null || marks(player) || !(stack.getItem() instanceof BlockItem item) ? null
                : laying(level, player, item, stack, start.pos(), hit).plan();
    }

    static InteractionResult useOn(Player player, InteractionHand hand, BlockHitResult hit) {
        var level = player.level();
        var held = player.getItemInHand(hand);
        if (!takesClick(level, player, hand, held)) return InteractionResult.PASS;
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        var item = (BlockItem) held.getItem();
        if (marks(player)) {
            var aimed = hit.getBlockPos();
            var start = FastReplace.sameGroup(level.getBlockState(aimed), item.getBlock()) ? aimed
                    : new BlockPlaceContext(level, player, hand, held, hit).getClickedPos();
            START.set(held, new StoredStretch(level.dimension(), start));
            Laying.tell(player, Component.translatable("message.groundworks.stretch_start",
                    start.getX(), start.getY(), start.getZ()));
            return InteractionResult.SUCCESS;
        }
        var laying = laying(level, player, item, held, start(level, held).pos(), hit);
        laying.carryOut(level, player, refusal -> FastReplace.message("message.groundworks.stretch_", refusal), () -> {
            START.set(held, null);
            laying.lay(level, player, held.copyWithCount(1));
        });
        return InteractionResult.SUCCESS;
    }

    private static boolean marks(@Nullable Player player) {
        return player != null && player.isShiftKeyDown();
    }

    /// The start `stack` keeps in `level`'s dimension, if any.
    private static @Nullable StoredStretch start(Level level, ItemStack stack) {
        var start = START.get(stack);
        return start != null && start.dimension().equals(level.dimension()) ? start : null;
    }

    /// The run from `from` to where the click would place, brought to the start's height. Each
    /// position takes the held block unless it holds it already; a replace group member is
    /// replaced, its drops handed back; anything else blocks the run.
    private static Laying laying(Level level, @Nullable Player player, BlockItem item, ItemStack stack,
            BlockPos from, BlockHitResult hit) {
        var placed = new BlockPlaceContext(level, player, InteractionHand.MAIN_HAND, stack, hit).getClickedPos();
        var to = new BlockPos(placed.getX(), from.getY(), placed.getZ());
        var block = item.getBlock();
        var state = block.defaultBlockState();
        var blocks = new ArrayList<PlacementPlan.Placed>();
        var replaces = new ArrayList<BlockPos>();
        var drops = new ArrayList<ItemStack>();
        Refusal refusal = null;
        for (var pos : run(from, to, player == null ? Direction.Axis.X : player.getDirection().getAxis())) {
            var there = level.getBlockState(pos);
            if (there.is(block)) continue;
            boolean replacing = !there.canBeReplaced() && FastReplace.sameGroup(there, block);
            if ((replacing || there.canBeReplaced()) && !Placements.entityInTheWay(level, null, pos, state)) {
                blocks.add(new PlacementPlan.Placed(pos, state));
                if (replacing) {
                    replaces.add(pos);
                    if (player != null) drops.addAll(FastReplace.drops(level, player, pos, there));
                }
            } else if (refusal == null) {
                refusal = new Refusal.At(Refusal.Footprint.BLOCKED, pos);
            }
        }
        if (player != null && Vec3.atCenterOf(to).subtract(player.getEyePosition()).dot(player.getLookAngle()) < 0) {
            refusal = Refusal.Stretch.BEHIND_THE_LOOK;
        }
        var plan = new PlacementPlan(blocks, replaces, List.of(), refusal);
        return Laying.of(level, player, plan, Charge.of(player, Map.of(item, blocks.size()), drops), REASONS);
    }

    /// The positions from `from` to `to`, both included: along the `first` axis, then the other.
    static List<BlockPos> run(BlockPos from, BlockPos to, Direction.Axis first) {
        var corner = first == Direction.Axis.X ? new BlockPos(to.getX(), from.getY(), from.getZ())
                : new BlockPos(from.getX(), from.getY(), to.getZ());
        var run = new ArrayList<>(List.of(from));
        for (var end : List.of(corner, to)) {
            var at = run.getLast();
            int dx = Integer.signum(end.getX() - at.getX()), dz = Integer.signum(end.getZ() - at.getZ());
            while (!at.equals(end)) {
                at = at.offset(dx, 0, dz);
                run.add(at);
            }
        }
        return run;
    }
}
