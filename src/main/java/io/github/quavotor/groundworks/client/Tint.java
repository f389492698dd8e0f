package io.github.quavotor.groundworks.client;

import io.github.quavotor.groundworks.PlacementPlan;

import net.minecraft.core.BlockPos;

/** The colour a placement preview highlight is drawn in. */
final class Tint {

    /** ARGB alpha for the highlight fill. */
    private static final int ALPHA = 128;

    /** An accepted placement's write: white. */
    static final int ACCEPTED = (ALPHA << 24) | 0xFFFFFF;
    /** A refused placement: red. */
    static final int REFUSED = (ALPHA << 24) | 0xFF4040;
    /** An accepted placement's overwrite: blue, so an overwritten block reads differently from fresh ground. */
    static final int REPLACE = (ALPHA << 24) | 0x4080FF;

    private Tint() {
    }

    /**
     * The colour for a preview highlighted whole-assembly rather than per-cell: {@link #REFUSED} for a
     * refused plan, {@link #REPLACE} for a replacing one, {@link #ACCEPTED} otherwise.
     */
    static int of(PlacementPlan plan) {
        if (plan.isRefused()) {
            return REFUSED;
        }

        return plan.isReplace() ? REPLACE : ACCEPTED;
    }

    /**
     * The colour for {@code cell}: {@link #REFUSED} for every cell of a refused preview, {@link
     * #REPLACE} for an accepted preview's overwritten cell, {@link #ACCEPTED} otherwise.
     */
    static int of(PlacementPlan plan, BlockPos cell) {
        if (plan.isRefused()) {
            return REFUSED;
        }

        return plan.replaces().contains(cell) ? REPLACE : ACCEPTED;
    }
}
