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
    static final String B = "action bar: message.groundworks.blueprint_", C = "chat: command.groundworks.blueprint.",
            STORED = B + "corner_stored", SHEET = "{\"id\":\"minecraft:paper\",\"count\":1,\"components\":{\"groundworks:blueprint\"",
            CHEST = "minecraft:chest{\"Items\":[{\"Slot\":0,\"item\":{\"id\":\"minecraft:dirt\",\"count\":5}}]}";
    static volatile boolean on;
    static final AtomicLong NOW = new AtomicLong();

    static {
        Blueprints.sheets(s -> on && s.is(Items.DIAMOND_PICKAXE));
        Blueprints.denies(s -> on && (s.is(Blocks.GLASS) || s.is(Blocks.OAK_DOOR)));
        Footprint.declare(b -> on && b == Blocks.CARVED_PUMPKIN, new FootprintShape(List.of(new FootprintShape.Local(0, 0, 1))));
    }

    static String l(String... lines) {
        return String.join("\n", lines) + "\n";
    }

    static String cap(Play p, String a, String b) {
        return p.run("sneak on", "use " + a + " up", "sneak off", "use " + b + " up");
    }

    static String[] door(int x, int y, int z) {
        return new String[] {"setblock " + x + " " + y + " " + z + " minecraft:oak_door[half=lower]",
            "setblock " + x + " " + (y + 1) + " " + z + " minecraft:oak_door[half=upper]"};
    }

    static String[] full() {
        return IntStream.range(1, 36).mapToObj(i -> "give minecraft:stone 1 " + i).toArray(String[]::new);
    }

    @Test
    void marksAndClearsACorner() {
        try (var p = new Play()) {
            assertEquals(l(STORED, B + "corner_cleared"),
                p.run("give minecraft:paper", "sneak on", "use 3 0 4 up", "use-air", "sneak off", "use 5 0 5 up"));
        }
    }

    @Test
    void capturesACopy() {
        try (var p = new Play()) {
            p.run("give minecraft:paper 2", "fill 5 1 5 6 1 5 minecraft:stone");
            p.run(door(6, 1, 6));
            String out = cap(p, "5 1 5", "6 1 6") + p.run("inventory");
            assertTrue(out.startsWith(l(STORED, B + "copied_left_out[2, message.groundworks.blueprint_left_out"
                + ".straddling[1, block.minecraft.oak_door]]", "selected: 0",
                "0: {\"id\":\"minecraft:paper\",\"count\":1}") + "1: " + SHEET), out);
        }
    }

    @Test
    void captureRefusals() throws Exception {
        try (var p = new Play()) {
            GroundworksConfig.SPEC.load(Files.writeString(Files.createTempFile("gw", ".toml"), "max_selection = 8"));
            p.run("give minecraft:paper 2");
            p.run(door(1, 1, 1));
            assertEquals(l(STORED, B + "over_the_cap[27, 8]", "outline 0,1,0 -> 1,2,1 #C0FFFFFF", "outline 0,1,0 -> 3,4,3 #C0FFFFFF"),
                cap(p, "0 1 0", "2 3 2") + p.run("aim 2 3 2 up", "render", "aim none"));
            assertEquals(l(STORED, B + "unloaded"), cap(p, "63 1 0", "64 1 0"));
            p.run(full());
            assertEquals(l(STORED, B + "no_room_for_the_sheet"), cap(p, "0 1 0", "1 1 0"));
        }
    }

    @Test
    void capturesACut() {
        try (var p = new Play()) {
            p.run("give minecraft:paper", "setblock 2 1 0 minecraft:bedrock", "setblock 1 1 1 " + CHEST,
                "setblock 0 1 2 minecraft:torch", "press v", "tick");
            p.run(door(2, 1, 2));
            assertEquals(l(STORED, B + "cut_left_out[2, message.groundworks.blueprint_left_out.straddling[1, "
                    + "block.minecraft.oak_door], message.groundworks.blueprint_left_out.unbreakable[1, block.minecraft.bedrock]]",
                    "2 1 0 minecraft:bedrock", "1 1 1 minecraft:air", "2 1 2 minecraft:oak_door[facing=north,half=lower]",
                    "ServerPlayer 0.5 1.0 0.5"),
                cap(p, "0 1 0", "2 1 2") + p.run("show 2 1 0", "show 1 1 1", "show 2 1 2", "entities"));
        }
    }

    @Test
    void stepsTheChoice() {
        try (var p = new Play()) {
            p.run("give minecraft:paper", "setblock 5 1 5 minecraft:stone");
            assertEquals(l(B + "cutting", B + "copying", B + "cutting"),
                p.run("press v", "press v", "press v shift", "tick"));
            cap(p, "5 1 5", "5 1 5");
            assertEquals(l(B + "pasting_air", B + "skipping_air"), p.run("press v", "press v shift", "tick"));
        }
    }

    @Test
    void pastesACopy() {
        try (var p = new Play()) {
            p.run("give minecraft:paper", "setblock 5 1 5 minecraft:wall_torch[facing=west]", "setblock 6 1 5 minecraft:oak_planks",
                "setblock 6 2 5 minecraft:stone", "mode survival");
            cap(p, "5 1 5", "6 2 5");
            assertEquals(l(B + "not_enough_items[message.groundworks.assembly_missing_item[1, block.minecraft.oak_planks], "
                    + "message.groundworks.assembly_missing_item[1, block.minecraft.stone], "
                    + "message.groundworks.assembly_missing_item[1, block.minecraft.torch]]"), p.run("use 20 0 20 up"));
            p.run("give minecraft:stone", "give minecraft:oak_planks", "give minecraft:torch",
                "component groundworks:quarter_turn 1", "use 20 0 20 up");
            assertEquals(l("20 1 19 minecraft:wall_torch[facing=north]", "20 2 19 minecraft:air", "20 1 20 minecraft:oak_planks",
                "20 2 20 minecraft:stone", "selected: 0"), p.run("show 20 1 19 20 2 20", "inventory").replaceAll("0: .*\n", ""));
        }
    }

    @Test
    void pasteRefusalsAndAir() {
        try (var p = new Play()) {
            p.run("give minecraft:paper", "setblock 5 1 5 minecraft:stone", "mode survival", "give minecraft:stone 1 1");
            cap(p, "5 1 5", "6 2 5");
            assertEquals(l(B + "taken", B + "may_not_build"),
                p.run("setblock 19 1 20 minecraft:dirt", "use 20 0 20 up", "mode adventure", "use 30 0 30 up", "mode survival"));
            p.run("press v", "tick", "setblock 40 2 40 minecraft:bedrock");
            assertEquals(l(B + "cant_break"), p.run("use 40 0 40 up"));
            assertEquals(l("39 1 40 minecraft:stone", "40 1 40 minecraft:air", "39 2 40 minecraft:air", "40 2 40 minecraft:air",
                    "1: {\"id\":\"minecraft:dirt\",\"count\":1}"),
                p.run("setblock 40 2 40 minecraft:air", "setblock 40 1 40 minecraft:dirt", "use 40 0 40 up",
                    "show 39 1 40 40 2 40", "inventory").replaceAll("(selected|0): .*\n", ""));
        }
    }

    @Test
    void pastesACutOnce() {
        try (var p = new Play()) {
            p.run("give minecraft:paper", "setblock 1 1 1 " + CHEST, "setblock 0 1 2 minecraft:torch", "press v", "tick");
            cap(p, "0 1 1", "1 1 2");
            assertEquals(l("21 10 20 minecraft:air", "22 10 19 minecraft:chest[facing=north,waterlogged=false] "
                    + "{\"id\":\"minecraft:chest\",\"x\":22,\"y\":10,\"z\":19,\"Items\":[{\"Slot\":0,\"item\":"
                    + "{\"id\":\"minecraft:dirt\",\"count\":5}}]}", "ItemEntity 0.5 1.0 0.5 {\"id\":\"minecraft:torch\",\"count\":1}",
                    "ServerPlayer 0.5 1.0 0.5", "selected: 0", "0: {\"id\":\"minecraft:paper\",\"count\":1}", C + "none"),
                p.run("mode survival", "setblock 20 10 20 minecraft:stone", "use 20 10 20 east", "show 21 10 20", "show 22 10 19",
                    "entities", "inventory", "/groundworks blueprint"));
        }
    }

    @Test
    void undoesThePaste() {
        try (var p = new Play()) {
            p.run("give minecraft:paper", "setblock 5 1 5 minecraft:stone", "setblock 6 1 5 minecraft:stone", "mode survival",
                "give minecraft:stone 4 1");
            cap(p, "5 1 5", "6 1 5");
            assertEquals(l(B + "undone[1]", "20 1 20 minecraft:dirt", "21 1 20 minecraft:air",
                    "1: {\"id\":\"minecraft:stone\",\"count\":2}", "2: {\"id\":\"minecraft:cobblestone\",\"count\":1}",
                    B + "nothing_to_undo", B + "undo_in_another_dimension"),
                p.run("use 21 0 20 up", "setblock 20 1 20 minecraft:dirt", "press u", "tick", "show 20 1 20 21 1 20", "inventory",
                    "press u", "tick", "use 31 0 30 up", "dimension nether", "press u", "tick").replaceAll("(selected|0): .*\n", ""));
        }
    }

    @Test
    void clearsASheet() {
        try (var p = new Play()) {
            p.run("give minecraft:paper", "setblock 5 1 5 minecraft:stone");
            cap(p, "5 1 5", "5 1 5");
            assertEquals(l(B + "cleared", "selected: 0", "0: {\"id\":\"minecraft:paper\",\"count\":1}", B + "cutting"),
                p.run("sneak on", "use-air", "sneak off", "inventory", "press v", "tick"));
            cap(p, "5 1 5", "5 1 5");
            assertEquals(l(B + "cant_clear_a_cut", B + "undo_on_a_cut"), p.run("sneak on", "use-air", "press u", "tick"));
        }
    }

    @Test
    void showsTheTooltip() {
        try (var p = new Play()) {
            p.run("give minecraft:paper", "setblock 5 1 5 minecraft:stone", "sneak on", "use 5 1 5 up", "sneak off");
            String t = "tooltip.groundworks.blueprint_", copy = l("item.groundworks.blueprint", t + "copy", t + "size[1, 2, 2, 1]");
            assertEquals(l("item.minecraft.paper", t + "corner[5, 1, 5]", B + "copied[1]") + copy + l(B + "pasting_air")
                    + copy + l(t + "pasting_air"),
                p.run("tooltip", "use 6 2 5 up", "tooltip", "press v", "tick", "tooltip"));
        }
    }

    @Test
    void previewsTheSelection() {
        try (var p = new Play()) {
            p.run("give minecraft:paper", "sneak on", "use 0 1 0 up", "sneak off");
            p.run(door(1, 1, 1));
            assertEquals(l("outline 0,1,0 -> 1,2,1 #C0FFFFFF", "outline 0,1,0 -> 2,2,2 #C0FFFFFF",
                    "outline 1,1,1 -> 2,2,2 #C0FF4040", "outline 0,1,0 -> 1,2,1 #C0FFFFFF"),
                p.run("aim 1 1 1 up", "render", "aim none", "render"));
        }
    }

    @Test
    void listsAndGivesCuts() {
        BlueprintPrune.clock(NOW::get);
        try (var p = new Play()) {
            NOW.set(0);
            p.run("give minecraft:paper 2", "setblock 5 1 5 minecraft:stone", "press v", "tick");
            cap(p, "5 1 5", "5 1 5");
            NOW.set(Duration.ofHours(2).toMillis());
            p.run("select 1", "tick", "select 0");
            NOW.set(Duration.ofHours(25).toMillis());
            String list = p.run("/groundworks blueprint");
            var id = Pattern.compile("cut\\[(\\S+)\\{").matcher(list).results().findFirst().orElseThrow().group(1);
            assertEquals(l(C + "cuts[1]", C + "cut[" + id + "{click:suggest_command /groundworks blueprint give " + id
                + "}, Player, 1×1×1, command.groundworks.blueprint.days[1], command.groundworks.blueprint.hours[23]]"), list);
            p.run("press v", "tick");
            String copy = cap(p, "5 1 5", "5 1 5") + p.run("inventory");
            var ints = Pattern.compile("blueprint\":\\[(-?\\d+),(-?\\d+),(-?\\d+),(-?\\d+)]").matcher(copy).results()
                .findFirst().orElseThrow();
            long[] w = IntStream.rangeClosed(1, 4).mapToLong(i -> Integer.parseInt(ints.group(i)) & 0xffffffffL).toArray();
            var copyId = new UUID(w[0] << 32 | w[1], w[2] << 32 | w[3]);
            p.run(full());
            assertEquals(l(C + "no_such_cut[" + copyId + "]", C + "no_such_cut[00000000-0000-0000-0000-000000000001]",
                    C + "given[" + id + ", Player]", "chat: command.unknown.argument"),
                p.run("/groundworks blueprint give " + copyId, "/groundworks blueprint give 00000000-0000-0000-0000-000000000001",
                    "/groundworks blueprint give " + id, "op off", "/groundworks blueprint"));
            String left = p.run("give minecraft:dirt", "tick 6000", "entities");
            assertTrue(left.contains("ItemEntity 0.5 1.0 0.5 " + SHEET) && !left.contains("dirt"), left);
        } finally {
            BlueprintPrune.clock(System::currentTimeMillis);
        }
    }

    @Test
    void prunesUnusedCopies() {
        BlueprintPrune.clock(NOW::get);
        try (var p = new Play()) {
            NOW.set(0);
            p.run("give minecraft:paper 4", "setblock 5 1 5 minecraft:stone");
            cap(p, "5 1 5", "5 1 5");
            p.run("press v", "tick");
            cap(p, "5 1 5", "5 1 5");
            NOW.set(Duration.ofDays(30).toMillis() + 1);
            assertEquals(l(B + "gone"), p.run("restart", "select 1", "tick"));
            p.run("select 0", "press v", "tick");
            cap(p, "5 1 5", "5 1 5");
            NOW.addAndGet(Duration.ofDays(31).toMillis());
            assertEquals(l(B + "gone", C + "cuts[1]"),
                p.run("tick 72000", "select 3", "tick", "/groundworks blueprint").replaceAll("chat: .*cut\\[.*\n", ""));
        } finally {
            BlueprintPrune.clock(System::currentTimeMillis);
        }
    }

    @Test
    void publicCalls() {
        on = true;
        try (var p = new Play()) {
            p.run("give minecraft:diamond_pickaxe", "setblock 5 1 5 minecraft:glass", "setblock 6 1 5 minecraft:stone",
                "fill 5 1 6 6 1 6 minecraft:carved_pumpkin[facing=south]");
            assertEquals(l(STORED, B + "copied[3]"), cap(p, "5 1 5", "6 1 6"));
            p.run("give minecraft:paper", "select 1");
            assertEquals(l(STORED, B + "copied_left_out[0, message.groundworks.blueprint_left_out.straddling[1, "
                + "block.minecraft.carved_pumpkin]]"), cap(p, "5 1 6", "5 1 6"));
        } finally {
            on = false;
        }
    }

    @Test
    void leftOutReasonsInOrder() {
        on = true;
        try (var p = new Play()) {
            p.run("give minecraft:paper 2", "setblock 5 1 5 minecraft:bedrock", "setblock 5 1 6 minecraft:stone", "mode adventure");
            p.run(door(6, 1, 5));
            assertEquals(l(STORED, B + "copied[2]"), cap(p, "5 1 5", "6 1 6"));
            on = false;
            p.run("press v", "tick");
            assertEquals(l(STORED, B + "cut_left_out[0, message.groundworks.blueprint_left_out.straddling[1, block.minecraft"
                + ".oak_door], message.groundworks.blueprint_left_out.unbreakable[2, block.minecraft.bedrock]]"), cap(p, "5 1 5", "6 1 6"));
        } finally {
            on = false;
        }
    }

    @Test
    void keepsBlueprintsAcrossARestart() {
        try (var p = new Play()) {
            p.run("give minecraft:paper 9", "setblock 5 1 5 minecraft:stone", "mode creative");
            for (int i = 0; i < 9; i++) cap(p, "5 1 5", "5 1 5");
            int sent = Blueprints.arrivals();
            assertEquals("", p.run("select 1", "use 30 0 30 up", "restart", "aim 20 0 20 up", "render"));
            assertEquals(l(B + "undone[1]", "outline 20,1,20 -> 21,2,21 #80FFFFFF"), p.run("press u", "tick", "tick", "render"));
            assertEquals(sent + 2, Blueprints.arrivals());
            p.run(IntStream.rangeClosed(2, 9).boxed().flatMap(i -> Stream.of("select " + i % 9, "tick")).toArray(String[]::new));
            assertEquals(l("outline 20,1,20 -> 21,2,21 #80FFFFFF"), p.run("select 1", "render", "select 2", "render"));
        }
    }
}
