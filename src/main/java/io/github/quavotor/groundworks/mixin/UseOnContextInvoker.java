/*
 * Cast a UseOnContext to this interface to read its hit result; Mixin supplies the body.
 */
package io.github.quavotor.groundworks.mixin;

import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes {@link UseOnContext}'s non-public {@code getHitResult()} accessor. */
@Mixin(UseOnContext.class)
public interface UseOnContextInvoker {

	/**
	 * Returns the block hit that the use-on context holds.
	 */
	@Invoker("getHitResult")
	BlockHitResult groundworks$hitResult();
}
