/*
 * Unit tests of AssemblyPlanning.plan against a stub Ground whose answers come from a map of
 * positions to words. The words are outside, solid, entity, held and half, and any word at all
 * marks a position that clearing would change. Every plan also lays a dirt key at KEY, whose
 * refusal each call chooses. The tests check which positions are taken and why, which refusal the
 * plan reports, and which positions are cleared.
 */
package io.github.quavotor.groundworks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class AssemblyPlanningTest {
    private static final Identifier DIRT = Identifier.parse("minecraft:dirt");
    private static final AssemblyShape.Legend.Block LAID = new AssemblyShape.Legend.Block(DIRT);
    private static final AssemblyShape.Legend EMPTY = AssemblyShape.Legend.Empty.INSTANCE;
    /**
     * A path of nope makes the stub's knows return false.
     */
    private static final Identifier NOPE = Identifier.parse("a:nope");
    /**
     * Appended after the given positions, so it is the last block of every plan.
     */
    private static final BlockPos KEY = new BlockPos(9, 0, 0);

    /// Plans the positions over a world where each position holds what `world` says.
    private static AssemblyPlanning.Planned plan(Map<BlockPos, String> world, Refusal.Assembly keyRefusal, Object... at) {
        var positions = new ArrayList<AssemblyShape.At>();
        // at alternates position and legend, so it needs an even length.
        for (int i = 0; i < at.length; i += 2) positions.add(new AssemblyShape.At((BlockPos) at[i], (AssemblyShape.Legend) at[i + 1]));
        positions.add(new AssemblyShape.At(KEY, LAID));
        return AssemblyPlanning.plan(positions, DIRT, new AssemblyPlanning.Ground() {
            public boolean knows(Identifier block) { return !block.getPath().equals("nope"); }
            public boolean holds(BlockPos pos, AssemblyShape.Legend.Laid legend) { return "held".equals(world.get(pos)); }
            public boolean replaceable(BlockPos pos) { return !"solid".equals(world.get(pos)); }
            public boolean clearChanges(BlockPos pos) { return world.containsKey(pos); }
            // Only half answers, pointing one block up; every other position has no other half.
            public BlockPos otherHalf(BlockPos pos) { return "half".equals(world.get(pos)) ? pos.above() : null; }
            public boolean inWorld(BlockPos pos) { return !"outside".equals(world.get(pos)); }
            public BlockState state(Identifier block, BlockPos pos) { return Blocks.DIRT.defaultBlockState(); }
            public boolean entityInTheWay(BlockPos pos, BlockState state) { return "entity".equals(world.get(pos)); }
            // Ignores what it is given and returns stone with the refusal chosen by the caller.
            public AssemblyPlanning.KeyPlacing key(BlockPos pos, List<BlockPos> cleared, List<PlacementPlan.Placed> others) {
                return new AssemblyPlanning.KeyPlacing(Blocks.STONE.defaultBlockState(), keyRefusal);
            }
        }, Map.of(), tag -> List.of(), true);
    }

    private static BlockPos x(int x) {
        return new BlockPos(x, 0, 0);
    }

    @Test
    void takenSpacesAndTheKeyRefuse() {
        // x 4 already holds its block, so it is neither taken nor placed. x 5 is solid but marked
        // empty, so it is taken yet never becomes a block.
        var world = Map.of(x(1), "outside", x(2), "solid", x(3), "entity", x(4), "held", x(5), "solid");
        var planned = plan(world, Refusal.Assembly.KEY_WOULD_NOT_STAND, x(0), LAID, x(1), LAID, x(2), LAID, x(3), LAID, x(4), LAID, x(5), EMPTY);
        assertEquals(Map.of(x(1), AssemblyPlanning.Taken.OUTSIDE_THE_WORLD, x(2), AssemblyPlanning.Taken.NOT_REPLACEABLE,
                x(3), AssemblyPlanning.Taken.ENTITY_IN_THE_WAY, x(5), AssemblyPlanning.Taken.NOT_REPLACEABLE), planned.taken());
        // With several positions taken, the refusal points at the first, x 1, even though the
        // key's own refusal was KEY_WOULD_NOT_STAND.
        assertEquals(new Refusal.At(Refusal.Assembly.TAKEN, x(1)), planned.plan().refusal());
        assertEquals(List.of(x(0), x(1), x(2), x(3), KEY), planned.plan().blocks().stream().map(PlacementPlan.Placed::pos).toList());
        // With nothing taken, the key's refusal is reported at the key.
        assertEquals(new Refusal.At(Refusal.Assembly.KEY_WOULD_NOT_STAND, KEY),
                plan(Map.of(), Refusal.Assembly.KEY_WOULD_NOT_STAND, x(0), LAID).plan().refusal());
        // A key refusal of TAKEN instead lists the key as KEY_REFUSED in the taken map.
        planned = plan(Map.of(), Refusal.Assembly.TAKEN, x(0), LAID);
        assertEquals(Map.of(KEY, AssemblyPlanning.Taken.KEY_REFUSED), planned.taken());
        assertEquals(new Refusal.At(Refusal.Assembly.TAKEN, KEY), planned.plan().refusal());
        // An unknown block, or a tag whose default is unknown, gives no plan at all.
        assertNull(plan(Map.of(), null, x(0), new AssemblyShape.Legend.Block(NOPE)));
        assertNull(plan(Map.of(), null, x(0), new AssemblyShape.Legend.Tag(DIRT, NOPE)));
    }

    @Test
    void emptiesClearedWithTheirOtherHalves() {
        // x 2 is left out of the clears because it is absent from the map. x 3's other half above
        // it is added after the listed positions. x 4's other half is already listed, so it
        // appears only once.
        var world = Map.of(x(1), "grass", x(3), "half", x(4), "half", x(4).above(), "grass");
        var planned = plan(world, null, x(1), EMPTY, x(2), EMPTY, x(3), EMPTY, x(4), EMPTY, x(4).above(), EMPTY);
        assertEquals(List.of(x(1), x(3), x(4), x(4).above(), x(3).above()), planned.plan().clears());
        assertNull(planned.plan().refusal());
    }
}
