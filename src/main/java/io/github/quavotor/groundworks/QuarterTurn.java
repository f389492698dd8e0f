/*
 * Carries a paste's turn as an item component.
 */
package io.github.quavotor.groundworks;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.codec.ByteBufCodecs;

/// How many quarter turns, clockwise seen from above, a paste is turned by: 0 to 3.
public record QuarterTurn(int quarters) {
    public static final QuarterTurn NONE = new QuarterTurn(0);

    public QuarterTurn {
        // Folds any count into 0..3: -1 becomes 3, 5 becomes 1, and 4 becomes 0.
        quarters = Math.floorMod(quarters, 4);
    }

    static DataComponentType<QuarterTurn> componentType() {
        // Saved values outside 0..3 fail to decode, while synced ints of any size are folded by
        // the constructor.
        return DataComponentType.<QuarterTurn>builder()
                .persistent(Codec.intRange(0, 3).xmap(QuarterTurn::new, QuarterTurn::quarters))
                .networkSynchronized(ByteBufCodecs.VAR_INT.map(QuarterTurn::new, QuarterTurn::quarters))
                .build();
    }
}
