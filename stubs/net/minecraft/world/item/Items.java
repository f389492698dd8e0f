/* Stand-in game (not Minecraft): the items: paper, a pickaxe, and the item of each block that has one. */
package net.minecraft.world.item;

import static net.minecraft.world.level.block.Blocks.*;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = register("air", new Item(named("block.minecraft.air")));
    public static final Item PAPER = register("paper", new Item(named("item.minecraft.paper")));
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe",
            new Item(named("item.minecraft.diamond_pickaxe").stacksTo(1)));

    static {
        for (Block block : List.of(STONE, COBBLESTONE, DIRT, COARSE_DIRT, PODZOL, ROOTED_DIRT, GRASS_BLOCK, OAK_PLANKS,
                STONE_BRICKS, GLASS, IRON_BLOCK, GOLD_BLOCK, DIAMOND_BLOCK, EMERALD_BLOCK, BEACON, SNOW_BLOCK,
                CARVED_PUMPKIN, OBSIDIAN, BEDROCK, POPPY, SHORT_GRASS, TALL_GRASS, OAK_DOOR, RED_BED, CHEST, OAK_STAIRS,
                TORCH, COMMAND_BLOCK)) {
            // Apart from the torch, each block here gets a plain BlockItem, whereas the game gives
            // the bed and the command block items of their own classes.
            var properties = named(BuiltInRegistries.BLOCK.getKey(block).toLanguageKey("block")).stacksTo(block == RED_BED ? 1 : 64);
            // The torch places a wall torch against a side.
            BlockItem item = block == TORCH ? new StandingAndWallBlockItem(block, WALL_TORCH, properties) : new BlockItem(block, properties);
            Item.BY_BLOCK.put(block, item);
            register(BuiltInRegistries.BLOCK.getKey(block).getPath(), item);
        }
        Item.BY_BLOCK.put(Blocks.AIR, AIR);
        Item.BY_BLOCK.put(WALL_TORCH, Item.byBlock(TORCH));
    }

    private static Item.Properties named(String descriptionId) {
        var properties = new Item.Properties();
        properties.descriptionId = descriptionId;
        return properties;
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, name, item);
    }
}
