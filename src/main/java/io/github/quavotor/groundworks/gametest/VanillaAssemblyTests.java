/*
 * Game tests for assemblies with vanilla goals, registered through the given registrar. Each test
 * builds a ListeningPlayer facing east with a key item in hand and puts the materials in one
 * inventory slot. Calls to Assemblies.press then move the choice on to a later assembly. The test
 * clicks the top of the floor under a spot, checks the placed blocks and the remaining item
 * counts, and for beacons, conduits and portals waits with succeedWhen until the world reacts.
 * Positions are relative to the test structure and become absolute only where block hits are
 * built.
 */
package io.github.quavotor.groundworks.gametest;

import io.github.quavotor.groundworks.Assemblies;
import io.github.quavotor.groundworks.PlacementPlan;
import io.github.quavotor.groundworks.Placements;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.BeaconMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import net.minecraft.world.level.block.entity.ConduitBlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Assemblies with vanilla goals: the golems, the beacon's pyramid, the
 * player-inside cases, the refusals, the conduit and the portal frame.
 */
final class VanillaAssemblyTests {

    /**
     * The player stands two blocks west of SPOT and faces east, so the clicked floor lies ahead.
     */
    private static final BlockPos PLAYER = new BlockPos(0, 1, 2);
    private static final BlockPos SPOT = new BlockPos(2, 1, 2);

    /**
     * Used only by the tallTest registrations, which need room for pyramids, conduit frames and
     * the portal.
     */
    private static final BlockPos TALL_PLAYER = new BlockPos(0, 1, 5);

    private static final BlockPos TALL_SPOT = new BlockPos(5, 1, 5);

    /**
     * A main-inventory slot outside the hotbar, so stocked materials never replace the stack in
     * the hand; stock overwrites it each time.
     */
    private static final int MAIN_SLOT = 20;

    private VanillaAssemblyTests() {}

    /**
     * Every tallTest here works around TALL_SPOT, and every plain test works around SPOT.
     */
    static void register(GroundworksGameTests.Registrar tests) {
        tests.test("a_carved_pumpkin_places_an_iron_golem_which_spawns", 20,
                VanillaAssemblyTests::ironGolem);
        tests.test("a_carved_pumpkin_places_a_snow_golem_after_next_assembly_which_spawns", 20,
                VanillaAssemblyTests::snowGolem);
        tests.test("a_carved_pumpkin_places_a_copper_golem_after_two_next_assemblies_which_spawns", 20,
                VanillaAssemblyTests::copperGolem);

        tests.tallTest("a_beacon_places_its_level_four_pyramid_all_iron_and_reaches_level_four", 300,
                VanillaAssemblyTests::beaconPyramid);
        tests.test("a_beacon_places_its_level_one_pyramid_of_the_diamond_held_in_creative_charging_nothing", 20,
                VanillaAssemblyTests::diamondPyramidInCreative);
        tests.test("a_beacon_places_its_level_one_pyramid_of_iron_in_creative_holding_no_base_block", 20,
                VanillaAssemblyTests::ironPyramidInCreative);

        // Place around the player, not through them.
        tests.tallTest("a_player_inside_a_level_three_pyramids_footprint_places_it_and_is_lifted_on_top_unhurt", 300,
                VanillaAssemblyTests::standingInsideThePyramid);
        // A position taken by anything is never overwritten.
        tests.test("a_mob_inside_a_pyramids_footprint_refuses_it_and_nothing_is_placed", 20,
                VanillaAssemblyTests::mobInsideThePyramid);
        tests.test("another_player_inside_a_pyramids_footprint_refuses_it_and_nothing_is_placed", 20,
                VanillaAssemblyTests::otherPlayerInsideThePyramid);

        tests.tallTest("a_conduit_places_its_sixteen_block_ring_underwater_and_activates", 200,
                VanillaAssemblyTests::conduitRing);
        tests.tallTest("a_conduit_places_its_full_frame_underwater_after_next_assembly_and_activates", 200,
                VanillaAssemblyTests::conduitFullFrame);

        tests.tallTest("obsidian_places_alone_then_the_unlit_portal_frame_after_next_assembly_which_lights", 40,
                VanillaAssemblyTests::portalFrame);
    }

    // ---- Golems ----------------------------------------------------------

    private static void ironGolem(GameTestHelper helper) {
        // With no press the default assembly is built, and the pumpkin plus all four iron blocks
        // must be spent on the body.
        var player = holding(helper, PLAYER, Items.CARVED_PUMPKIN, 1);
        stock(player, Items.IRON_BLOCK, 4);

        click(helper, player, SPOT);

        // Checked in the same tick as the click, so the golem must spawn during the use call
        // itself.
        if (helper.getEntities(EntityType.IRON_GOLEM).isEmpty()) {
            helper.fail("no iron golem spawned from the placed body and pumpkin");
        }
        expectHeld(helper, player, Map.of(Items.CARVED_PUMPKIN, 0, Items.IRON_BLOCK, 0));
        helper.succeed();
    }

    private static void snowGolem(GameTestHelper helper) {
        var player = holding(helper, PLAYER, Items.CARVED_PUMPKIN, 1);
        stock(player, Items.SNOW_BLOCK, 2);
        // One press moves the choice from the iron golem to the snow golem, whose body is two
        // blocks.
        Assemblies.press(player, false);

        click(helper, player, SPOT);

        if (helper.getEntities(EntityType.SNOW_GOLEM).isEmpty()) {
            helper.fail("no snow golem spawned from the placed body and pumpkin");
        }
        expectHeld(helper, player, Map.of(Items.CARVED_PUMPKIN, 0, Items.SNOW_BLOCK, 0));
        helper.succeed();
    }

    private static void copperGolem(GameTestHelper helper) {
        var player = holding(helper, PLAYER, Items.CARVED_PUMPKIN, 1);
        stock(player, Items.EXPOSED_COPPER, 1);
        // Two presses reach the copper golem, whose body is the single copper block.
        Assemblies.press(player, false);
        Assemblies.press(player, false);

        click(helper, player, SPOT);

        if (helper.getEntities(EntityType.COPPER_GOLEM).isEmpty()) {
            helper.fail("no copper golem spawned from the placed body and pumpkin");
        }

        // The exposed copper body leaves an exposed copper chest at the spot.
        expectStanding(helper, Map.of(SPOT, Blocks.EXPOSED_COPPER_CHEST));
        // Both stacks must be empty, so the chest comes from the spent body block and nothing is
        // left behind.
        expectHeld(helper, player, Map.of(Items.CARVED_PUMPKIN, 0, Items.EXPOSED_COPPER, 0));
        helper.succeed();
    }

    // ---- The beacon's pyramid --------------------------------------------

    private static void beaconPyramid(GameTestHelper helper) {
        var player = holding(helper, TALL_PLAYER, Items.BEACON, 1);
        // 164 iron blocks: the largest pyramid's whole bill, more than one stack.
        player.getInventory().setItem(20, new ItemStack(Items.IRON_BLOCK, 64));
        // The bill is 9 + 25 + 49 + 81 = 164, split here as 64 + 64 + 36 over three slots.
        player.getInventory().setItem(21, new ItemStack(Items.IRON_BLOCK, 64));
        player.getInventory().setItem(22, new ItemStack(Items.IRON_BLOCK, 36));
        // The gold is expected back untouched at 10, so the pyramid is built from the iron alone
        // although gold is also held.
        player.getInventory().setItem(23, new ItemStack(Items.GOLD_BLOCK, 10));
        // Each press moves on to the next larger pyramid.
        for (int press = 0; press < 3; press++) {
            // Three presses move from level one to level four.
            Assemblies.press(player, false);
        }

        click(helper, player, TALL_SPOT);

        // Four layers sit below the beacon, so it stands four above TALL_SPOT, where the bottom
        // layer lies.
        var beacon = TALL_SPOT.above(4);
        expectStanding(helper, Map.of(beacon, Blocks.BEACON));
        // The layer at depth step has half-width step; at step 4 it spans dx from -4 to 4, the 9
        // by 9 base.
        for (int step = 1; step <= 4; step++) {
            for (int dx = -step; dx <= step; dx++) {
                for (int dz = -step; dz <= step; dz++) {
                    var base = beacon.offset(dx, -step, dz);
                    if (!helper.getBlockState(base).is(Blocks.IRON_BLOCK)) {
                        helper.fail("found " + helper.getBlockState(base) + ", not iron", base);
                    }
                }
            }
        }
        expectHeld(
                helper, player, Map.of(Items.BEACON, 0, Items.IRON_BLOCK, 0, Items.GOLD_BLOCK, 10));

        // The beacon reaches level four.
        helper.succeedWhen(() -> {
            var entity = (BeaconBlockEntity) helper.getBlockEntity(beacon, BeaconBlockEntity.class);
            // The level is read from the beacon's menu data; the container id 0 is only needed to
            // build the menu.
            int levels = ((BeaconMenu) entity.createMenu(0, player.getInventory(), player)).getLevels();
            helper.assertValueEqual(4, levels, "the beacon's level");
        });
    }

    private static void diamondPyramidInCreative(GameTestHelper helper) {
        // Creative keeps both stacks: the beacon and the single diamond block are still held after
        // the click.
        var player = holding(helper, PLAYER, Items.BEACON, 1);
        player.setGameMode(GameType.CREATIVE);
        // One diamond block is far short of the nine a level one base needs, yet it still sets the
        // base material.
        stock(player, Items.DIAMOND_BLOCK, 1);

        click(helper, player, SPOT);

        expectLevelOne(helper, Blocks.BEACON, Blocks.DIAMOND_BLOCK);
        expectHeld(helper, player, Map.of(Items.BEACON, 1, Items.DIAMOND_BLOCK, 1));
        helper.succeed();
    }

    private static void ironPyramidInCreative(GameTestHelper helper) {
        var player = holding(helper, PLAYER, Items.BEACON, 1);
        player.setGameMode(GameType.CREATIVE);
        // Stone is no base block: creative falls back to iron and spends nothing.
        stock(player, Items.STONE, 9);

        click(helper, player, SPOT);

        expectLevelOne(helper, Blocks.BEACON, Blocks.IRON_BLOCK);
        expectHeld(helper, player, Map.of(Items.BEACON, 1, Items.STONE, 9));
        helper.succeed();
    }

    /**
     * Checks a level one pyramid at SPOT: the key one block above SPOT and the 3 by 3 base on
     * SPOT's own layer; called with air for both to prove nothing was placed.
     */
    private static void expectLevelOne(GameTestHelper helper, Block key, Block base) {
        expectStanding(helper, Map.of(SPOT.above(), key));
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                expectStanding(helper, Map.of(SPOT.offset(dx, 0, dz), base));
            }
        }
    }

    // ---- A player inside what they build ----------------------------------

    private static void standingInsideThePyramid(GameTestHelper helper) {
        // The player stands inside the level three pyramid's footprint, beside its centre.
        var player = holding(helper, TALL_SPOT.west(), Items.BEACON, 1);
        // The bill is 9 + 25 + 49 = 83, split as 64 + 19 over two slots.
        player.getInventory().setItem(20, new ItemStack(Items.IRON_BLOCK, 64));
        // 83 iron blocks: exactly the level three pyramid's bill.
        player.getInventory().setItem(21, new ItemStack(Items.IRON_BLOCK, 19));
        // Two presses move from level one to level three, so the beacon stands three above
        // TALL_SPOT.
        Assemblies.press(player, false);
        Assemblies.press(player, false);

        var beacon = TALL_SPOT.above(3);

        // The player is added for this check and discarded in the finally block, so a failing
        // assertion, which throws, does not leave them in the level.
        player.enterTheLevel();
        try {
            // Recorded before the click so the lift can be compared against the exact horizontal
            // position.
            var stood = player.position();

            // Accepted although the player stands in its footprint.
            var plan = Placements.planFor(
                    player.level(),
                    player,
                    InteractionHand.MAIN_HAND,
                    player.getMainHandItem(),
                    onTheFloor(helper, TALL_SPOT));
            if (plan == null || plan.isRefused()) {
                helper.fail("the plan was " + plan + ", not accepted round the player's own body");
            }

            click(helper, player, TALL_SPOT);

            // The iron two above the player's column is the top layer's block right where the
            // player stood.
            expectStanding(helper, Map.of(beacon, Blocks.BEACON, TALL_SPOT.west().above(2), Blocks.IRON_BLOCK));
            expectHeld(helper, player, Map.of(Items.BEACON, 0, Items.IRON_BLOCK, 0));

            // Lifted straight up onto the pyramid's top.
            double top = helper.absolutePos(beacon).getY();
            if (player.getX() != stood.x || player.getZ() != stood.z || player.getY() != top) {
                helper.fail("the player stands at " + player.position() + ", not on the pyramid's top at " + top
                        + " above where they stood, " + stood);
            }
            // Fails if the player's body still overlaps a solid block after the lift.
            if (player.isInWall()) {
                helper.fail("the player is left inside the pyramid");
            }
            // A tick on the top does them no harm.
            float health = player.getHealth();
            // One base tick runs the per-tick checks that would apply suffocation damage, and any
            // change in health fails the test.
            player.baseTick();
            if (player.getHealth() != health) {
                helper.fail("the player took " + (health - player.getHealth()) + " damage on the pyramid's top");
            }
        } finally {
            player.discard();
        }

        // The beacon reaches level three.
        helper.succeedWhen(() -> {
            var entity = (BeaconBlockEntity) helper.getBlockEntity(beacon, BeaconBlockEntity.class);
            int levels = ((BeaconMenu) entity.createMenu(0, player.getInventory(), player)).getLevels();
            // The level is three here, one below the beacon test's four, matching the smaller
            // pyramid.
            helper.assertValueEqual(3, levels, "the beacon's level");
        });
    }

    // ---- The world is in the way ------------------------------------------

    private static void mobInsideThePyramid(GameTestHelper helper) {
        // The pig sits on the corner at dx -1, dz -1 of the level one base, and with no free will
        // it cannot walk out of the footprint.
        helper.spawnWithNoFreeWill(EntityType.PIG, SPOT.west().north());

        expectRefusedInTheWay(helper);
        helper.succeed();
    }

    private static void otherPlayerInsideThePyramid(GameTestHelper helper) {
        // The other player stands on that same base corner, so the only thing in the way is a
        // player.
        var other = new ListeningPlayer(helper, SPOT.west().north());
        other.enterTheLevel();
        try {
            expectRefusedInTheWay(helper);
        } finally {
            other.discard();
        }
        helper.succeed();
    }

    /**
     * Shared by both refusal tests: whatever stands on the base corner must make the click place
     * nothing and spend nothing.
     */
    private static void expectRefusedInTheWay(GameTestHelper helper) {
        var player = holding(helper, PLAYER, Items.BEACON, 1);
        stock(player, Items.IRON_BLOCK, 9);

        // Refused: nothing is placed and nothing is spent.
        player.enterTheLevel();
        try {
            click(helper, player, SPOT);
        } finally {
            player.discard();
        }

        // Air both at the key position and across the whole base, including the blocked corner.
        expectLevelOne(helper, Blocks.AIR, Blocks.AIR);
        expectHeld(helper, player, Map.of(Items.BEACON, 1, Items.IRON_BLOCK, 9));
        // The ListeningPlayer collects the messages sent to it, and the refusal must include this
        // translation key.
        if (!player.heard.contains("message.groundworks.assembly_taken")) {
            helper.fail("the player heard " + player.heard + ", not that a position is taken");
        }
    }

    // ---- Ringing water ----------------------------------------------------

    private static void conduitRing(GameTestHelper helper) {
        // Flooding comes first so that the ring is placed into water.
        flood(helper);
        var player = holding(helper, TALL_PLAYER, Items.CONDUIT, 1);
        // Sixteen prismarine: exactly the ring's bill.
        stock(player, Items.PRISMARINE, 16);

        click(helper, player, TALL_SPOT);

        // The conduit sits at the centre of the flooded cube, two above TALL_SPOT.
        var conduit = TALL_SPOT.above(2);
        // The checked blocks lie two below, two above, two north and two south, so the ring is the
        // perimeter of a 5 by 5 square in the north-south vertical plane: 16 blocks; the inner
        // positions must stay water.
        expectStanding(
                helper,
                Map.of(
                        TALL_SPOT, Blocks.PRISMARINE,
                        TALL_SPOT.above(4), Blocks.PRISMARINE,
                        conduit.north(2), Blocks.PRISMARINE,
                        conduit.south(2), Blocks.PRISMARINE,
                        conduit.north(), Blocks.WATER,
                        conduit.above(), Blocks.WATER));
        expectHeld(helper, player, Map.of(Items.CONDUIT, 0, Items.PRISMARINE, 0));
        expectActive(helper, conduit);
    }

    private static void conduitFullFrame(GameTestHelper helper) {
        flood(helper);
        var player = holding(helper, TALL_PLAYER, Items.CONDUIT, 1);
        // Three perpendicular 16-block rings share six blocks where they cross, so 48 - 6 = 42
        // prismarine make the full frame.
        stock(player, Items.PRISMARINE, 42);
        Assemblies.press(player, false);

        click(helper, player, TALL_SPOT);

        var conduit = TALL_SPOT.above(2);
        // Samples from each ring: east and west come from the rings through the east-west axis,
        // the north-east corner from the horizontal ring, and the block above-south from the
        // north-south ring; off-ring positions stay water.
        expectStanding(
                helper,
                Map.of(
                        conduit.east(2), Blocks.PRISMARINE,
                        conduit.west(2), Blocks.PRISMARINE,
                        conduit.north(2).east(2), Blocks.PRISMARINE,
                        conduit.above(2).south(), Blocks.PRISMARINE,
                        conduit.above().east().south(), Blocks.WATER,
                        conduit.below().east(), Blocks.WATER));
        expectHeld(helper, player, Map.of(Items.CONDUIT, 0, Items.PRISMARINE, 0));
        expectActive(helper, conduit);
    }

    // ---- The nether portal frame ------------------------------------------

    private static void portalFrame(GameTestHelper helper) {
        // Two obsidian in hand plus nine stocked make eleven; all are used by the end.
        var player = holding(helper, TALL_PLAYER, Items.OBSIDIAN, 2);
        // Eleven obsidian in all: one for the lone block, ten for the frame.
        stock(player, Items.OBSIDIAN, 9);

        // Without a press, obsidian places as a single block.
        var alone = TALL_SPOT.south(4);
        click(helper, player, alone);
        expectStanding(helper, Map.of(alone, Blocks.OBSIDIAN));
        // Only the clicked position may change, so the block above must still be air.
        if (!helper.getBlockState(alone.above()).isAir()) {
            helper.fail("a fresh obsidian came with " + helper.getBlockState(alone.above()), alone.above());
        }

        // After a press, the whole unlit frame, its corners left out.
        Assemblies.press(player, false);
        click(helper, player, TALL_SPOT);

        // The frame runs north to south: its bottom is TALL_SPOT and the block south of it, and
        // its sides are the columns one further north and south.
        var right = TALL_SPOT.south();
        // Without corners the 4 by 5 frame takes 2 + 2 + 3 + 3 = 10 blocks around a 2 by 3
        // opening.
        expectStanding(
                helper,
                Map.of(
                        TALL_SPOT, Blocks.OBSIDIAN,
                        right, Blocks.OBSIDIAN,
                        TALL_SPOT.north().above(), Blocks.OBSIDIAN,
                        TALL_SPOT.north().above(3), Blocks.OBSIDIAN,
                        right.south().above(), Blocks.OBSIDIAN,
                        right.south().above(3), Blocks.OBSIDIAN,
                        TALL_SPOT.above(4), Blocks.OBSIDIAN,
                        right.above(4), Blocks.OBSIDIAN));
        // Nothing at the corners, inside the opening or above the frame.
        for (var corner : new BlockPos[] {
            TALL_SPOT.north(),
            right.south(),
            TALL_SPOT.north().above(4),
            right.south().above(4),
            TALL_SPOT.above(),
            right.above(3),
            TALL_SPOT.above(5)
        }) {
            if (!helper.getBlockState(corner).isAir()) {
                helper.fail("found " + helper.getBlockState(corner) + " outside the frame or inside it", corner);
            }
        }
        // All eleven are spent: one on the lone block and ten on the frame.
        expectHeld(helper, player, Map.of(Items.OBSIDIAN, 0));

        // Light the frame with flint and steel on its bottom block.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.FLINT_AND_STEEL));
        var key = helper.absolutePos(TALL_SPOT);
        // Clicks the upper face of the bottom block, so the fire goes into the lowest cell of the
        // opening.
        player.gameMode.useItemOn(
                player,
                helper.getLevel(),
                player.getMainHandItem(),
                InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(key).relative(Direction.UP, 0.5), Direction.UP, key, false));

        // The opening fills with portal blocks.
        helper.succeedWhen(() -> expectStanding(
                helper,
                Map.of(TALL_SPOT.above(), Blocks.NETHER_PORTAL, right.above(3), Blocks.NETHER_PORTAL)));
    }

    // ---- Helpers ----------------------------------------------------------

    private static void flood(GameTestHelper helper) {
        // Fills a 5 by 5 by 5 cube from TALL_SPOT's layer up, enough to hold the full conduit
        // frame of radius two around TALL_SPOT.above(2).
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = 0; dy <= 4; dy++) {
                for (int dz = -2; dz <= 2; dz++) {
                    helper.setBlock(TALL_SPOT.offset(dx, dy, dz), Blocks.WATER);
                }
            }
        }
    }

    /**
     * The conduit block is checked at once; activity is polled, since it changes only on the
     * conduit's own tick.
     */
    private static void expectActive(GameTestHelper helper, BlockPos conduit) {
        expectStanding(helper, Map.of(conduit, Blocks.CONDUIT));
        helper.succeedWhen(() -> helper.assertTrue(
                ((ConduitBlockEntity) helper.getBlockEntity(conduit, ConduitBlockEntity.class)).isActive(),
                "the conduit is not active"));
    }

    /**
     * fail throws, so the first mismatch ends the check; the iteration order of Map.of is
     * unspecified.
     */
    private static void expectStanding(GameTestHelper helper, Map<BlockPos, Block> blocks) {
        blocks.forEach((pos, block) -> {
            if (!helper.getBlockState(pos).is(block)) {
                helper.fail("found " + helper.getBlockState(pos) + ", not " + block, pos);
            }
        });
    }

    /**
     * countItem adds up every slot, so stacks split over several slots are compared as one total.
     */
    private static void expectHeld(GameTestHelper helper, ListeningPlayer player, Map<Item, Integer> counts) {
        counts.forEach((item, count) -> {
            int held = player.getInventory().countItem(item);
            if (held != count) {
                helper.fail("the player holds " + held + " " + item + ", not " + count);
            }
        });
    }

    private static void stock(ListeningPlayer player, Item item, int count) {
        player.getInventory().setItem(MAIN_SLOT, new ItemStack(item, count));
    }

    /**
     * The body and head yaw are both set east, and the key stack goes into the hand that click
     * uses.
     */
    private static ListeningPlayer holding(GameTestHelper helper, BlockPos at, Item key, int count) {
        var player = new ListeningPlayer(helper, at);
        player.setYRot(Direction.EAST.toYRot());
        player.setYHeadRot(Direction.EAST.toYRot());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(key, count));
        return player;
    }

    /** Clicks the top of the floor block under a spot. */
    private static void click(GameTestHelper helper, ListeningPlayer player, BlockPos spot) {
        // Goes through the server player's game mode, the same use path as a real right-click.
        player.gameMode.useItemOn(
                player, helper.getLevel(), player.getMainHandItem(), InteractionHand.MAIN_HAND, onTheFloor(helper, spot));
    }

    /**
     * The floor block is converted to absolute coordinates; its centre raised by half a block is
     * the middle of its upper face, and the hit is marked as not inside the block.
     */
    private static BlockHitResult onTheFloor(GameTestHelper helper, BlockPos spot) {
        var floor = helper.absolutePos(spot.below());
        return new BlockHitResult(Vec3.atCenterOf(floor).relative(Direction.UP, 0.5), Direction.UP, floor, false);
    }
}
