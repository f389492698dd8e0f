/* Stand-in game (not Minecraft): who a collision shape is asked for; no stand-in shape depends on it. */
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    static CollisionContext empty() {
        return new CollisionContext() {
        };
    }

    static CollisionContext of(Entity entity) {
        return empty();
    }
}
