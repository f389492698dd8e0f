/*
 * Packs a paste's blocks for one dimension into parallel arrays: each packed position pairs with
 * an index into a palette that holds every distinct state once. `of` builds the arrays from a
 * position-to-state map, `codec` saves them, and `laid` unpacks them back into position and state
 * pairs.
 */
package io.github.quavotor.groundworks;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;
import java.util.stream.LongStream;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The blocks of a paste in one dimension, as packed positions with indices into
 * a palette of states.
 */
record BlueprintPaste(ResourceKey<Level> dimension, long[] positions,
                      List<BlockState> palette, int[] indices) {
    /**
     * The palette is copied so later changes to the caller's list can't reach it. Each position
     * needs exactly one index, so arrays of unequal length are refused.
     */
    BlueprintPaste {
        palette = List.copyOf(palette);
        if (indices.length != positions.length) {
            throw new IllegalArgumentException(
                    indices.length + " states for " + positions.length + " positions");
        }
    }

    /**
     * The palette is filled in the map's iteration order, and each new state gets the next index.
     * For example, states A, B, A give the palette [A, B] and the indices [0, 1, 0]. An empty map
     * gives empty arrays and an empty palette.
     */
    static BlueprintPaste of(ResourceKey<Level> dimension, Map<BlockPos, BlockState> laid) {
        long[] positions = new long[laid.size()];
        int[] indices = new int[laid.size()];
        List<BlockState> palette = new ArrayList<>();
        Map<BlockState, Integer> indexOf = new HashMap<>();
        int i = 0;
        for (Map.Entry<BlockPos, BlockState> entry : laid.entrySet()) {
            positions[i] = entry.getKey().asLong();
            indices[i++] = indexOf.computeIfAbsent(entry.getValue(), added -> {
                palette.add(added);
                return palette.size() - 1;
            });
        }
        return new BlueprintPaste(dimension, positions, palette, indices);
    }

    /**
     * Both arrays go through the stream codecs and are turned back into arrays. The index array is
     * saved under the key "blocks".
     */
    static Codec<BlueprintPaste> codec() {
        return RecordCodecBuilder.create(instance -> instance.group(
                Level.RESOURCE_KEY_CODEC.fieldOf("dimension").forGetter(BlueprintPaste::dimension),
                Codec.LONG_STREAM.xmap(LongStream::toArray, LongStream::of)
                        .fieldOf("positions").forGetter(BlueprintPaste::positions),
                BlockState.CODEC.listOf().fieldOf("palette").forGetter(BlueprintPaste::palette),
                Codec.INT_STREAM.xmap(IntStream::toArray, IntStream::of)
                        .fieldOf("blocks").forGetter(BlueprintPaste::indices)
        ).apply(instance, BlueprintPaste::new));
    }

    /** One block of the paste: where it lands and what it is. */
    record Laid(BlockPos pos, BlockState state) {
    }

    /**
     * Each index must lie within the palette, because `List.get` throws on an index out of range.
     */
    List<Laid> laid() {
        List<Laid> laid = new ArrayList<>(positions.length);
        for (int i = 0; i < positions.length; i++) {
            laid.add(new Laid(BlockPos.of(positions[i]), palette.get(indices[i])));
        }
        return laid;
    }
}
