/* Stand-in game (not Minecraft): the entities of a level. */
package net.minecraft.world.level.entity;

import java.util.function.Consumer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public interface LevelEntityGetter<T extends Entity> {
    Iterable<T> getAll();

    /// Each entity still in the level whose box meets `box`.
    default void get(AABB box, Consumer<T> output) {
        for (T entity : getAll()) {
            if (!entity.isRemoved() && entity.getBoundingBox().intersects(box)) output.accept(entity);
        }
    }
}
