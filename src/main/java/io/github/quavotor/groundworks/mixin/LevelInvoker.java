package io.github.quavotor.groundworks.mixin;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.LevelEntityGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes {@link Level}'s non-public {@code getEntities()} without a reflective lookup. */
@Mixin(Level.class)
public interface LevelInvoker {

	@Invoker("getEntities")
	LevelEntityGetter<Entity> groundworks$entities();
}
