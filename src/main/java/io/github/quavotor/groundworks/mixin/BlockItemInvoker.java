/*
 * Cast a BlockItem to this interface to reach two of its non-public placement methods; Mixin
 * supplies the method bodies when the class loads.
 */
package io.github.quavotor.groundworks.mixin;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Invoker for {@link BlockItem}'s non-public placement members. */
@Mixin(BlockItem.class)
public interface BlockItemInvoker {

	/**
	 * The groundworks$ prefix keeps these names from clashing with BlockItem's own members.
	 */
	@Invoker("mustSurvive")
	boolean groundworks$mustSurvive();

	/**
	 * The result may be null, so callers must check it before use.
	 */
	@Invoker("getPlacementState")
	@Nullable
	BlockState groundworks$placementState(BlockPlaceContext context);
}
