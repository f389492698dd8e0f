package io.github.quavotor.groundworks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Plans an assembly's placement against the world as seen through {@link Ground}:
 * which spaces are taken, which blocks fill the shape's tags, and what the held
 * stock falls short of.
 */
final class AssemblyPlanning {

    // Not instantiable.
    private AssemblyPlanning() {}

    /**
     * Everything the planning sees of the world.
     */
    interface Ground {
        /** Whether the game knows this block. */
        boolean knows(Identifier block);

        /** Whether the position already holds what the legend asks for. */
        boolean holds(BlockPos pos, AssemblyShape.Legend.Laid legend);

        /** Whether a block can take this space. */
        boolean replaceable(BlockPos pos);

        /** Whether clearing the space would change it. */
        boolean clearChanges(BlockPos pos);

        /** The other half of a two-block block at {@code pos}, or {@code null} when there is none. */
        @Nullable BlockPos otherHalf(BlockPos pos);

        /** Whether the space lies inside the world. */
        boolean inWorld(BlockPos pos);

        /** The state the block would take at {@code pos}. */
        BlockState state(Identifier block, BlockPos pos);

        /** Whether an entity is in the way of the state landing there. */
        boolean entityInTheWay(BlockPos pos, BlockState state);

        /**
         * How the key goes in at {@code pos}, given the {@code cleared} spaces and the
         * {@code others} placed before it.
         */
        KeyPlacing key(BlockPos pos, List<BlockPos> cleared, List<PlacementPlan.Placed> others);
    }

    /** The key's state, and its refusal if any. */
    record KeyPlacing(BlockState state, Refusal.@Nullable Assembly refusal) {}

    /** Why a space can't take its part. */
    enum Taken {
        NOT_REPLACEABLE,
        OUTSIDE_THE_WORLD,
        ENTITY_IN_THE_WAY,
        KEY_REFUSED
    }

    /**
     * The planned build, the spaces that are taken and why, and the shortfall.
     *
     * @param missing the blocks the held stock falls short of, by count
     */
    record Planned(PlacementPlan plan, Map<BlockPos, Taken> taken, Map<Identifier, Integer> missing) {}

    /**
     * Plan the build at {@code positions}, the key last, or {@code null} when the shape
     * names a block the game doesn't know.
     *
     * <p>Taken spaces don't stop the plan; they are recorded and turned into its refusal.</p>
     */
    static @Nullable Planned plan(List<AssemblyShape.At> positions, Identifier keyBlock, Ground ground,
            Map<Identifier, Integer> held, Function<Identifier, List<Identifier>> members, boolean free) {
        final List<AssemblyShape.At> wanting = new ArrayList<>(positions.size());
        final List<AssemblyShape.Legend.Laid> legends = new ArrayList<>(positions.size());
        final List<BlockPos> cleared = new ArrayList<>();
        final Map<BlockPos, Taken> taken = new LinkedHashMap<>();

        for (final AssemblyShape.At at : positions.subList(0, positions.size() - 1)) {
            switch (at.legend()) {
                case AssemblyShape.Legend.Empty empty -> {
                    if (!ground.replaceable(at.pos()))
                        taken.put(at.pos(), Taken.NOT_REPLACEABLE);
                    else if (ground.clearChanges(at.pos()))
                        cleared.add(at.pos());  // Only spaces that clearing would change.
                }
                case AssemblyShape.Legend.Laid laid -> {
                    if (laid instanceof AssemblyShape.Legend.Block named && !ground.knows(named.id()))
                        return null;
                    if (!ground.holds(at.pos(), laid)) {
                        wanting.add(at);
                        legends.add(laid);
                    }
                }
            }
        }

        // Other halves outside the shape are cleared along with their cleared half.
        clearedWithTheirOtherHalves(ground, cleared, positions);

        // The key takes its block, filled last.
        legends.add(new AssemblyShape.Legend.Block(keyBlock));

        final AssemblyShape.Fill fill = AssemblyShape.fill(legends, held, members, free);
        final List<PlacementPlan.Placed> others = new ArrayList<>(wanting.size());
        for (int i = 0; i < wanting.size(); i++) {
            if (!ground.knows(fill.blocks().get(i)))  // A tag may resolve to a block
                return null;                          // the game doesn't know.
            final BlockPos pos = wanting.get(i).pos();
            final BlockState state = ground.state(fill.blocks().get(i), pos);
            others.add(new PlacementPlan.Placed(pos, state));
            final Taken why = whyTaken(ground, pos, state);
            if (why != null) taken.put(pos, why);
        }

        final BlockPos keyPos = positions.getLast().pos();
        final KeyPlacing key = ground.key(keyPos, cleared, others);
        if (key.refusal() == Refusal.Assembly.TAKEN)
            taken.put(keyPos, Taken.KEY_REFUSED);

        final List<PlacementPlan.Placed> blocks = new ArrayList<>(others);
        blocks.add(new PlacementPlan.Placed(keyPos, key.state()));

        final PlacementPlan plan = new PlacementPlan(blocks, List.of(), cleared, refusal(positions, taken, key));
        return new Planned(plan, taken, fill.missing());
    }

    /** Why the space can't take {@code state}, or {@code null} when it can. */
    private static @Nullable Taken whyTaken(Ground ground, BlockPos pos, BlockState state) {
        if (!ground.inWorld(pos)) return Taken.OUTSIDE_THE_WORLD;
        if (!ground.replaceable(pos)) return Taken.NOT_REPLACEABLE;
        if (ground.entityInTheWay(pos, state)) return Taken.ENTITY_IN_THE_WAY;
        return null;
    }

    /** The reason held against the whole build--the first taken space in shape order, else the key's--or {@code null}. */
    static @Nullable Refusal refusal(List<AssemblyShape.At> positions, Map<BlockPos, Taken> taken, KeyPlacing key) {
        final Optional<BlockPos> firstTaken = positions.stream().map(AssemblyShape.At::pos)
                .filter(taken::containsKey).findFirst();
        if (firstTaken.isPresent()) return new Refusal.At(Refusal.Assembly.TAKEN, firstTaken.get());
        if (key.refusal() == Refusal.Assembly.KEY_WOULD_NOT_STAND)
            return new Refusal.At(Refusal.Assembly.KEY_WOULD_NOT_STAND, positions.getLast().pos());
        return null;
    }

    /** Add the other half of each cleared space, where it lies outside the shape. */
    private static void clearedWithTheirOtherHalves(Ground ground, List<BlockPos> cleared, List<AssemblyShape.At> positions) {
        final Set<BlockPos> shaped = new HashSet<>();
        positions.forEach(at -> shaped.add(at.pos()));
        for (final BlockPos pos : List.copyOf(cleared)) {
            final BlockPos other = ground.otherHalf(pos);
            if (other != null && !shaped.contains(other)) cleared.add(other);
        }
    }
}
