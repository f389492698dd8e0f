/* Stand-in game (not Minecraft): spilling a container's items into the world. */
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    /// Each stack of the container, as an item entity in the middle of `pos`.
    public static void dropContents(Level level, BlockPos pos, Container container) {
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, container.getItem(slot));
        }
    }

    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        if (!stack.isEmpty()) level.addFreshEntity(new ItemEntity(level, x, y, z, stack.copy()));
    }
}
