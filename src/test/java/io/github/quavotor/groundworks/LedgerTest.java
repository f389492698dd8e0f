/*
 * Tests Ledger's inventory arithmetic over four slots, three of them main and one outside. It
 * reports what a cost lacks, checks whether returned stacks fit once a cost is taken, takes from
 * the held slot first, and gives back only into main slots.
 */
package io.github.quavotor.groundworks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class LedgerTest {
    /**
     * Builds a stack whose key and item are the same, capped at 64.
     */
    private static Ledger.Stack<String> stack(String item, int count) {
        return new Ledger.Stack<>(item, item, count, 64);
    }

    private static List<Integer> counts(Ledger<String> ledger) {
        return List.of(ledger.count(0), ledger.count(1), ledger.count(2), ledger.count(3));
    }

    @Test
    void takesHeldFirstAndGivesBackIntoMainSlots() {
        // Slots 0 to 2 are the main inventory, 2 held; slot 3 lies outside it.
        var ledger = new Ledger<>(List.of(stack("a", 5), stack("b", 3), stack("a", 2), Ledger.Stack.<String>empty()), 2, 3);
        var cost = new LinkedHashMap<String, Integer>();
        cost.put("a", 8);
        cost.put("b", 1);
        cost.put("c", 2);
        // 'a' holds 5 + 2 = 7 of 8, so 1 is missing. 'b' is covered. 'c' lacks all 2.
        assertEquals(Map.of("a", 1, "c", 2), ledger.missing(cost));
        // Taking one 'a' empties no main slot, so the returned 'c' has nowhere to go. Taking two
        // empties held slot 2 and makes room.
        assertFalse(ledger.fits(Map.of("a", 1), List.of(stack("c", 1))));
        assertTrue(ledger.fits(Map.of("a", 2), List.of(stack("c", 1))));
        assertEquals(List.of(5, 3, 2, 0), counts(ledger));
        assertTrue(ledger.take(Map.of("a", 3)));
        // Three 'a' come from held slot 2 first (2), then 1 from slot 0, which drops from 5 to 4.
        assertEquals(List.of(4, 3, 0, 0), counts(ledger));
        // take returns false here, yet it removes one 'b': the later give of 62 fills slot 1 from
        // 2 to exactly 64.
        assertFalse(ledger.take(Map.of("b", 1)));
        assertTrue(ledger.give(false, List.of(stack("b", 62))));
        assertEquals(List.of(4, 64, 0, 0), counts(ledger));
        // 70 'c' fill the emptied main slot 2 to 64 and leave 6 over, so give reports false. Slot
        // 3 stays untouched.
        assertFalse(ledger.give(true, List.of(stack("c", 70))));
        assertEquals(List.of(4, 64, 64, 0), counts(ledger));
    }
}
