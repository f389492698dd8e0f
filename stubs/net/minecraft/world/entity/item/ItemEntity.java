/* Stand-in game (not Minecraft): a stack lying in the world; gone after 6000 ticks unless unlimited. */
package net.minecraft.world.entity.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private static final int LIFETIME = 6000;
    private ItemStack item;
    private int age;
    private boolean unlimited;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level, 0.25f, 0.25f, 0.2125f);
        setPos(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    public void setUnlimitedLifetime() {
        unlimited = true;
    }

    @Override
    public Component getName() {
        return item.getHoverName();
    }

    @Override
    public void tick() {
        // Unlike Minecraft, ticking only ages and discards: no motion, merging or pickup.
        if (item.isEmpty() || !unlimited && ++age >= LIFETIME) discard();
    }
}
