/*
 * Unit tests of blueprint rules. A box is captured into a palette plus an index array, with some
 * positions left out, and the result survives the JSON and stream codecs. A landing places a sized
 * blueprint against any face of a clicked spot, optionally turned, and rotates block states to
 * match. Paste history keeps at most ten entries and undo drops the newest. Two sheet-choice calls
 * pick an entry from the other list.
 */
package io.github.quavotor.groundworks;

import static io.github.quavotor.groundworks.SheetChoice.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.serialization.JsonOps;
import io.netty.buffer.Unpooled;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import org.junit.jupiter.api.Test;

class BlueprintRulesTest {
    /**
     * Local origin, used as a box corner and as the zero point when comparing landed positions.
     */
    static final BlockPos O = new BlockPos(0, 0, 0);

    @Test
    void blocksKeepAPaletteAndLeftOutPositions() throws Exception {
        var level = new MinecraftServer(Files.createTempDirectory("w")).overworld();
        var stone = Blocks.STONE.defaultBlockState();
        level.setBlock(new BlockPos(0, 1, 0), stone, Block.UPDATE_ALL);
        level.setBlock(new BlockPos(1, 1, 0), Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(new BlockPos(1, 1, 1), stone, Block.UPDATE_ALL);
        // The box holds 8 cells; only (1,1,0) is left out, even though dirt stands there.
        var b = BlueprintBlocks.capture(level, BoundingBox.fromCorners(O, new BlockPos(1, 1, 1)), Set.of(new BlockPos(1, 1, 0)));
        assertEquals(List.of(stone, Blocks.AIR.defaultBlockState()), b.palette());
        // Indices run x fastest, then z, then y, so (1,1,0) sits at 1 + 2*0 + 4*1 = 5 and (0,1,1)
        // at 6. The four zeros of the y 0 layer show that layer reads as stone in the new world,
        // and (0,1,1) holds air, palette entry 1.
        assertArrayEquals(new int[] {0, 0, 0, 0, 0, BlueprintBlocks.LEFT_OUT, 1, 0}, b.indices());
        // 8 cells minus the left-out one minus the single air cell gives 6 standing blocks.
        assertEquals(6, b.standing());
        // The left-out entry appears in blocks() as air with its flag set, not as the dirt that
        // stands there.
        assertEquals(new BlueprintBlocks.Captured(new BlockPos(1, 1, 0), Blocks.AIR.defaultBlockState(), true), b.blocks().get(5));
        var json = BlueprintBlocks.codec().encodeStart(JsonOps.INSTANCE, b).getOrThrow();
        // The round trips compare blocks(), which carries the left-out flags as well as the
        // states.
        assertEquals(b.blocks(), BlueprintBlocks.codec().parse(JsonOps.INSTANCE, json).getOrThrow().blocks());
        var buffer = Unpooled.buffer();
        BlueprintBlocks.streamCodec().encode(buffer, b);
        assertEquals(b.blocks(), BlueprintBlocks.streamCodec().decode(buffer).blocks());
        // Size 2x2x2 needs 8 indices, so an array of 7 is rejected.
        assertThrows(IllegalArgumentException.class, () -> new BlueprintBlocks(b.size(), b.palette(), new int[7]));
    }

    @Test
    void landsAgainstEachFaceAndTurns() {
        var size = new Vec3i(5, 3, 2);
        var spot = new BlockPos(10, 64, 10);
        var corners = new ArrayList<BlockPos>();
        for (var face : List.of(Direction.UP, Direction.DOWN, Direction.EAST, Direction.WEST, Direction.SOUTH, Direction.NORTH)) {
            // Size 5x3x2 at (10,64,10): UP centres x and z, giving x = 10 - 5/2 = 8 and z = 10 -
            // 2/2 = 9. DOWN hangs below, giving y = 64 - 3 + 1 = 62. EAST and SOUTH start at the
            // spot, while WEST and NORTH end on it: x = 10 - 5 + 1 = 6 and z = 10 - 2 + 1 = 9.
            corners.add(BlueprintLanding.of(size, spot, face).origin());
        }
        // One quarter turn swaps the footprint to 2 by 5, so the centring gives x = 10 - 2/2 = 9
        // and z = 10 - 5/2 = 8.
        corners.add(BlueprintLanding.of(size, spot, Direction.UP, new QuarterTurn(1)).origin());
        assertEquals(List.of(new BlockPos(8, 64, 9), new BlockPos(8, 62, 9), new BlockPos(10, 64, 9), new BlockPos(6, 64, 9),
            new BlockPos(8, 64, 10), new BlockPos(8, 64, 9), new BlockPos(9, 64, 8)), corners);
        var stairs = Blocks.OAK_STAIRS.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.EAST);
        var facings = new ArrayList<Direction>();
        for (int q = 0; q < 4; q++) {
            var landing = BlueprintLanding.of(size, spot, Direction.UP, new QuarterTurn(q));
            // The stairs start facing east, and each quarter turn should turn them once more
            // (checked at the end).
            var facing = landing.turned(null, spot, stairs).getValue(BlockStateProperties.HORIZONTAL_FACING);
            facings.add(facing);
            // A local +x step must land one step along the turned stairs' facing, so block
            // rotation and position rotation agree.
            assertEquals(new BlockPos(facing.getStepX(), 0, facing.getStepZ()), landing.at(new BlockPos(1, 0, 0)).subtract(landing.at(O)));
            // Odd turns swap the x and z extents of the footprint.
            var footprint = q % 2 == 0 ? size : new Vec3i(2, 3, 5);
            var box = BoundingBox.fromCorners(landing.origin(), landing.origin().offset(footprint).offset(-1, -1, -1));
            var landed = new HashSet<BlockPos>();
            for (BlockPos local : BlockPos.betweenClosed(O, new BlockPos(4, 2, 1))) {
                assertTrue(box.isInside(landing.at(local)));
                landed.add(landing.at(local));
            }
            // All 5*3*2 = 30 local cells land inside the turned box at distinct positions, so the
            // mapping is one to one.
            assertEquals(30, landed.size());
        }
        assertEquals(List.of(Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.NORTH), facings);
    }

    @Test
    void undoKeepsTheLastTenPastes() {
        var stone = Blocks.STONE.defaultBlockState();
        var b = new Blueprint(new BlueprintBlocks(new Vec3i(1, 1, 1), List.of(stone), new int[1]), Blueprint.Kind.COPY,
            new UUID(0, 0), 0, List.of());
        // Undo with no pastes gives an empty history rather than failing.
        assertEquals(List.of(), b.undone().pastes());
        for (int i = 0; i < 11; i++) b = b.pasted(BlueprintPaste.of(Level.OVERWORLD, Map.of(new BlockPos(i, 0, 0), stone)));
        assertEquals(10, b.pastes().size());
        // Eleven pastes at x 0 to 10 keep only the newest ten, so the oldest left is x 1.
        assertEquals(new BlockPos(1, 0, 0), b.pastes().getFirst().laid().getFirst().pos());
        // Undo drops the newest paste (x 10), leaving x 9 last.
        assertEquals(new BlockPos(9, 0, 0), b.undone().pastes().getLast().laid().getFirst().pos());
    }

    @Test
    void aChoiceOfTheOtherListStepsFromTheFirst() {
        // In each call the arguments come from two lists, and the expected values fix which entry
        // results.
        assertEquals(COPY, current(PASTE_AIR, CAPTURE));
        assertEquals(PASTE_AIR, next(CUT, PASTE, true));
    }
}
