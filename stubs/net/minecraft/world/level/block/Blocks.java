/* Stand-in game (not Minecraft): the stand-in's blocks, registered under minecraft: ids. */
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block.Properties;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air()));
    public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.of().strength(2)));
    public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5f).dropsLike(COBBLESTONE)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5f)));
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(Properties.of().strength(0.5f)));
    public static final Block PODZOL = register("podzol", new Block(Properties.of().strength(0.5f)));
    public static final Block ROOTED_DIRT = register("rooted_dirt", new Block(Properties.of().strength(0.5f)));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().strength(0.6f).dropsLike(DIRT)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.of().strength(2)));
    public static final Block STONE_BRICKS = register("stone_bricks", new Block(Properties.of().strength(1.5f)));
    public static final Block GLASS = register("glass", new Block(Properties.of().strength(0.3f).noLootTable()));
    public static final Block IRON_BLOCK = register("iron_block", new Block(Properties.of().strength(5)));
    public static final Block GOLD_BLOCK = register("gold_block", new Block(Properties.of().strength(3)));
    public static final Block DIAMOND_BLOCK = register("diamond_block", new Block(Properties.of().strength(5)));
    public static final Block EMERALD_BLOCK = register("emerald_block", new Block(Properties.of().strength(5)));
    public static final Block BEACON = register("beacon", new Block(Properties.of().strength(3)));
    public static final Block SNOW_BLOCK = register("snow_block", new Block(Properties.of().strength(0.2f)));
    public static final Block CARVED_PUMPKIN = register("carved_pumpkin", new CarvedPumpkinBlock(Properties.of().strength(1)));
    public static final Block OBSIDIAN = register("obsidian", new Block(Properties.of().strength(50)));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().strength(-1).noLootTable()));
    public static final Block WATER = register("water", new LiquidBlock(Properties.of().strength(100).replaceable().noCollision().noLootTable()));
    public static final Block POPPY = register("poppy", new BushBlock(Properties.of().noCollision()));
    /**
     * No loot here, so it never drops seeds as Minecraft's short grass can.
     */
    public static final Block SHORT_GRASS = register("short_grass", new BushBlock(Properties.of().replaceable().noCollision().noLootTable()));
    public static final Block TALL_GRASS = register("tall_grass", new DoublePlantBlock(Properties.of().replaceable().noCollision().noLootTable()));
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(Properties.of().strength(3)));
    public static final Block RED_BED = register("red_bed", new BedBlock(Properties.of().strength(0.2f)));
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of().strength(2.5f)));
    public static final Block OAK_STAIRS = register("oak_stairs", new StairBlock(Properties.of().strength(2)));
    public static final Block TORCH = register("torch", new TorchBlock(Properties.of().noCollision()));
    public static final Block WALL_TORCH = register("wall_torch", new WallTorchBlock(Properties.of().noCollision()));
    /**
     * Minecraft makes this unbreakable with strength -1; here its destroy time is 5, like an iron
     * block.
     */
    public static final Block COMMAND_BLOCK = register("command_block", new CommandBlock(Properties.of().strength(5).noLootTable()));

    static {
        BlockEntityType.CHEST.getClass(); // its registration, before any block entity is read back
    }

    private static Block register(String name, Block block) {
        block.getStateDefinition().getPossibleStates().forEach(Block.BLOCK_STATE_REGISTRY::add);
        return Registry.register(BuiltInRegistries.BLOCK, name, block);
    }
}
