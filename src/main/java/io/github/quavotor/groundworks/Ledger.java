package io.github.quavotor.groundworks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jspecify.annotations.Nullable;

/// The bookkeeping a charge balances against: the slots items can be taken from, and
/// the ones returned items can be put into.
final class Ledger<I> {

    /// A slot's contents: its item, the kind it stacks by, its count and its stack limit.
    record Stack<I>(@Nullable I item, @Nullable Object kind, int count, int max) {
        /// An empty slot.
        static <I> Stack<I> empty() {
            return new Stack<>(null, null, 0, 0);
        }

        boolean isEmpty() {
            return count <= 0;
        }

        Stack<I> withCount(int count) {
            return count <= 0 ? empty() : new Stack<>(item, kind, count, max);
        }
    }

    /// The slots, the index of the held slot, and how many slots belong to the main inventory.
    private final List<Stack<I>> slots;
    private final int held;
    private final int main;

    Ledger(List<Stack<I>> slots, int held, int main) {
        this.slots = new ArrayList<>(slots);
        this.held = held;
        this.main = main;
    }

    /// The count in one slot.
    int count(int index) {
        return slots.get(index).count();
    }

    /// How much of each cost item the slots lack; items fully covered are left out.
    Map<I, Integer> missing(Map<I, Integer> cost) {
        Map<I, Integer> have = new LinkedHashMap<>();
        for (var slot : slots) {
            if (!slot.isEmpty() && cost.containsKey(slot.item()))
                have.merge(slot.item(), slot.count(), Integer::sum);
        }

        Map<I, Integer> missing = new LinkedHashMap<>();
        cost.forEach((item, count) -> {
            int lacking = count - have.getOrDefault(item, 0);
            if (lacking > 0) missing.put(item, lacking);
        });
        return missing;
    }

    /// Takes the cost from the slots. True when this emptied a held slot that was not
    /// empty before.
    boolean take(Map<I, Integer> cost) {
        boolean heldBefore = !slots.get(held).isEmpty();

        cost.forEach((item, count) -> {
            // The held slot is spent first.
            int toTake = count - takeFrom(held, item, count);

            // The other slots cover the rest, in order.
            int i = 0;
            while (i < slots.size() && toTake > 0) {
                toTake -= takeFrom(i, item, toTake);
                i++;
            }
        });

        return heldBefore && slots.get(held).isEmpty();
    }

    /// Takes up to the asked amount of an item from one slot and returns how much was taken.
    private int takeFrom(int index, I item, int toTake) {
        Stack<I> slot = slots.get(index);
        if (slot.isEmpty() || !slot.item().equals(item)) return 0;

        int taken = Math.min(toTake, slot.count());
        slots.set(index, slot.withCount(slot.count() - taken));
        return taken;
    }

    /// Whether the returned stacks would all fit once the cost has been taken, worked
    /// out on a copy.
    boolean fits(Map<I, Integer> cost, List<Stack<I>> returned) {
        if (returned.isEmpty()) return true;
        var copy = new Ledger<>(slots, held, main);
        boolean freed = copy.take(cost);
        return copy.give(freed, returned);
    }

    /// Puts returned stacks into the slots: the held slot first if it was freed, then
    /// slots of the same kind up to their limit, then empty main slots. False when
    /// something was left over.
    boolean give(boolean freed, List<Stack<I>> returned) {
        for (var back : returned) {
            int rest = back.count();

            if (freed && slots.get(held).isEmpty() && rest > 0) {
                int moved = Math.min(rest, back.max());
                slots.set(held, back.withCount(moved));
                rest -= moved;
            }

            for (int i = 0; i < slots.size() && rest > 0; i++) {
                var slot = slots.get(i);
                if (slot.isEmpty() || !slot.kind().equals(back.kind())) continue;
                int moved = Math.max(0, Math.min(rest, slot.max() - slot.count()));
                slots.set(i, slot.withCount(slot.count() + moved));
                rest -= moved;
            }

            for (int i = 0; i < main && rest > 0; i++) {
                if (!slots.get(i).isEmpty()) continue;
                int moved = Math.min(rest, back.max());
                slots.set(i, back.withCount(moved));
                rest -= moved;
            }

            if (rest > 0) return false;
        }
        return true;
    }
}
