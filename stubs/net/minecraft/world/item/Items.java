/* Stand-in game (not Minecraft): the items: paper, a pickaxe, and the item of each block that has one. */
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = register("air", new Item(named("block.minecraft.air")));
    public static final Item PAPER = register("paper", new Item(named("item.minecraft.paper")));
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe",
            new Item(named("item.minecraft.diamond_pickaxe").stacksTo(1)));
    public static final Item STONE = block(Blocks.STONE, 64);
    public static final Item COBBLESTONE = block(Blocks.COBBLESTONE, 64);
    public static final Item DIRT = block(Blocks.DIRT, 64);
    public static final Item COARSE_DIRT = block(Blocks.COARSE_DIRT, 64);
    public static final Item PODZOL = block(Blocks.PODZOL, 64);
    public static final Item ROOTED_DIRT = block(Blocks.ROOTED_DIRT, 64);
    public static final Item GRASS_BLOCK = block(Blocks.GRASS_BLOCK, 64);
    public static final Item OAK_PLANKS = block(Blocks.OAK_PLANKS, 64);
    public static final Item STONE_BRICKS = block(Blocks.STONE_BRICKS, 64);
    public static final Item GLASS = block(Blocks.GLASS, 64);
    public static final Item IRON_BLOCK = block(Blocks.IRON_BLOCK, 64);
    public static final Item GOLD_BLOCK = block(Blocks.GOLD_BLOCK, 64);
    public static final Item DIAMOND_BLOCK = block(Blocks.DIAMOND_BLOCK, 64);
    public static final Item EMERALD_BLOCK = block(Blocks.EMERALD_BLOCK, 64);
    public static final Item BEACON = block(Blocks.BEACON, 64);
    public static final Item SNOW_BLOCK = block(Blocks.SNOW_BLOCK, 64);
    public static final Item CARVED_PUMPKIN = block(Blocks.CARVED_PUMPKIN, 64);
    public static final Item OBSIDIAN = block(Blocks.OBSIDIAN, 64);
    public static final Item BEDROCK = block(Blocks.BEDROCK, 64);
    public static final Item POPPY = block(Blocks.POPPY, 64);
    public static final Item SHORT_GRASS = block(Blocks.SHORT_GRASS, 64);
    public static final Item TALL_GRASS = block(Blocks.TALL_GRASS, 64);
    public static final Item OAK_DOOR = block(Blocks.OAK_DOOR, 64);
    public static final Item RED_BED = block(Blocks.RED_BED, 1);
    public static final Item CHEST = block(Blocks.CHEST, 64);
    public static final Item OAK_STAIRS = block(Blocks.OAK_STAIRS, 64);
    /// Places a torch, or a wall torch against a side.
    public static final Item TORCH = block(new StandingAndWallBlockItem(Blocks.TORCH, Blocks.WALL_TORCH,
            named("block.minecraft.torch")));
    public static final Item COMMAND_BLOCK = block(Blocks.COMMAND_BLOCK, 64);

    static {
        Item.BY_BLOCK.put(Blocks.AIR, AIR);
        Item.BY_BLOCK.put(Blocks.WALL_TORCH, TORCH);
    }

    private Items() {
    }

    private static Item.Properties named(String descriptionId) {
        var properties = new Item.Properties();
        properties.descriptionId = descriptionId;
        return properties;
    }

    private static Item block(Block block, int max) {
        return block(new BlockItem(block, named(BuiltInRegistries.BLOCK.getKey(block).toLanguageKey("block")).stacksTo(max)));
    }

    private static Item block(BlockItem item) {
        Item.BY_BLOCK.put(item.getBlock(), item);
        return register(BuiltInRegistries.BLOCK.getKey(item.getBlock()).getPath(), item);
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, name, item);
    }
}
