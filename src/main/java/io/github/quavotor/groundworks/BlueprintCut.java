/*
 * Handles the world side of cutting and pasting a box. takeOut walks the box and saves the full
 * data of each block entity with its offset from the minimum corner. It then sets every taken
 * position to air in one pass before running the neighbour and shape updates. After a paste,
 * putBack loads the held data into block entities now standing at placed positions, and drop gives
 * the player the items and container contents of blocks that could not stand.
 */
package io.github.quavotor.groundworks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.storage.TagValueInput;

/**
 * The world's end of a cut box: its blocks are taken out together with their block entities, which are kept with the blueprint and
 * put back when it is pasted.
 */
final class BlueprintCut {

	/** Flags for emptying the box without updating neighbours; they are updated once the whole box is empty. */
	private static final int TAKEN_SILENTLY = 274;

	private BlueprintCut() {
	}

	/** Empties the box, returning the block entities that stood in it. */
	static List<Blueprint.Held> takeOut(Level level, BoundingBox box, Set<BlockPos> leftOut) {
		// Held offsets are measured from this corner, so local (0,0,0) is the box's minimum and a
		// paste can rebase them.
		BlockPos min = new BlockPos(box.minX(), box.minY(), box.minZ());
		List<Blueprint.Held> held = new ArrayList<>();
		Map<BlockPos, BlockState> taken = new LinkedHashMap<>();
		for (BlockPos at : BlockPos.betweenClosed(min, new BlockPos(box.maxX(), box.maxY(), box.maxZ()))) {
			BlockState state = level.getBlockState(at);
			// Air and left-out positions are neither saved nor cleared; the linked map keeps the
			// walk order, so the later updates run in that same order.
			if (!state.isAir() && !leftOut.contains(at)) {
				// betweenClosed hands out one mutable position, so each kept one is made immutable
				// before it is stored.
				BlockPos pos = at.immutable();
				BlockEntity entity = level.getBlockEntity(pos);
				if (entity != null) {
					// Saved before the block is set to air, while the block entity still exists.
					held.add(new Blueprint.Held(pos.subtract(min), entity.saveWithFullMetadata(level.registryAccess())));
				}
				taken.put(pos, state);
			}
		}
		BlockState air = Blocks.AIR.defaultBlockState();
		taken.keySet().forEach(pos -> level.setBlock(pos, air, TAKEN_SILENTLY));
		// Neighbours are only told once the whole box is empty.
		taken.forEach((pos, old) -> {
			// affectNeighborsAfterRemoval needs a ServerLevel; on any other level only the plain
			// neighbour and shape updates run.
			if (level instanceof ServerLevel server) {
				old.affectNeighborsAfterRemoval(server, pos, false);
			}
			// Neighbours are told with the old block, then shapes are refreshed for the removed
			// state's indirect neighbours and for the new air.
			level.updateNeighborsAt(pos, old.getBlock());
			old.updateIndirectNeighbourShapes(level, pos, Block.UPDATE_CLIENTS);
			air.updateNeighbourShapes(level, pos, Block.UPDATE_CLIENTS);
		});
		return held;
	}

	/** Loads the kept block entity data back into the pasted blocks that have a block entity. */
	static void putBack(Level level, BlueprintPasting pasting) {
		for (PlacementPlan.Placed placed : pasting.laying().plan().blocks()) {
			// Positions with no kept data are skipped without looking up a block entity.
			CompoundTag data = pasting.held().get(placed.pos());
			BlockEntity entity = data == null ? null : level.getBlockEntity(placed.pos());
			// A pasted block with no block entity gets nothing, even when data was kept for its
			// position.
			if (entity != null) {
				entity.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), data));
				entity.setChanged();
				BlockState state = level.getBlockState(placed.pos());
				// Old and new state are the same; this only resends the block and its loaded data
				// to clients.
				level.sendBlockUpdated(placed.pos(), state, state, Block.UPDATE_CLIENTS);
			}
		}
	}

	/**
	 * Drops at the player's feet the items of the blocks that could not be placed, together with the contents of their containers.
	 */
	static void drop(Level level, Player player, BlueprintPasting pasting) {
		for (PlacementPlan.Placed placed : pasting.cantStand()) {
			// A position with no recorded item gives no block item, but its container contents
			// still drop.
			Item item = pasting.items().getOrDefault(placed.pos(), Items.AIR);
			if (item != Items.AIR) {
				HandBack.atFeet(player, new ItemStack(item));
			}
			CompoundTag data = pasting.held().get(placed.pos());
			// The block entity is rebuilt from the kept data only to read its slots and is never
			// added to the level.
			BlockEntity entity = data == null ? null : BlockEntity.loadStatic(placed.pos(), placed.state(), data, level.registryAccess());
			// Only containers give back contents; other kinds of kept data give nothing.
			if (entity instanceof Container container) {
				for (int slot = 0; slot < container.getContainerSize(); slot++) {
					ItemStack stack = container.getItem(slot);
					if (!stack.isEmpty()) {
						HandBack.atFeet(player, stack.copy());
					}
				}
			}
		}
	}
}
