/*
 * Takes a cost out of a player's inventory and hands displaced items back. Each check or charge
 * builds a View: the inventory's non-equipment stacks, plus the off-hand stack when that hand is
 * used, mirrored into a Ledger. Ledger.take reports whether the held slot was emptied. The new
 * per-slot counts are then written back by shrinking the live stacks. give then puts one returned
 * item into that freed hand and sends the rest to the inventory. Players with infinite materials,
 * or none at all, are never charged.
 */
package io.github.quavotor.groundworks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Charges items from a player's inventory and hands displaced items back, into the freed hand where it was emptied, otherwise into the
 * inventory.
 */
public final class HandBack {
    private HandBack() {
    }

    /**
     * Checks that the returned items fit after paying one of the held item, the same cost that
     * charge takes.
     */
    public static boolean fits(@Nullable Player player, InteractionHand hand, List<ItemStack> returned) {
        if (player == null || player.hasInfiniteMaterials()) return true;
        return fits(player, hand, Map.of(player.getItemInHand(hand).getItem(), 1), returned);
    }

    public static void charge(@Nullable Player player, InteractionHand hand, List<ItemStack> returned) {
        if (player == null || player.hasInfiniteMaterials()) return;
        // The cost is one of whatever item is in the hand at call time. If that single item was
        // the last in the held slot, the hand is freed.
        boolean freed = take(player, hand, Map.of(player.getItemInHand(hand).getItem(), 1));
        give(player, hand, freed, returned);
    }

    static boolean fits(Player player, InteractionHand hand, Map<Item, Integer> cost, List<ItemStack> returned) {
        // An empty return list always fits, and no view is built for it.
        return returned.isEmpty() || view(player, hand).ledger.fits(cost, stacksOf(returned));
    }

    static boolean take(Player player, InteractionHand hand, Map<Item, Integer> cost) {
        View view = view(player, hand);
        boolean freed = view.ledger.take(cost);
        // Indices line up because the Ledger was built from this same slots list. A slot the
        // ledger did not touch shrinks by zero.
        for (int i = 0; i < view.slots.size(); i++) {
            ItemStack slot = view.slots.get(i);
            slot.shrink(slot.getCount() - view.ledger.count(i));
        }
        return freed;
    }

    /**
     * Built with the main hand, so no off-hand stack is counted.
     */
    static Map<Item, Integer> missing(Player player, Map<Item, Integer> cost) {
        return view(player, InteractionHand.MAIN_HAND).ledger.missing(cost);
    }

    static void give(Player player, InteractionHand hand, boolean freed, List<ItemStack> returned) {
        for (ItemStack back : returned) {
            // Once one item fills the freed hand, the hand is no longer empty and the rest go to
            // the inventory. With freed false, all of them do. Copies are handed out, so the
            // caller's list is not changed.
            if (freed && player.getItemInHand(hand).isEmpty()) {
                putInHand(player, hand, back.copy());
            } else {
                player.getInventory().placeItemBackInInventory(back.copy());
            }
        }
    }

    /**
     * Never fills a hand. Everything goes to the inventory.
     */
    static void give(Player player, List<ItemStack> returned) {
        give(player, InteractionHand.MAIN_HAND, false, returned);
    }

    static void atFeet(Player player, ItemStack stack) {
        player.drop(stack, false);
    }

    private record View(List<ItemStack> slots, Ledger<Item> ledger) {
    }

    private static View view(Player player, InteractionHand hand) {
        // A new list holding the same stack objects, so shrinking an entry shrinks the player's
        // real stack.
        List<ItemStack> slots = new ArrayList<>(player.getInventory().getNonEquipmentItems());
        int main = slots.size();
        int held;
        if (hand == InteractionHand.MAIN_HAND) {
            held = player.getInventory().getSelectedSlot();
        } else {
            slots.add(player.getItemInHand(hand));
            held = main;
        }
        return new View(slots, new Ledger<>(stacksOf(slots), held, main));
    }

    private static List<Ledger.Stack<Item>> stacksOf(List<ItemStack> stacks) {
        List<Ledger.Stack<Item>> list = new ArrayList<>();
        for (ItemStack stack : stacks) {
            // An empty stack becomes Ledger.Stack.empty(). Any other stack carries its item, a
            // one-count Kind, its count and its max stack size.
            list.add(stack.isEmpty() ? Ledger.Stack.empty()
                    : new Ledger.Stack<>(stack.getItem(), new Kind(stack.copyWithCount(1)),
                    stack.getCount(), stack.getMaxStackSize()));
        }
        return list;
    }

    /**
     * Compares item and components but not count, so stacks of different sizes with the same
     * components are one kind. hashCode agrees with equals.
     */
    private record Kind(ItemStack proto) {
        @Override
        public boolean equals(Object other) {
            return other instanceof Kind kind && ItemStack.isSameItemSameComponents(proto, kind.proto);
        }

        @Override
        public int hashCode() {
            return ItemStack.hashItemAndComponents(proto);
        }
    }

    private static void putInHand(Player player, InteractionHand hand, ItemStack stack) {
        // The main hand is set through the selected inventory slot. Other hands go through
        // setItemInHand.
        if (hand == InteractionHand.MAIN_HAND) {
            player.getInventory().setItem(player.getInventory().getSelectedSlot(), stack);
        } else {
            player.setItemInHand(hand, stack);
        }
    }
}
