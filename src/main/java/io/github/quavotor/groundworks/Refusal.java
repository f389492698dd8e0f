/*
 * Each acting system declares its own enum of refusal reasons under this one interface, so a check
 * can return any of them as a single Refusal type and a caller can tell the systems apart by the
 * enum's type. Reasons with the same name in different enums, such as MAY_NOT_BUILD, stay distinct
 * constants. Only the Blueprint reasons carry a message key, and At can pair any reason, even
 * another At, with a position.
 */
package io.github.quavotor.groundworks;

import net.minecraft.core.BlockPos;

/**
 * Why an action is refused. Each system has its own enum of reasons; {@link At} wraps any of them
 * together with the position it concerns.
 */
public interface Refusal {
    /** The world itself refused, as vanilla would. */
    enum Vanilla implements Refusal { VANILLA }

    /** Reasons a stretch is refused. */
    enum Stretch implements Refusal { BEHIND_THE_LOOK, NOT_ENOUGH_ITEMS, NO_ROOM_TO_RETURN, MAY_NOT_BUILD, NO_ANCHOR_IN_A_COLUMN }

    /** Reasons a fast replace is refused. */
    enum FastReplace implements Refusal { NO_ROOM_TO_RETURN, MAY_NOT_BUILD, PLANS_ELSEWHERE, LEAVES_A_GAP }

    /** Reasons a footprint is refused. */
    enum Footprint implements Refusal { BLOCKED }

    /** Reasons an assembly is refused. */
    enum Assembly implements Refusal { TAKEN, KEY_WOULD_NOT_STAND, MAY_NOT_BUILD, NOT_ENOUGH_ITEMS }

    /** Reasons a dismantle is refused. */
    enum Dismantle implements Refusal { NOT_SAME_KIND, START_GONE, WRONG_TOOL }

    /** Reasons a blueprint action is refused, each with the translation key of its message. */
    enum Blueprint implements Refusal {
        /**
         * Each key here is the blueprint prefix followed by the constant's name in lowercase, but
         * the key is stored explicitly rather than derived from the name.
         */
        TAKEN("message.groundworks.blueprint_taken"),
        CANT_BREAK("message.groundworks.blueprint_cant_break"),
        MAY_NOT_BUILD("message.groundworks.blueprint_may_not_build"),
        NOT_ENOUGH_ITEMS("message.groundworks.blueprint_not_enough_items"),
        OVER_THE_CAP("message.groundworks.blueprint_over_the_cap"),
        UNLOADED("message.groundworks.blueprint_unloaded"),
        NO_ROOM_FOR_THE_SHEET("message.groundworks.blueprint_no_room_for_the_sheet"),
        NOTHING_TO_UNDO("message.groundworks.blueprint_nothing_to_undo"),
        UNDO_IN_ANOTHER_DIMENSION("message.groundworks.blueprint_undo_in_another_dimension"),
        UNDO_UNLOADED("message.groundworks.blueprint_undo_unloaded"),
        UNDO_ON_A_CUT("message.groundworks.blueprint_undo_on_a_cut"),
        CANT_CLEAR_A_CUT("message.groundworks.blueprint_cant_clear_a_cut");

        /**
         * Set once per constant by the constructor and never changed.
         */
        private final String message;

        Blueprint(String message) {
            this.message = message;
        }

        /**
         * Package-private, so only code in this package reads the key to build a chat message.
         */
        String message() {
            return message;
        }
    }

    /** One of the reasons, at a position. {@code pos} is stored as an immutable copy. */
    record At(Refusal reason, BlockPos pos) implements Refusal {
        /**
         * The compact constructor replaces pos before the fields are assigned, so a mutable
         * position changed later by the caller does not move the stored one; a null pos throws
         * NullPointerException here, while reason is not checked.
         */
        public At {
            pos = pos.immutable();
        }
    }
}
