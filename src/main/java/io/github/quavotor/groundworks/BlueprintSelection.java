/*
 * Finds the blocks in a selection box that a capture won't take, giving each the first reason that
 * applies, and builds the summary a player is told. It reads every non-air block of the box and
 * tries the `LeftOut` reasons in declaration order. `shown` gives the positions to show, and
 * `told` counts them per reason with one example block. A straddling check finds every part of a
 * multi-part block.
 */
package io.github.quavotor.groundworks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentUtils;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.GameMasterBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

import org.jspecify.annotations.Nullable;

/**
 * Works out which blocks of a selection a capture leaves out, and what the
 * player is told of them.
 */
public final class BlueprintSelection {

    private BlueprintSelection() {
    }

    /// Everything a selection is judged against while it is being read.
    public record Capturing(Level level, @Nullable Player player,
                            BoundingBox box, boolean cut) {
    }

    /// A block a selection does not take, and why.
    ///
    /// The order is the precedence: a block is left out for the first reason
    /// that applies to it.
    public enum LeftOut {
        /// A block captures deny.
        DENIED(null) {
            @Override
            boolean leaves(Capturing capturing, BlockPos pos, BlockState state) {
                return Blueprints.isDenied(state);
            }
        },
        /// A block with a part outside the selection.
        STRADDLING("message.groundworks.blueprint_left_out.straddling") {
            @Override
            boolean leaves(Capturing capturing, BlockPos pos, BlockState state) {
                // One part outside the box is enough to leave the whole block out.
                for (BlockPos at : wholeOf(capturing.level(), pos, state)) {
                    if (!capturing.box().isInside(at)) {
                        return true;
                    }
                }
                return false;
            }
        },
        /// A cut leaves out blocks that are unbreakable or that the player may
        /// not break. A copy breaks nothing.
        UNBREAKABLE("message.groundworks.blueprint_left_out.unbreakable") {
            @Override
            boolean leaves(Capturing capturing, BlockPos pos, BlockState state) {
                // A copy never leaves blocks out for this reason.
                if (!capturing.cut()) {
                    return false;
                }
                Level level = capturing.level();
                if (state.getDestroySpeed(level, pos) < 0f) {
                    return true;
                }
                // Break permission is checked only for a server player. For a null or client-side
                // player, only unbreakable blocks are left out.
                return capturing.player() instanceof ServerPlayer player
                        && !mayBreak(level, player, pos, state);
            }
        };

        /// The message a player is told, or {@code null} when they are not told.
        private final @Nullable String message;

        LeftOut(@Nullable String message) {
            this.message = message;
        }

        /** Whether this reason leaves the block out. */
        abstract boolean leaves(Capturing capturing, BlockPos pos, BlockState state);

        /** Whether a player is told of blocks left out for this reason. */
        public boolean isTold() {
            return message != null;
        }
    }

    /// Whether the player may break the block, as the break event's listeners answer.
    private static boolean mayBreak(Level level, ServerPlayer player, BlockPos pos, BlockState state) {
        // The event starts cancelled when the player's game mode restricts them there, or when the
        // block is a game master block they may not use. Listeners on the bus may change that. The
        // client isn't notified, because nothing is actually broken.
        BreakBlockEvent event = new BreakBlockEvent(level, pos, state, player);
        event.setCanceled(player.blockActionRestricted(level, pos, player.gameMode.getGameModeForPlayer())
                || state.getBlock() instanceof GameMasterBlock
                && !player.canUseGameMasterBlocks());
        event.setNotifyClient(false);
        NeoForge.EVENT_BUS.post(event);
        return !event.isCanceled();
    }

    /// Every block the selection does not take, and the reason it stays.
    static Map<BlockPos, LeftOut> leftOut(Level level, @Nullable Player player,
                                          BoundingBox box, boolean cut) {
        Capturing capturing = new Capturing(level, player, box, cut);
        Map<BlockPos, LeftOut> leftOut = new LinkedHashMap<>();
        // The box is walked by y, then z, then x, and the LinkedHashMap keeps that order for
        // `shown` and for picking the example in `told`.
        for (int y = box.minY(); y <= box.maxY(); y++) {
            for (int z = box.minZ(); z <= box.maxZ(); z++) {
                for (int x = box.minX(); x <= box.maxX(); x++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = level.getBlockState(pos);
                    // Air is never left out.
                    if (state.isAir()) {
                        continue;
                    }
                    // The loop stops at the first matching reason, so each block gets exactly one
                    // reason by precedence.
                    for (LeftOut reason : LeftOut.values()) {
                        if (reason.leaves(capturing, pos, state)) {
                            leftOut.put(pos, reason);
                            break;
                        }
                    }
                }
            }
        }
        return leftOut;
    }

    /// The left-out blocks a player is told about; none when the selection is
    /// larger than the configured maximum.
    public static List<BlockPos> shown(Level level, @Nullable Player player,
                                       BoundingBox box, boolean cut) {
        // The volume is computed in long because spans such as 2,000 × 2,000 × 2,000 =
        // 8,000,000,000 would overflow an int.
        if ((long) box.getXSpan() * box.getYSpan() * box.getZSpan() > GroundworksConfig.maxSelection()) {
            return List.of();
        }
        List<BlockPos> shown = new ArrayList<>();
        leftOut(level, player, box, cut).forEach((pos, reason) -> {
            if (reason.isTold()) {
                shown.add(pos);
            }
        });
        return shown;
    }

    /// What a player is told once: for every reason, how many blocks, and an example.
    static @Nullable Component told(Level level, Map<BlockPos, LeftOut> leftOut) {
        // `counts` and `first` are filled together, so every reason in `counts` also has an
        // example.
        Map<LeftOut, Integer> counts = new LinkedHashMap<>();
        Map<LeftOut, BlockState> first = new LinkedHashMap<>();
        leftOut.forEach((pos, reason) -> {
            if (reason.isTold()) {
                counts.merge(reason, 1, Integer::sum);
                first.putIfAbsent(reason, level.getBlockState(pos));
            }
        });
        if (counts.isEmpty()) {
            return null;
        }
        List<Component> parts = new ArrayList<>();
        // Parts follow the enum's precedence order, not the order blocks were met.
        for (LeftOut reason : LeftOut.values()) {
            Integer count = counts.get(reason);
            if (count != null) {
                parts.add(Component.translatable(reason.message, count,
                        first.get(reason).getBlock().getName()));
            }
        }
        return ComponentUtils.formatList(parts, Component.literal(", "));
    }

    /// Every position the block at {@code pos} takes up, its other parts included.
    private static List<BlockPos> wholeOf(Level level, BlockPos pos, BlockState state) {
        // A footprint block whose standing origin can't be found counts as just its own position.
        // Otherwise every position of the footprint at the origin's facing is included.
        Footprint footprint = Footprint.of(state);
        if (footprint != null) {
            BlockPos origin = footprint.standingOrigin(level, pos, state);
            return origin == null ? List.of(pos)
                    : footprint.positions(origin, level.getBlockState(origin).getValue(Footprint.FACING));
        }
        DoubleBlockHalf half = state.getOptionalValue(BlockStateProperties.DOUBLE_BLOCK_HALF).orElse(null);
        if (half != null) {
            // A door-like block's other half is directly above the lower half or below the upper
            // half.
            return List.of(pos, half == DoubleBlockHalf.LOWER ? pos.above() : pos.below());
        }
        BedPart part = state.getOptionalValue(BlockStateProperties.BED_PART).orElse(null);
        Direction facing = state.getOptionalValue(BlockStateProperties.HORIZONTAL_FACING).orElse(null);
        if (part != null && facing != null) {
            // A bed's foot has its head one step along its facing, and the head has its foot one
            // step the opposite way.
            return List.of(pos, pos.relative(part == BedPart.FOOT ? facing : facing.getOpposite()));
        }
        return List.of(pos);
    }
}
