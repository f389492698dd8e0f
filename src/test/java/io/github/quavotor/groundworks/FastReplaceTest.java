/*
 * Console-driven tests of fast replace. Using a held block on a different block swaps it in place,
 * and the removed block's item goes into the inventory. Further tests cover the off hand, creative
 * play (which costs and returns nothing), falling back to ordinary placement, and the refusal
 * messages printed to the action bar.
 */
package io.github.quavotor.groundworks;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class FastReplaceTest {
    /**
     * Prefix of every fast-replace refusal line in the action bar.
     */
    static final String F = "action bar: message.groundworks.fast_replace_";

    @Test
    void fastReplace() {
        try (var play = new Play()) {
            // The single dirt replaces the coarse dirt, and the coarse dirt item takes slot 0.
            assertEquals("2 0 0 minecraft:dirt\nselected: 0\n0: {\"id\":\"minecraft:coarse_dirt\",\"count\":1}\n",
                    play.run("tp 0 1 0", "setblock 2 0 0 coarse_dirt", "give dirt 1", "use 2 0 0 up", "show 2 0 0", "inventory"));
        }
    }

    @Test
    void offHandDropsToTheInventoryAndCreativeIsFree() {
        try (var play = new Play()) {
            // The off-hand podzol drops from 5 to 4, and the grass block returns as one dirt in
            // slot 0. In creative the coarse dirt at 3 0 0 is replaced while both counts stay the
            // same.
            assertEquals("""
                    2 0 0 minecraft:podzol
                    selected: 0
                    0: {"id":"minecraft:dirt","count":1}
                    offhand: {"id":"minecraft:podzol","count":4}
                    3 0 0 minecraft:podzol
                    selected: 0
                    0: {"id":"minecraft:dirt","count":1}
                    offhand: {"id":"minecraft:podzol","count":4}
                    """, play.run("tp 0 1 0", "setblock 2 0 0 grass_block", "setblock 3 0 0 coarse_dirt",
                    "give podzol 5 offhand", "use 2 0 0 up offhand", "show 2 0 0", "inventory",
                    "mode creative", "use 3 0 0 up offhand", "show 3 0 0", "inventory"));
        }
    }

    @Test
    void theSameBlockOrNoSharedGroupPlacesAsTheGameDoes() {
        try (var play = new Play()) {
            // Dirt used on dirt, and dirt used on stone (which shares no group with dirt), both
            // place a block above as ordinary use does. The block below is untouched.
            assertEquals("2 0 0 minecraft:dirt\n2 1 0 minecraft:dirt\n3 0 0 minecraft:stone\n3 1 0 minecraft:dirt\n",
                    play.run("tp 0 1 0", "setblock 2 0 0 dirt", "give dirt 2", "use 2 0 0 up", "use 3 0 0 up",
                            "show 2 0 0 2 1 0", "show 3 0 0 3 1 0"));
        }
    }

    @Test
    void refusals() throws Exception {
        var pack = Files.createTempDirectory("pack");
        // A data pack tag putting stone, poppy and oak door into one replace group, so replacing
        // stone with each can be attempted.
        Files.writeString(Files.createDirectories(pack.resolve("data/groundworks/tags/block/replace_group")).resolve("odd.json"),
                "{\"values\":[\"minecraft:stone\",\"minecraft:poppy\",\"minecraft:oak_door\"]}");
        try (var play = new Play()) {
            // The poppy leaves a gap and the door plans elsewhere when stone stands above. In
            // adventure mode building is refused. Through all three the stone at 2 1 0 stays.
            assertEquals(F + "leaves_a_gap\n" + F + "plans_elsewhere\n" + F + "may_not_build\n2 1 0 minecraft:stone\n",
                    play.run("datapack " + pack, "tp 0 1 0", "setblock 2 1 0 stone", "give poppy", "use 2 1 0 up",
                            "give oak_door 1 0", "setblock 2 2 0 stone", "use 2 1 0 up", "setblock 2 2 0 air",
                            "mode adventure", "use 2 1 0 up", "show 2 1 0"));
            // Fills all 36 slots with full stacks of stone, leaving nowhere for a returned block.
            play.run(IntStream.range(0, 36).mapToObj(i -> "give stone 64 " + i).toArray(String[]::new));
            // With a door in slot 0 and every slot full, the stone to be returned has no room, so
            // nothing is replaced.
            assertEquals(F + "no_room_to_return\n2 1 0 minecraft:stone\n",
                    play.run("mode survival", "give oak_door 2 0", "use 2 1 0 up", "show 2 1 0"));
        }
    }
}
