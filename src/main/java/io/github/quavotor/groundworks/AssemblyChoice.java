package io.github.quavotor.groundworks;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.codec.ByteBufCodecs;

import org.jspecify.annotations.Nullable;

/**
 * A choice among a list of options, held as an index; absent means the starting option.
 */
public record AssemblyChoice(int index) {

    /**
     * The chosen index among {@code choices} options: {@code start} when nothing is
     * stored, the stored index wrapped into the list's range otherwise.
     */
    public static int current(@Nullable AssemblyChoice stored, int start, int choices) {
        return stored == null ? start : Math.floorMod(stored.index, choices);
    }

    /**
     * The choice after {@code stored}, or before it for {@code reverse}, wrapping around.
     * Landing on {@code start} returns {@code null}, so the starting option is stored
     * as an absent value.
     */
    public static @Nullable AssemblyChoice next(@Nullable AssemblyChoice stored, int start, int choices, boolean reverse) {
        final int index = Math.floorMod(current(stored, start, choices) + (reverse ? -1 : 1), choices);
        return index == start ? null : new AssemblyChoice(index);
    }

    static DataComponentType<AssemblyChoice> componentType() {
        return DataComponentType.<AssemblyChoice>builder()
                .persistent(Codec.intRange(0, Integer.MAX_VALUE).xmap(AssemblyChoice::new, AssemblyChoice::index))
                .networkSynchronized(ByteBufCodecs.VAR_INT.map(AssemblyChoice::new, AssemblyChoice::index))
                .build();
    }
}
