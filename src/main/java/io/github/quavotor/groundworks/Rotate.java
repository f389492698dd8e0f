package io.github.quavotor.groundworks;

import net.minecraft.world.item.ItemStack;

/// The quarter turn a stack carries.
public final class Rotate {
    private static final HeldValue<QuarterTurn> TURN =
            new HeldValue<>(() -> Groundworks.QUARTER_TURN.get(), QuarterTurn.NONE);

    private Rotate() {}

    /// The stack's quarter turn; none when it carries none.
    public static QuarterTurn turnOf(ItemStack stack) {
        return TURN.get(stack);
    }
}
