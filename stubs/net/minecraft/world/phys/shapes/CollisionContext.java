/* Stand-in game (not Minecraft): who a collision shape is asked for. */
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;

public interface CollisionContext {
    /// The entity asking, if any.
    @Nullable Entity getEntity();

    static CollisionContext empty() {
        return () -> null;
    }

    static CollisionContext of(Entity entity) {
        return () -> entity;
    }
}
