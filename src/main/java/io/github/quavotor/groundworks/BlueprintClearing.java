/*
 * Breaks positions on a player's behalf and gathers what they drop into a list instead of the
 * world. breakAt first adds the stacks that FastReplace.drops returns. It then points the shared
 * static fields at the list and position while destroyBlock runs, so onEntityJoin can cancel any
 * item entity appearing at that exact block and keep its stack. Nothing is caught unless register
 * has added the listener.
 */
package io.github.quavotor.groundworks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

import org.jspecify.annotations.Nullable;

/**
 * Breaks blocks for a pasting, catching the items that spawn at the broken position so they can be handed over instead of lying in
 * the world.
 */
final class BlueprintClearing {

	/**
	 * Set only for the length of one destroyBlock call and null otherwise, so item entities
	 * spawned at any other time are left alone.
	 */
	private static @Nullable List<ItemStack> caught;
	private static @Nullable BlockPos catching;

	private BlueprintClearing() {
	}

	static void register() {
		NeoForge.EVENT_BUS.addListener(EntityJoinLevelEvent.class, BlueprintClearing::onEntityJoin);
	}

	static List<ItemStack> clear(Level level, Player player, List<BlockPos> positions) {
		List<ItemStack> handed = new ArrayList<>();
		for (BlockPos pos : positions) {
			breakAt(level, player, pos, handed);
		}
		return handed;
	}

	static void breakAt(Level level, Player player, BlockPos pos, List<ItemStack> into) {
		into.addAll(FastReplace.drops(level, player, pos, level.getBlockState(pos)));
		// For players with infinite materials the fields stay null, so anything spawned while
		// their block breaks lands in the world.
		if (!player.hasInfiniteMaterials()) {
			caught = into;
			catching = pos;
		}
		try {
			level.destroyBlock(pos, false, player); // false: the block's drops were already collected above
		} finally {
			// Cleared in finally so a failing break cannot leave later, unrelated items being
			// caught.
			caught = null;
			catching = null;
		}
	}

	private static void onEntityJoin(EntityJoinLevelEvent event) {
		List<ItemStack> into = caught;
		BlockPos at = catching;
		// Only a server-side item entity whose block position equals the one being broken is
		// taken; items appearing elsewhere pass through.
		if (into != null && at != null && !event.getLevel().isClientSide() && event.getEntity() instanceof ItemEntity item
			&& BlockPos.containing(item.position()).equals(at)) {
			into.add(item.getItem().copy());
			event.setCanceled(true); // caught instead of spawned
		}
	}
}
