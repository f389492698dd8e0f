/*
 * End-to-end tests of blueprint sheets through a Play session. They cover marking corners and
 * capturing a copy or a cut, with the refusals and the reasons blocks are left out. Stepping the
 * choice with v, pasting with or without air, and undoing with u are covered too. So are clearing
 * a sheet, the tooltip and selection preview, listing and giving cuts by command, pruning, the
 * public hooks and a restart. Static state is shared between tests: the on flag gates the hooks
 * registered in the static initialiser, and tests that swap in NOW as the prune clock restore the
 * system clock in finally.
 */
package io.github.quavotor.groundworks;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class BlueprintJobsTest {
    /**
     * Expected-output pieces: action-bar and command prefixes, the stored-corner message, the
     * start of a sheet's item JSON, and a chest with five dirt in slot 0.
     */
    static final String BLUEPRINT = "action bar: message.groundworks.blueprint_", COMMAND = "chat: command.groundworks.blueprint.",
            STORED = BLUEPRINT + "corner_stored", SHEET = "{\"id\":\"minecraft:paper\",\"count\":1,\"components\":{\"groundworks:blueprint\"",
            CHEST = "minecraft:chest{\"Items\":[{\"Slot\":0,\"item\":{\"id\":\"minecraft:dirt\",\"count\":5}}]}";
    /**
     * Gates the hooks below, which are registered once for the whole class. Only publicCalls and
     * leftOutReasonsInOrder set it, and each resets it in finally. It is volatile so a change is
     * seen by whichever thread runs the predicates.
     */
    static volatile boolean on;
    /**
     * Milliseconds reported to BlueprintPrune while a test has installed NOW::get as its clock.
     */
    static final AtomicLong NOW = new AtomicLong();

    static {
        // While on is set, a diamond pickaxe acts as a sheet, glass and oak doors are denied, and
        // a carved pumpkin gets a footprint whose one local offset is (0, 0, 1).
        Blueprints.sheets(s -> on && s.is(Items.DIAMOND_PICKAXE));
        Blueprints.denies(s -> on && (s.is(Blocks.GLASS) || s.is(Blocks.OAK_DOOR)));
        Footprint.declare(b -> on && b == Blocks.CARVED_PUMPKIN, new FootprintShape(List.of(new FootprintShape.Local(0, 0, 1))));
    }

    static String lines(String... printed) {
        return String.join("\n", printed) + "\n";
    }

    static String capture(Play play, String first, String second) {
        // The sneaking use marks the first corner and the plain use marks the second, which
        // captures.
        return play.run("sneak on", "use " + first + " up", "sneak off", "use " + second + " up");
    }

    static String[] door(int x, int y, int z) {
        // A two-block door: the lower half at y and the upper half at y + 1.
        return new String[] {"setblock " + x + " " + y + " " + z + " minecraft:oak_door[half=lower]",
            "setblock " + x + " " + (y + 1) + " " + z + " minecraft:oak_door[half=upper]"};
    }

    static String[] full() {
        // Fills slots 1 to 35 with stone, leaving no free slot for a new sheet.
        return IntStream.range(1, 36).mapToObj(i -> "give minecraft:stone 1 " + i).toArray(String[]::new);
    }

    @Test
    void marksAndClearsACorner() {
        try (var play = new Play()) {
            // Sneak-using the air clears the stored corner, and the plain use that follows prints
            // nothing.
            assertEquals(lines(STORED, BLUEPRINT + "corner_cleared"),
                play.run("give minecraft:paper", "sneak on", "use 3 0 4 up", "use-air", "sneak off", "use 5 0 5 up"));
        }
    }

    @Test
    void capturesACopy() {
        try (var play = new Play()) {
            play.run("give minecraft:paper 2", "fill 5 1 5 6 1 5 minecraft:stone");
            play.run(door(6, 1, 6));
            // The box from 5 1 5 to 6 1 6 holds two stones and only the door's lower half, so the
            // door straddles and is left out, and 2 blocks are copied. One paper is spent and slot
            // 1 receives the sheet.
            String out = capture(play, "5 1 5", "6 1 6") + play.run("inventory");
            assertTrue(out.startsWith(lines(STORED, BLUEPRINT + "copied_left_out[2, message.groundworks.blueprint_left_out"
                + ".straddling[1, block.minecraft.oak_door]]", "selected: 0",
                "0: {\"id\":\"minecraft:paper\",\"count\":1}") + "1: " + SHEET), out);
        }
    }

    @Test
    void captureRefusals() throws Exception {
        try (var play = new Play()) {
            // With max_selection at 8, a 3×3×3 box of 27 blocks goes over the cap.
            GroundworksConfig.SPEC.load(Files.writeString(Files.createTempFile("gw", ".toml"), "max_selection = 8"));
            play.run("give minecraft:paper 2");
            play.run(door(1, 1, 1));
            // The refused box is still previewed: first the corner alone, then the whole box while
            // aiming at the second corner.
            assertEquals(lines(STORED, BLUEPRINT + "over_the_cap[27, 8]", "outline 0,1,0 -> 1,2,1 #C0FFFFFF", "outline 0,1,0 -> 3,4,3 #C0FFFFFF"),
                capture(play, "0 1 0", "2 3 2") + play.run("aim 2 3 2 up", "render", "aim none"));
            assertEquals(lines(STORED, BLUEPRINT + "unloaded"), capture(play, "63 1 0", "64 1 0"));
            play.run(full());
            // With every other slot full, there is no room for the sheet.
            assertEquals(lines(STORED, BLUEPRINT + "no_room_for_the_sheet"), capture(play, "0 1 0", "1 1 0"));
        }
    }

    @Test
    void capturesACut() {
        try (var play = new Play()) {
            // Pressing v before capturing selects cutting.
            play.run("give minecraft:paper", "setblock 2 1 0 minecraft:bedrock", "setblock 1 1 1 " + CHEST,
                "setblock 0 1 2 minecraft:torch", "setblock 2 1 2 minecraft:stone", "press v", "tick");
            play.run(door(2, 2, 2));
            // The cut takes the torch, chest and stone, leaving out the straddling door and the
            // unbreakable bedrock. The chest's spot becomes air, bedrock stays, and the door drops
            // as an item.
            assertEquals(lines(STORED, BLUEPRINT + "cut_left_out[3, message.groundworks.blueprint_left_out.straddling[1, "
                    + "block.minecraft.oak_door], message.groundworks.blueprint_left_out.unbreakable[1, block.minecraft.bedrock]]",
                    "2 1 0 minecraft:bedrock", "1 1 1 minecraft:air", "ItemEntity 2.5 2.5 2.5 {\"id\":\"minecraft:oak_door\",\"count\":1}",
                    "ServerPlayer 0.5 1.0 0.5"),
                capture(play, "0 1 0", "2 2 2") + play.run("show 2 1 0", "show 1 1 1", "entities"));
        }
    }

    @Test
    void stepsTheChoice() {
        try (var play = new Play()) {
            play.run("give minecraft:paper", "setblock 5 1 5 minecraft:stone");
            // v steps forward and shift+v back, each printing the mode it reaches: cutting,
            // copying, then cutting again.
            assertEquals(lines(BLUEPRINT + "cutting", BLUEPRINT + "copying", BLUEPRINT + "cutting"),
                play.run("press v", "press v", "press v shift", "tick"));
            capture(play, "5 1 5", "5 1 5");
            // Once the sheet holds a blueprint, the same keys switch between pasting and skipping
            // air.
            assertEquals(lines(BLUEPRINT + "pasting_air", BLUEPRINT + "skipping_air"), play.run("press v", "press v shift", "tick"));
        }
    }

    @Test
    void pastesACopy() {
        try (var play = new Play()) {
            play.run("give minecraft:paper", "setblock 5 1 5 minecraft:wall_torch[facing=west]", "setblock 6 1 5 minecraft:oak_planks",
                "setblock 6 2 5 minecraft:stone", "mode survival");
            capture(play, "5 1 5", "6 2 5");
            // In survival a paste needs its blocks in the inventory, and each missing one is
            // listed; the wall torch asks for a torch.
            assertEquals(lines(BLUEPRINT + "not_enough_items[message.groundworks.assembly_missing_item[1, block.minecraft.oak_planks], "
                    + "message.groundworks.assembly_missing_item[1, block.minecraft.stone], "
                    + "message.groundworks.assembly_missing_item[1, block.minecraft.torch]]"), play.run("use 20 0 20 up"));
            // groundworks:quarter_turn set to 1 turns the paste, so the width along x lands along
            // z and the west-facing wall torch ends up facing north at z 19.
            play.run("give minecraft:stone", "give minecraft:oak_planks", "give minecraft:torch",
                "component groundworks:quarter_turn 1", "use 20 0 20 up");
            // replaceAll drops slot 0, whose contents are not checked.
            assertEquals(lines("20 1 19 minecraft:wall_torch[facing=north]", "20 2 19 minecraft:air", "20 1 20 minecraft:oak_planks",
                "20 2 20 minecraft:stone", "selected: 0"), play.run("show 20 1 19 20 2 20", "inventory").replaceAll("0: .*\n", ""));
        }
    }

    @Test
    void pasteRefusalsAndAir() {
        try (var play = new Play()) {
            play.run("give minecraft:paper", "setblock 5 1 5 minecraft:stone", "mode survival", "give minecraft:stone 1 1");
            capture(play, "5 1 5", "6 2 5");
            // A block inside the box refuses the paste as taken, and adventure mode refuses it
            // with may_not_build.
            assertEquals(lines(BLUEPRINT + "taken", BLUEPRINT + "may_not_build"),
                play.run("setblock 19 1 20 minecraft:dirt", "use 20 0 20 up", "mode adventure", "use 30 0 30 up", "mode survival"));
            // v switches to pasting air, so the blueprint's air breaks what is there; bedrock
            // cannot be broken, so the paste is refused with cant_break.
            play.run("press v", "tick", "setblock 40 2 40 minecraft:bedrock");
            assertEquals(lines(BLUEPRINT + "cant_break"), play.run("use 40 0 40 up"));
            // With the bedrock gone, the paste succeeds; the stone in slot 1 is spent and the dirt
            // broken at 40 1 40 ends up in that slot.
            assertEquals(lines("39 1 40 minecraft:stone", "40 1 40 minecraft:air", "39 2 40 minecraft:air", "40 2 40 minecraft:air",
                    "1: {\"id\":\"minecraft:dirt\",\"count\":1}"),
                play.run("setblock 40 2 40 minecraft:air", "setblock 40 1 40 minecraft:dirt", "use 40 0 40 up",
                    "show 39 1 40 40 2 40", "inventory").replaceAll("(selected|0): .*\n", ""));
        }
    }

    @Test
    void pastesACutOnce() {
        try (var play = new Play()) {
            play.run("give minecraft:paper", "setblock 1 1 1 " + CHEST, "setblock 0 1 2 minecraft:torch", "press v", "tick");
            capture(play, "0 1 1", "1 1 2");
            // After the paste, the chest keeps its items at its new spot, and the command lists no
            // cuts left.
            assertEquals(lines("21 10 20 minecraft:air", "22 10 19 minecraft:chest[facing=north,waterlogged=false] "
                    + "{\"id\":\"minecraft:chest\",\"x\":22,\"y\":10,\"z\":19,\"Items\":[{\"Slot\":0,\"item\":"
                    + "{\"id\":\"minecraft:dirt\",\"count\":5}}]}", "ItemEntity 0.5 1.0 0.5 {\"id\":\"minecraft:torch\",\"count\":1}",
                    "ServerPlayer 0.5 1.0 0.5", "selected: 0", "0: {\"id\":\"minecraft:paper\",\"count\":1}", COMMAND + "none"),
                play.run("mode survival", "setblock 20 10 20 minecraft:stone", "use 20 10 20 east", "show 21 10 20", "show 22 10 19",
                    "entities", "inventory", "/groundworks blueprint"));
        }
    }

    @Test
    void undoesThePaste() {
        try (var play = new Play()) {
            play.run("give minecraft:paper", "setblock 5 1 5 minecraft:stone", "setblock 6 1 5 minecraft:stone", "mode survival",
                "give minecraft:stone 4 1");
            capture(play, "5 1 5", "6 1 5");
            // Undo counts one block undone: 21 1 20 goes back to air while the dirt set at 20 1 20
            // stays, and a cobblestone joins the inventory. A second undo has nothing left, and an
            // undo from another dimension is refused.
            assertEquals(lines(BLUEPRINT + "undone[1]", "20 1 20 minecraft:dirt", "21 1 20 minecraft:air",
                    "1: {\"id\":\"minecraft:stone\",\"count\":2}", "2: {\"id\":\"minecraft:cobblestone\",\"count\":1}",
                    BLUEPRINT + "nothing_to_undo", BLUEPRINT + "undo_in_another_dimension"),
                play.run("use 21 0 20 up", "setblock 20 1 20 minecraft:dirt", "press u", "tick", "show 20 1 20 21 1 20", "inventory",
                    "press u", "tick", "use 31 0 30 up", "dimension nether", "press u", "tick").replaceAll("(selected|0): .*\n", ""));
        }
    }

    @Test
    void clearsASheet() {
        try (var play = new Play()) {
            play.run("give minecraft:paper", "setblock 5 1 5 minecraft:stone");
            capture(play, "5 1 5", "5 1 5");
            // Sneak-using the air clears the sheet back to plain paper, and the mode returns to
            // cutting.
            assertEquals(lines(BLUEPRINT + "cleared", "selected: 0", "0: {\"id\":\"minecraft:paper\",\"count\":1}", BLUEPRINT + "cutting"),
                play.run("sneak on", "use-air", "sneak off", "inventory", "press v", "tick"));
            capture(play, "5 1 5", "5 1 5");
            // A sheet holding a cut can be neither cleared nor undone.
            assertEquals(lines(BLUEPRINT + "cant_clear_a_cut", BLUEPRINT + "undo_on_a_cut"), play.run("sneak on", "use-air", "press u", "tick"));
        }
    }

    @Test
    void showsTheTooltip() {
        try (var play = new Play()) {
            play.run("give minecraft:paper", "setblock 5 1 5 minecraft:stone", "sneak on", "use 5 1 5 up", "sneak off");
            String t = "tooltip.groundworks.blueprint_", copy = lines("item.groundworks.blueprint", t + "copy", t + "size[1, 2, 2, 1]");
            // Paper with one corner shows that corner. The captured sheet shows its kind and size,
            // and after v it also shows that it pastes air.
            assertEquals(lines("item.minecraft.paper", t + "corner[5, 1, 5]", BLUEPRINT + "copied[1]") + copy + lines(BLUEPRINT + "pasting_air")
                    + copy + lines(t + "pasting_air"),
                play.run("tooltip", "use 6 2 5 up", "tooltip", "press v", "tick", "tooltip"));
        }
    }

    @Test
    void previewsTheSelection() {
        try (var play = new Play()) {
            play.run("give minecraft:paper", "sneak on", "use 0 1 0 up", "sneak off");
            play.run(door(1, 1, 1));
            // Aiming at the door's lower half shows the corner, the box out to the aim and, in
            // red, the block that straddles; with no aim only the corner is left.
            assertEquals(lines("outline 0,1,0 -> 1,2,1 #C0FFFFFF", "outline 0,1,0 -> 2,2,2 #C0FFFFFF",
                    "outline 1,1,1 -> 2,2,2 #C0FF4040", "outline 0,1,0 -> 1,2,1 #C0FFFFFF"),
                play.run("aim 1 1 1 up", "render", "aim none", "render"));
        }
    }

    @Test
    void listsAndGivesCuts() {
        // Swaps in NOW so time can be moved without waiting.
        BlueprintPrune.clock(NOW::get);
        try (var play = new Play()) {
            NOW.set(0);
            play.run("give minecraft:paper 2", "setblock 5 1 5 minecraft:stone", "press v", "tick");
            capture(play, "5 1 5", "5 1 5");
            // The clock moves to two hours for one tick with the sheet selected, then to 25 hours
            // for the listing, which gives the time in days and hours.
            NOW.set(Duration.ofHours(2).toMillis());
            play.run("select 1", "tick", "select 0");
            NOW.set(Duration.ofHours(25).toMillis());
            String list = play.run("/groundworks blueprint");
            // The cut's id is read from the click suggestion in its list line.
            var id = Pattern.compile("cut\\[(\\S+)\\{").matcher(list).results().findFirst().orElseThrow().group(1);
            assertEquals(lines(COMMAND + "cuts[1]", COMMAND + "cut[" + id + "{click:suggest_command /groundworks blueprint give " + id
                + "}, Player, 1×1×1, command.groundworks.blueprint.days[1], command.groundworks.blueprint.hours[23]]"), list);
            play.run("press v", "tick");
            String copy = capture(play, "5 1 5", "5 1 5") + play.run("inventory");
            var ints = Pattern.compile("blueprint\":\\[(-?\\d+),(-?\\d+),(-?\\d+),(-?\\d+)]").matcher(copy).results()
                .findFirst().orElseThrow();
            // The sheet stores its UUID as four ints. Masking each to unsigned keeps -1 as
            // 0xffffffff rather than a negative long, and each pair is joined into the high or the
            // low long.
            long[] w = IntStream.rangeClosed(1, 4).mapToLong(i -> Integer.parseInt(ints.group(i)) & 0xffffffffL).toArray();
            var copyId = new UUID(w[0] << 32 | w[1], w[2] << 32 | w[3]);
            play.run(full());
            // A copy's id and an unknown id both give no_such_cut, and only the cut's id is given.
            // Without operator rights the command is unknown.
            assertEquals(lines(COMMAND + "no_such_cut[" + copyId + "]", COMMAND + "no_such_cut[00000000-0000-0000-0000-000000000001]",
                    COMMAND + "given[" + id + ", Player]", "chat: command.unknown.argument"),
                play.run("/groundworks blueprint give " + copyId, "/groundworks blueprint give 00000000-0000-0000-0000-000000000001",
                    "/groundworks blueprint give " + id, "op off", "/groundworks blueprint"));
            // Dropped items despawn after 6000 ticks: the dirt dropped for lack of room is gone,
            // while the given sheet still lies at the player's feet.
            String left = play.run("give minecraft:dirt", "tick 6000", "entities");
            assertTrue(left.contains("ItemEntity 0.5 1.0 0.5 " + SHEET) && !left.contains("dirt"), left);
        } finally {
            BlueprintPrune.clock(System::currentTimeMillis);
        }
    }

    @Test
    void prunesUnusedCopies() {
        BlueprintPrune.clock(NOW::get);
        try (var play = new Play()) {
            NOW.set(0);
            play.run("give minecraft:paper 4", "setblock 5 1 5 minecraft:stone");
            capture(play, "5 1 5", "5 1 5");
            play.run("press v", "tick");
            capture(play, "5 1 5", "5 1 5");
            // After a restart at 30 days and 1 ms, the copy in slot 1 reports gone when selected.
            NOW.set(Duration.ofDays(30).toMillis() + 1);
            assertEquals(lines(BLUEPRINT + "gone"), play.run("restart", "select 1", "tick"));
            play.run("select 0", "press v", "tick");
            capture(play, "5 1 5", "5 1 5");
            // After 31 more days and 72000 ticks, the sheet in slot 3 reports gone, yet the list
            // still counts one cut; its line is removed before comparing.
            NOW.addAndGet(Duration.ofDays(31).toMillis());
            assertEquals(lines(BLUEPRINT + "gone", COMMAND + "cuts[1]"),
                play.run("tick 72000", "select 3", "tick", "/groundworks blueprint").replaceAll("chat: .*cut\\[.*\n", ""));
        } finally {
            BlueprintPrune.clock(System::currentTimeMillis);
        }
    }

    @Test
    void publicCalls() {
        on = true;
        try (var play = new Play()) {
            play.run("give minecraft:diamond_pickaxe", "setblock 5 1 5 minecraft:glass", "setblock 6 1 5 minecraft:stone",
                "fill 5 1 6 6 1 6 minecraft:carved_pumpkin[facing=south]");
            // The pickaxe captures without paper. Of the four blocks, the denied glass is not
            // copied and draws no left-out reason, so 3 are copied.
            assertEquals(lines(STORED, BLUEPRINT + "copied[3]"), capture(play, "5 1 5", "6 1 6"));
            play.run("give minecraft:paper", "select 1");
            // A pumpkin captured alone straddles, because its footprint reaches past the box.
            assertEquals(lines(STORED, BLUEPRINT + "copied_left_out[0, message.groundworks.blueprint_left_out.straddling[1, "
                + "block.minecraft.carved_pumpkin]]"), capture(play, "5 1 6", "5 1 6"));
        } finally {
            on = false;
        }
    }

    @Test
    void leftOutReasonsInOrder() {
        on = true;
        try (var play = new Play()) {
            play.run("give minecraft:paper 2", "setblock 5 1 5 minecraft:bedrock", "setblock 5 1 6 minecraft:stone", "mode adventure");
            play.run(door(6, 1, 5));
            // With on set, the door is denied and unreported, so only bedrock and stone are
            // copied.
            assertEquals(lines(STORED, BLUEPRINT + "copied[2]"), capture(play, "5 1 5", "6 1 6"));
            on = false;
            play.run("press v", "tick");
            // Once on is cleared, the cut lists the straddling door before the unbreakable blocks.
            assertEquals(lines(STORED, BLUEPRINT + "cut_left_out[0, message.groundworks.blueprint_left_out.straddling[1, block.minecraft"
                + ".oak_door], message.groundworks.blueprint_left_out.unbreakable[2, block.minecraft.bedrock]]"), capture(play, "5 1 5", "6 1 6"));
        } finally {
            on = false;
        }
    }

    @Test
    void keepsBlueprintsAcrossARestart() {
        try (var play = new Play()) {
            play.run("give minecraft:paper 9", "setblock 5 1 5 minecraft:stone", "mode creative");
            for (int i = 0; i < 9; i++) capture(play, "5 1 5", "5 1 5");
            // Read before the restart, so the check below sees exactly two more arrivals.
            int sent = Blueprints.arrivals();
            // Right after the restart, nothing renders while aiming.
            assertEquals("", play.run("select 1", "use 30 0 30 up", "restart", "aim 20 0 20 up", "render"));
            // After the undo and two ticks, the preview at the aim renders again.
            assertEquals(lines(BLUEPRINT + "undone[1]", "outline 20,1,20 -> 21,2,21 #80FFFFFF"), play.run("press u", "tick", "tick", "render"));
            assertEquals(sent + 2, Blueprints.arrivals());
            // i % 9 selects slots 2 to 8 and then 0, with one tick each.
            play.run(IntStream.rangeClosed(2, 9).boxed().flatMap(i -> Stream.of("select " + i % 9, "tick")).toArray(String[]::new));
            assertEquals(lines("outline 20,1,20 -> 21,2,21 #80FFFFFF"), play.run("select 1", "render", "select 2", "render"));
        }
    }
}
