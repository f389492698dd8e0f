/*
 * End-to-end tests of assemblies, driven through a Play session that takes text commands and
 * returns what they print: action-bar messages, outlines, block states, entities and inventory
 * slots. They cover shapes loaded from a data pack, laying a shape and the reasons it is refused,
 * stepping between shapes with the v key and keeping that choice across a restart, and key blocks
 * declared through Assemblies.keys.
 */
package io.github.quavotor.groundworks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AssembliesTest {
    /**
     * Prefix of every action-bar line from an assembly message; the word after it names the
     * outcome, such as taken or not_enough_items.
     */
    private static final String BAR = "action bar: message.groundworks.assembly_";

    /// Writes a shape whose key `key` stands on one block `x` (a legend value).
    private static void shape(Path pack, String name, String key, String x) throws IOException {
        // Each shape is a two-layer column, with X in the first layer and the key K in the second,
        // written under data/x/groundworks/assembly so its namespace is x.
        var dir = Files.createDirectories(pack.resolve("data/x/groundworks/assembly"));
        Files.writeString(dir.resolve(name + ".json"), "{\"key\":\"K\",\"legend\":{\"K\":\"minecraft:" + key
                + "\",\"X\":" + x + "},\"layers\":[[\"X\"],[\"K\"]]}");
    }

    @Test
    void shapesLoadFromDataPacksBadOnesDropped(@TempDir Path pack) throws IOException {
        // The four shapes differ only in X: an unknown block, a tag with a default, water and gold
        // block.
        shape(pack, "a", "beacon", "\"minecraft:nope\"");
        shape(pack, "b", "beacon", "{\"tag\":\"x:nope\",\"default\":\"minecraft:dirt\"}");
        shape(pack, "c", "beacon", "\"minecraft:water\"");
        shape(pack, "d", "beacon", "\"minecraft:gold_block\"");
        try (var play = new Play()) {
            // Aiming at a block with the beacon held renders the preview; only the outline lines
            // are counted.
            assertEquals(10, play.run("datapack " + pack, "give beacon", "tp 3 1 3", "aim 0 0 0 up", "render")
                    .lines().filter(line -> line.startsWith("outline")).count());
            // Pressing v and ticking steps to another shape, whose two outlines render before it
            // is laid in creative; replaceAll strips colour suffixes such as #C0FF4040.
            assertEquals("outline 0,1,0 -> 1,2,1\noutline 0,2,0 -> 1,3,1\n0 1 0 minecraft:gold_block\n",
                    play.run("press v", "tick", "render", "mode creative", "use 0 0 0 up", "show 0 1 0")
                            .replaceAll(" #\\w+", ""));
        }
    }

    @Test
    void layAssembly() {
        try (var play = new Play()) {
            // Each give takes a count, then a slot: 3 pumpkins in slot 0, 3 iron in slot 1 and 1
            // dirt in slot 2.
            play.run("give carved_pumpkin 3", "give iron_block 3 1", "give dirt 1 2", "tp 0 1 0");
            // The shape needs four iron blocks, two in the column and two as arms, so three falls
            // one short and nothing is laid.
            assertEquals(BAR + "not_enough_items[message.groundworks.assembly_missing_item[1, block.minecraft.iron_block]]\n",
                    play.run("use 0 0 0 up"));
            // With four more iron, the column, arms and pumpkin are laid above the clicked face,
            // the player ends up at y 4 on top, and the pumpkins drop from 3 to 2.
            assertEquals("""
                    0 1 0 minecraft:iron_block
                    0 2 0 minecraft:iron_block
                    0 3 0 minecraft:carved_pumpkin[facing=south]
                    -1 2 0 minecraft:iron_block
                    1 2 0 minecraft:iron_block
                    ServerPlayer 0.5 4.0 0.5
                    selected: 0
                    0: {"id":"minecraft:carved_pumpkin","count":2}
                    2: {"id":"minecraft:dirt","count":1}
                    """, play.run("give iron_block 4 1", "use 0 0 0 up", "show 0 1 0 0 3 0", "show -1 2 0",
                    "show 1 2 0", "entities", "inventory"));
            // A block in either layer of the shape refuses it as taken, and adventure mode refuses
            // it with may_not_build.
            assertEquals(BAR + "taken\n" + BAR + "taken\n" + BAR + "may_not_build\n", play.run("tp 5 1 3",
                    "setblock 5 3 0 dirt", "use 5 0 0 up", "setblock 5 2 0 dirt", "use 5 0 0 up", "mode adventure",
                    "use 5 0 0 up"));
            // Sneaking places the pumpkin as a plain block, and dirt is placed plainly too. In
            // creative the shape is laid with its key at y 3 without spending a pumpkin, so one is
            // left.
            assertEquals("""
                    5 1 0 minecraft:carved_pumpkin[facing=south]
                    6 1 0 minecraft:dirt
                    10 3 0 minecraft:carved_pumpkin[facing=south]
                    selected: 0
                    0: {"id":"minecraft:carved_pumpkin","count":1}
                    """, play.run("mode survival", "sneak on", "use 5 0 0 up", "sneak off", "select 2",
                    "use 6 0 0 up", "select 0", "mode creative", "use 10 0 0 up", "show 5 1 0 6 1 0", "show 10 3 0",
                    "inventory"));
        }
    }

    @Test
    void keyWouldNotStandTakenBackOrClears(@TempDir Path pack) throws IOException {
        // The flower shape is keyed on a poppy, which the pack's assembly_keys tag adds; the door
        // shape puts a door under a beacon key.
        shape(pack, "flower", "poppy", "\"minecraft:gold_block\"");
        shape(pack, "door", "beacon", "\"minecraft:oak_door\"");
        var tags = Files.createDirectories(pack.resolve("data/groundworks/tags/block"));
        Files.writeString(tags.resolve("assembly_keys.json"), "{\"values\":[\"minecraft:poppy\"]}");
        try (var play = new Play()) {
            // The poppy shape is refused with key_would_not_stand. The beacon shape, chosen after
            // v, is refused with key_not_placed, and 0 1 0 to 0 3 0 stay air.
            assertEquals(BAR + "key_would_not_stand[block.minecraft.poppy]\n" + BAR + "key_not_placed[block.minecraft.beacon]\n"
                            + "0 1 0 minecraft:air\n0 2 0 minecraft:air\n0 3 0 minecraft:air\n",
                    play.run("datapack " + pack, "give poppy 1 0", "give beacon 1 1", "give oak_door 1 2",
                            "tp 3 1 3", "face north", "use 0 0 0 up", "select 1", "press v", "tick",
                            "use 0 0 0 up", "show 0 1 0 0 3 0"));
            // The short grass at 1 3 0 has become air. Only the stacks whose choice was stepped
            // with v, the beacon and the obsidian, carry groundworks:assembly_choice.
            assertEquals("""
                    1 3 0 minecraft:air
                    selected: 4
                    0: {"id":"minecraft:poppy","count":1}
                    1: {"id":"minecraft:beacon","count":1,"components":{"groundworks:assembly_choice":1}}
                    2: {"id":"minecraft:oak_door","count":1}
                    4: {"id":"minecraft:obsidian","count":1,"components":{"groundworks:assembly_choice":0}}
                    """, play.run("setblock 1 3 0 short_grass", "give obsidian 15 4", "select 4", "press v", "tick",
                    "use 0 0 0 up", "show 1 3 0", "inventory"));
        }
    }

    @Test
    void stepThroughChoicesRemembered() {
        try (var play = new Play()) {
            play.run("give carved_pumpkin", "give snow_block 2", "tp 3 1 3", "aim 0 0 0 up");
            // Each count is the number of lines a render prints. Joined, they give 5, 3, 0 and 3:
            // shift+v after two presses of v returns to the count seen after one press.
            assertEquals("5303", count(play, "render") + count(play, "press v", "tick", "render")
                    + count(play, "press v", "tick", "render") + count(play, "press v shift", "tick", "render"));
            // After a restart, using the block still lays the last choice reached, a pumpkin on
            // snow blocks.
            assertEquals("0 3 0 minecraft:carved_pumpkin[facing=south]\n0 2 0 minecraft:snow_block\n",
                    play.run("restart", "use 0 0 0 up", "show 0 3 0", "show 0 2 0"));
        }
    }

    private static String count(Play play, String... lines) {
        // Compares line counts rather than text.
        return "" + play.run(lines).lines().count();
    }

    @Test
    void keysDeclaredByOtherMods(@TempDir Path pack) throws IOException {
        shape(pack, "gold", "gold_block", "\"minecraft:dirt\"");
        try (var play = new Play()) {
            play.run("datapack " + pack, "mode creative", "give gold_block", "tp 3 1 3", "use 0 0 0 up");
            // The first use ran before this call, so gold block was placed plainly at 0 1 0; once
            // the predicate accepts gold block, the use at x 5 lays the shape.
            Assemblies.keys(block -> block == Blocks.GOLD_BLOCK);
            assertEquals("0 1 0 minecraft:gold_block\n0 2 0 minecraft:air\n5 1 0 minecraft:dirt\n5 2 0 minecraft:gold_block\n",
                    play.run("use 5 0 0 up", "show 0 1 0 0 2 0", "show 5 1 0 5 2 0"));
        }
    }
}
