/*
 * Console-driven tests of stretching. Sneak-using a stretching block in the main hand marks a
 * start cell, and a later use lays a run from that start to the target. The run is laid along the
 * facing axis first, keeps matching blocks, replaces others and returns them to the inventory.
 * Refusals are reported for too few items, no room, a blocked cell, a target behind the look and
 * no build permission, and creative play lays for free.
 */
package io.github.quavotor.groundworks;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class StretchTest {
    /**
     * Prefix of every stretch message line in the action bar.
     */
    static final String S = "action bar: message.groundworks.stretch_";

    /// A data pack adding dirt to the stretching blocks (the shipped ones share no replace group).
    static String dirtStretches() throws Exception {
        // Writes the tag into a fresh temp pack and returns the console line that loads it.
        var pack = Files.createTempDirectory("pack");
        var tag = Files.createDirectories(pack.resolve("data/groundworks/tags/block")).resolve("stretches.json");
        Files.writeString(tag, "{\"values\":[\"minecraft:dirt\"]}");
        return "datapack " + pack;
    }

    @Test
    void stretch() {
        try (var play = new Play()) {
            // Sneak-using the top of 2 0 0 marks the cell above it, 2 1 0, as the start.
            assertEquals(S + "start[2, 1, 0]\n",
                    play.run("tp 0 1 0", "face east", "give cobblestone 64", "sneak on", "use 2 0 0 up", "sneak off"));
            // Using at 6 0 0 lays 2 through 6 at y 1: five cobblestones, so 64 becomes 59. Cells 1
            // and 7 stay air.
            assertEquals("""
                    1 1 0 minecraft:air
                    2 1 0 minecraft:cobblestone
                    3 1 0 minecraft:cobblestone
                    4 1 0 minecraft:cobblestone
                    5 1 0 minecraft:cobblestone
                    6 1 0 minecraft:cobblestone
                    7 1 0 minecraft:air
                    selected: 0
                    0: {"id":"minecraft:cobblestone","count":59}
                    """, play.run("use 6 0 0 up", "show 1 1 0 7 1 0", "inventory"));
        }
    }

    @Test
    void runLaysKeepsAndReplacesAlongTheFacingAxisFirst() throws Exception {
        try (var play = new Play()) {
            assertEquals(S + "start[2, 1, 0]\n", play.run(dirtStretches(), "tp 0 1 0", "face south", "give dirt 10",
                    "setblock 2 1 0 coarse_dirt", "setblock 2 1 2 grass_block", "setblock 3 1 3 dirt",
                    "sneak on", "use 2 1 0 up", "sneak off"));
            // Facing south, the run goes along z from 2 1 0 to 2 1 3, then along x to 4 1 3. Five
            // dirt are laid, since 3 1 3 is already dirt and kept. The grass block comes back as
            // one dirt, so 10 - 5 + 1 = 6, and the coarse dirt returns to slot 1.
            assertEquals("""
                    2 1 0 minecraft:dirt
                    3 1 0 minecraft:air
                    4 1 0 minecraft:air
                    2 1 1 minecraft:dirt
                    3 1 1 minecraft:air
                    4 1 1 minecraft:air
                    2 1 2 minecraft:dirt
                    3 1 2 minecraft:air
                    4 1 2 minecraft:air
                    2 1 3 minecraft:dirt
                    3 1 3 minecraft:dirt
                    4 1 3 minecraft:dirt
                    selected: 0
                    0: {"id":"minecraft:dirt","count":6}
                    1: {"id":"minecraft:coarse_dirt","count":1}
                    """, play.run("use 4 0 3 up", "show 2 1 0 4 1 3", "inventory"));
        }
    }

    @Test
    void refusalsThenCreativeLaysFree() throws Exception {
        try (var play = new Play()) {
            // Dirt fills slot 0 and stone fills slots 1 to 35, leaving no free slot.
            play.run(Stream.concat(Stream.of(dirtStretches(), "tp 0 1 0", "face east", "give dirt 64"),
                    IntStream.range(1, 36).mapToObj(i -> "give stone 64 " + i)).toArray(String[]::new));
            play.run("setblock 3 1 3 coarse_dirt", "sneak on", "use -40 0 3 up", "sneak off");
            // From -40 to 30 the run needs 71 dirt but only 64 are held. Going to 6 fits, but the
            // coarse dirt cannot be returned into the full inventory. Stone at 5 1 3 blocks the
            // run. Facing west puts the target behind the look. Adventure mode may not build.
            assertEquals(S + "not_enough_items\n" + S + "no_room_to_return\n" + S + "blocked[5, 1, 3]\n"
                    + S + "behind_the_look\n" + S + "may_not_build\n3 1 3 minecraft:coarse_dirt\n",
                    play.run("use 30 0 3 up", "use 6 0 3 up", "setblock 5 1 3 stone", "use 6 0 3 up",
                            "face west", "use 6 0 3 up", "face east", "mode adventure", "use 6 0 3 up", "show 3 1 3"));
            // Creative ignores the full inventory and replaces the coarse dirt.
            assertEquals("3 1 3 minecraft:dirt\n", play.run("mode creative", "setblock 5 1 3 air", "use 6 0 3 up", "show 3 1 3"));
            // The dirt count is still 64, so creative laying cost nothing.
            assertTrue(play.run("inventory").startsWith("selected: 0\n0: {\"id\":\"minecraft:dirt\",\"count\":64}\n"));
        }
    }

    @Test
    void onlyAMainHandStretchingBlockWithAStartHereIsClaimed() {
        try (var play = new Play()) {
            // The off-hand use at 2 and the dirt use at 3 place ordinary blocks. Only the
            // main-hand cobblestone at 4 marks a start.
            assertEquals(S + "start[4, 1, 0]\n", play.run("tp 0 1 0", "face east", "give cobblestone 5",
                    "give cobblestone 5 offhand", "give dirt 5 2", "sneak on", "use 2 0 0 up offhand",
                    "select 2", "use 3 0 0 up", "select 0", "use 4 0 0 up", "sneak off"));
            // In the nether the overworld start is not used, so the use places one cobblestone as
            // normal.
            assertEquals("3 1 0 minecraft:cobblestone\n", play.run("dimension nether", "setblock 3 0 0 stone",
                    "use 3 0 0 up", "show 3 1 0", "dimension overworld"));
            // Back in the overworld the run lays 4 to 6, leaving the earlier blocks at 2 and 3 as
            // they were.
            assertEquals("""
                    2 1 0 minecraft:cobblestone
                    3 1 0 minecraft:dirt
                    4 1 0 minecraft:cobblestone
                    5 1 0 minecraft:cobblestone
                    6 1 0 minecraft:cobblestone
                    """, play.run("use 6 0 0 up", "show 2 1 0 6 1 0"));
        }
    }
}
