/*
 * Tests AssemblyShape. Its CODEC accepts a valid shape and gives a specific message for each bad
 * declaration. Each test reads the heights positions gives for a spot and a face. fill picks a
 * block for each position from the stock the player holds.
 */
package io.github.quavotor.groundworks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

class AssemblyShapeTest {
    /**
     * Builds a shape whose legend always maps K to beacon and X to dirt, with any extra entries
     * appended, and returns the codec's error message or ok.
     */
    private static String read(String key, String legend, String layers) {
        var json = "{\"key\":\"" + key + "\",\"legend\":{\"K\":\"minecraft:beacon\",\"X\":\"minecraft:dirt\"" + legend
                + "},\"layers\":" + layers + "}";
        var shape = AssemblyShape.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json));
        return shape.error().map(error -> error.message()).orElse("ok");
    }

    @Test
    void declarationsRefused() {
        // A letter may map to empty, or to a tag with a default.
        assertEquals("ok", read("K", ",\".\":\"empty\",\"T\":{\"tag\":\"a:b\",\"default\":\"a:c\"}", "[[\"X.\"],[\"KT\"]]"));
        assertEquals("the key is one letter, got 'KX'", read("KX", "", "[[\"K\"]]"));
        assertEquals("a legend names one letter, not a space, got 'YY'", read("K", ",\"YY\":\"a:b\"", "[[\"K\"]]"));
        assertEquals("a legend names one letter, not a space, got ' '", read("K", ",\" \":\"a:b\"", "[[\"K\"]]"));
        // A key mapped to empty is refused, as the key must be a block.
        assertEquals("the legend names no block for the key 'E'", read("E", ",\"E\":\"empty\"", "[[\"E\"]]"));
        // Every layer is compared with the first for both its row count and its row length.
        assertEquals("every layer has 1 rows of 2 letters, as the first does, got [X]", read("K", "", "[[\"KX\"],[\"X\"]]"));
        assertEquals("every layer has 1 rows of 1 letters, as the first does, got [X, X]", read("K", "", "[[\"K\"],[\"X\",\"X\"]]"));
        assertEquals("the legend doesn't name the letter 'Z'", read("K", "", "[[\"KZ\"]]"));
        // The space in this row draws no error of its own; the only error is the missing key.
        assertEquals("the shape has no Key 'K'", read("K", "", "[[\"X \"]]"));
        assertEquals("the shape has 2 Keys 'K', not one", read("K", "", "[[\"KK\"]]"));
        // An empty list of layers fails, whatever its message.
        assertNotEquals("ok", read("K", "", "[]"));
    }

    @Test
    void positionsHangFromADownwardFace() {
        var shape = AssemblyShape.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(
                "{\"key\":\"K\",\"legend\":{\"K\":\"a:k\",\"X\":\"a:x\"},\"layers\":[[\"X\"],[\"K\"],[\"X\"]]}")).getOrThrow();
        var spot = new BlockPos(0, 5, 0);
        // Facing UP, the shape spans y 5 to 7 from the spot, and the key, at y 6, is listed after
        // the other letters.
        assertEquals(List.of(5, 7, 6), shape.positions(spot, Direction.UP, Direction.SOUTH).stream().map(at -> at.pos().getY()).toList());
        // Facing DOWN, the shape spans y 3 to 5 and ends at the spot, again with the key last.
        assertEquals(List.of(3, 5, 4), shape.positions(spot, Direction.DOWN, Direction.SOUTH).stream().map(at -> at.pos().getY()).toList());
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("a", path);
    }

    @Test
    void fillFromHeldStock() {
        var tag = new AssemblyShape.Legend.Tag(id("t"), id("default"));
        var dirt = new AssemblyShape.Legend.Block(id("dirt"));
        var positions = List.of(tag, tag, dirt, tag, tag);
        // Dirt held at zero counts as not held.
        var held = Map.of(id("gold"), 1, id("iron"), 2, id("dirt"), 0);
        var members = Map.of(id("t"), List.of(id("gold"), id("iron"), id("emerald")));
        // With the flag false, both iron go to the first two tag positions and the gold to the
        // next; the last falls back to the default. Dirt and the default are reported missing, one
        // each.
        var fill = AssemblyShape.fill(positions, held, members::get, false);
        assertEquals(List.of(id("iron"), id("iron"), id("dirt"), id("gold"), id("default")), fill.blocks());
        var missing = new LinkedHashMap<Identifier, Integer>();
        missing.put(id("dirt"), 1);
        missing.put(id("default"), 1);
        assertEquals(missing, fill.missing());
        // With the flag true, every tag position keeps to iron past its stock of two, and nothing
        // is reported missing.
        fill = AssemblyShape.fill(positions, held, members::get, true);
        assertEquals(List.of(id("iron"), id("iron"), id("dirt"), id("iron"), id("iron")), fill.blocks());
        assertEquals(Map.of(), fill.missing());
        // With nothing held, a tag falls back to its default and a block stays itself.
        assertEquals(List.of(id("default"), id("dirt")), AssemblyShape.fill(List.of(tag, dirt), Map.of(), members::get, true).blocks());
    }
}
