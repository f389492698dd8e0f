/* Stand-in game (not Minecraft): a kind of item, with the components its stacks start with. */
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final DataComponentMap components;
    private final String descriptionId;

    public Item(Properties properties) {
        descriptionId = properties.descriptionId;
        components = properties.components.set(DataComponents.ITEM_NAME, Component.translatable(descriptionId)).build();
    }

    /// The item a block is placed from; air for a block with none.
    public static Item byBlock(Block block) {
        return BY_BLOCK.getOrDefault(block, Items.AIR);
    }

    @Override
    public Item asItem() {
        return this;
    }

    public DataComponentMap components() {
        return components;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /**
     * Always PASS here; Minecraft's first starts consuming or equipping when the stack has such a
     * component.
     */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }

    public static class Properties {
        final DataComponentMap.Builder components = DataComponentMap.builder().set(DataComponents.MAX_STACK_SIZE, 64);
        /**
         * Minecraft throws when an item is built without an id set; here an unnamed item keeps
         * this key.
         */
        String descriptionId = "item.unregistered";

        public Properties stacksTo(int max) {
            components.set(DataComponents.MAX_STACK_SIZE, max);
            return this;
        }
    }
}
