/*
 * Checks the order in which Laying.refusal reports reasons. Build permission comes first, then the
 * caller's own refusal, then whether there are enough items, then whether there is room to return.
 * Each supplier is asked only when its reason is set.
 */
package io.github.quavotor.groundworks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

class LayingTest {
    /**
     * Gives a refusal for each of the three checks, so none is skipped.
     */
    private static final Laying.Reasons ALL = new Laying.Reasons(
            Refusal.Stretch.MAY_NOT_BUILD, Refusal.Stretch.NOT_ENOUGH_ITEMS, Refusal.Stretch.NO_ROOM_TO_RETURN);
    private static final BooleanSupplier NO = () -> false, YES = () -> true;

    @Test
    void refusalsInOrder() {
        var own = Refusal.Stretch.BEHIND_THE_LOOK;
        assertEquals(Refusal.Stretch.MAY_NOT_BUILD, Laying.refusal(false, own, NO, NO, ALL));
        assertEquals(own, Laying.refusal(true, own, NO, NO, ALL));
        // The first supplier answers whether items suffice: false yields NOT_ENOUGH_ITEMS.
        assertEquals(Refusal.Stretch.NOT_ENOUGH_ITEMS, Laying.refusal(true, null, NO, NO, ALL));
        // With items present, the second supplier answers whether returns fit: false yields
        // NO_ROOM_TO_RETURN.
        assertEquals(Refusal.Stretch.NO_ROOM_TO_RETURN, Laying.refusal(true, null, YES, NO, ALL));
        assertNull(Laying.refusal(true, null, YES, YES, ALL));
        BooleanSupplier unasked = () -> { throw new AssertionError("asked"); };
        // Null reasons turn those checks off; the throwing suppliers prove neither is called.
        assertNull(Laying.refusal(true, null, unasked, unasked, new Laying.Reasons(Refusal.Stretch.MAY_NOT_BUILD, null, null)));
    }
}
