/*
 * Console-driven client tests. A helper marks a first selection corner with paper while sneaking.
 * The tests then read the blueprint tooltip, check that the selection outlines are redrawn when
 * the sheet choice changes, and check the placement preview colours for refused and accepted
 * plans. The last test checks that leaving the world clears the client's assemblies.
 */
package io.github.quavotor.groundworks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

class ClientJobsTest {
    /**
     * Sneak-using paper at 0 0 0 marks the first corner, which later uses in each test complete.
     */
    private static String corner(Play play) {
        return play.run("give paper", "sneak on", "use 0 0 0 up", "sneak off");
    }

    @Test
    void tooltipOfACut() {
        try (var play = new Play()) {
            corner(play);
            // Action bar lines are stripped, so only the item name and tooltip keys are compared.
            assertEquals("item.groundworks.blueprint\ntooltip.groundworks.blueprint_cut\ntooltip.groundworks.blueprint_size[2, 2, 1, 1]\n",
                    play.run("component groundworks:sheet_choice \"cut\"", "use 1 0 0 up", "tooltip")
                            .replaceAll("action bar.*\n", ""));
        }
    }

    @Test
    void selectionPreviewAskedAgainWhenTheModeChanges() {
        try (var play = new Play()) {
            corner(play);
            // Aiming at 2 1 0 adds a second outline from 0,0,0 to 3,2,1 after the first one from
            // 0,0,0 to 1,1,1.
            String box = "outline 0,0,0 -> 1,1,1 #C0FFFFFF\noutline 0,0,0 -> 3,2,1 #C0FFFFFF\n";
            assertEquals(box, play.run("setblock 1 1 0 bedrock", "aim 2 1 0 up", "render"));
            // Switching to cut renders again and adds a red outline around the bedrock set at 1 1
            // 0.
            assertEquals(box + "outline 1,1,0 -> 2,2,1 #C0FF4040\n",
                    play.run("component groundworks:sheet_choice \"cut\"", "render"));
        }
    }

    @Test
    void placementPreview() {
        try (var play = new Play()) {
            play.run("give obsidian", "give dirt 1 1", "tp 20 1 25", "press v", "tick", "setblock 20 2 20 short_grass",
                    "aim 20 0 20 up");
            String refused = play.run("render");
            // Splitting on the colour and subtracting one counts its occurrences: 14 refused red
            // cells.
            assertEquals(14, refused.split("#80FF4040").length - 1);
            // While refused, no amber outline is drawn.
            assertEquals(-1, refused.indexOf("#FFFFB020"));
            String accepted = play.run("mode creative", "render");
            assertEquals(14, accepted.split("#80FFFFFF").length - 1);
            // In creative the same 14 cells turn white, and an amber outline marks the short grass
            // at 20 2 20.
            assertTrue(accepted.endsWith("outline 20,2,20 -> 21,3,21 #FFFFB020\n"));
            // With the dirt in slot 1 aimed at a grass block, the preview is a single blue cell.
            assertEquals("outline 9,1,9 -> 10,2,10 #804080FF\n",
                    play.run("select 1", "setblock 9 1 9 grass_block", "aim 9 1 9 up", "render"));
        }
    }

    @Test
    void leavingForgetsTheClientAssemblies() {
        try (var play = new Play()) {
            var obsidian = Identifier.withDefaultNamespace("obsidian");
            // One client assembly is keyed by obsidian before leaving and none after.
            assertEquals(1, Assemblies.keyedBy(true, obsidian).size());
            play.run("leave");
            assertEquals(0, Assemblies.keyedBy(true, obsidian).size());
        }
    }
}
