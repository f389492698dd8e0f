package io.github.quavotor.groundworks.gametest;

import io.github.quavotor.groundworks.HandBack;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

/// How {@link HandBack} charges the held stack and hands items back: into the slot the charge
/// frees, onto a matching stack, not at all when there is no room, and nothing to a creative
/// player.
final class HandBackTests {
    /// The selected hotbar slot the held stack sits in.
    private static final int HELD_SLOT = 3;

    private HandBackTests() {}

    static void register(GroundworksGameTests.Registrar tests) {
        tests.test("hand_back_into_the_main_hand_slot_the_charge_freed", 20, HandBackTests::freesTheMainHand);
        tests.test("hand_back_into_the_off_hand_the_charge_freed", 20, HandBackTests::freesTheOffHand);
        tests.test("hand_back_onto_a_stack_of_its_own_when_the_held_stack_is_left_with_items", 20,
                HandBackTests::ontoAStackOfItsOwn);
        tests.test("hand_back_does_not_fit_when_the_charge_frees_no_slot_and_the_inventory_is_full", 20,
                HandBackTests::noRoom);
        tests.test("hand_back_charges_and_hands_nothing_to_a_creative_player", 20, HandBackTests::creative);
    }

    /// One pink in the main hand of a full inventory: the lime comes back into the slot the pink
    /// left, and {@link HandBack#fits} said so first.
    private static void freesTheMainHand(GameTestHelper helper) {
        ListeningPlayer player = holding(helper, InteractionHand.MAIN_HAND, 1);
        player.fillInventory();
        if (!HandBack.fits(player, InteractionHand.MAIN_HAND, lime())) {
            helper.fail("the lime terracotta did not fit in the slot the charge frees");
        }

        HandBack.charge(player, InteractionHand.MAIN_HAND, lime());

        expectSlot(helper, player.getInventory().getItem(HELD_SLOT), Items.LIME_GLAZED_TERRACOTTA, 1);
        expectCount(helper, player, Items.PINK_GLAZED_TERRACOTTA, 0);
        helper.succeed();
    }

    /// Same, in the off hand.
    private static void freesTheOffHand(GameTestHelper helper) {
        ListeningPlayer player = holding(helper, InteractionHand.OFF_HAND, 1);
        player.fillInventory();
        if (!HandBack.fits(player, InteractionHand.OFF_HAND, lime())) {
            helper.fail("the lime terracotta did not fit in the off hand the charge frees");
        }

        HandBack.charge(player, InteractionHand.OFF_HAND, lime());

        expectSlot(helper, player.getOffhandItem(), Items.LIME_GLAZED_TERRACOTTA, 1);
        expectCount(helper, player, Items.PINK_GLAZED_TERRACOTTA, 0);
        helper.succeed();
    }

    /// Two pink in hand, so one is left after the charge: the lime joins the stack of lime
    /// elsewhere in the inventory.
    private static void ontoAStackOfItsOwn(GameTestHelper helper) {
        ListeningPlayer player = holding(helper, InteractionHand.MAIN_HAND, 2);
        player.getInventory().setItem(7, new ItemStack(Items.LIME_GLAZED_TERRACOTTA, 5));

        HandBack.charge(player, InteractionHand.MAIN_HAND, lime());

        expectSlot(helper, player.getInventory().getItem(HELD_SLOT), Items.PINK_GLAZED_TERRACOTTA, 1);
        expectSlot(helper, player.getInventory().getItem(7), Items.LIME_GLAZED_TERRACOTTA, 6);
        expectCount(helper, player, Items.LIME_GLAZED_TERRACOTTA, 6);
        helper.succeed();
    }

    /// Two pink in hand of a full inventory: the charge frees no slot, so the lime does not fit
    /// and the held stack is left alone.
    private static void noRoom(GameTestHelper helper) {
        ListeningPlayer player = holding(helper, InteractionHand.MAIN_HAND, 2);
        player.fillInventory();
        if (HandBack.fits(player, InteractionHand.MAIN_HAND, lime())) {
            helper.fail("the lime terracotta fit with no slot to go in");
        }
        expectSlot(helper, player.getInventory().getItem(HELD_SLOT), Items.PINK_GLAZED_TERRACOTTA, 2);
        helper.succeed();
    }

    /// A creative player is charged nothing and handed nothing.
    private static void creative(GameTestHelper helper) {
        ListeningPlayer player = holding(helper, InteractionHand.MAIN_HAND, 2);
        player.setGameMode(GameType.CREATIVE);
        player.fillInventory();
        if (!HandBack.fits(player, InteractionHand.MAIN_HAND, lime())) {
            helper.fail("what comes back to a creative player did not fit");
        }

        HandBack.charge(player, InteractionHand.MAIN_HAND, lime());

        expectSlot(helper, player.getInventory().getItem(HELD_SLOT), Items.PINK_GLAZED_TERRACOTTA, 2);
        expectCount(helper, player, Items.LIME_GLAZED_TERRACOTTA, 0);
        helper.succeed();
    }

    private static List<ItemStack> lime() {
        return List.of(new ItemStack(Items.LIME_GLAZED_TERRACOTTA));
    }

    private static ListeningPlayer holding(GameTestHelper helper, InteractionHand hand, int count) {
        ListeningPlayer player = new ListeningPlayer(helper, new BlockPos(0, 1, 2));
        player.getInventory().setSelectedSlot(HELD_SLOT);
        player.setItemInHand(hand, new ItemStack(Items.PINK_GLAZED_TERRACOTTA, count));
        return player;
    }

    private static void expectSlot(GameTestHelper helper, ItemStack there, Item item, int count) {
        if (!there.is(item) || there.getCount() != count) {
            helper.fail("the slot holds " + there + ", expected " + count + " " + item);
        }
    }

    private static void expectCount(GameTestHelper helper, ListeningPlayer player, Item item, int count) {
        int held = player.getInventory().countItem(item);
        if (held != count) {
            helper.fail("the inventory holds " + held + " " + item + ", expected " + count);
        }
    }
}
