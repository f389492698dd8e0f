/* Stand-in game (not Minecraft): anything that stands for an item (an item, a block). */
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
