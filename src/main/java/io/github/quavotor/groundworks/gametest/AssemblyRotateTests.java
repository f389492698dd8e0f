/*
 * Game tests for turning a held lodestone's plan with Rotate, and for turning only the aimed block
 * while sneaking. Each test makes a creative player who faces east and holds a lodestone. It
 * presses Rotate either with no position, which turns the held plan, or with an aimed position.
 * The turn tests then plan against the floor under SPOT, check the plan, and place it with the
 * same hit so the placed blocks can be checked too.
 */
package io.github.quavotor.groundworks.gametest;

import io.github.quavotor.groundworks.Groundworks;
import io.github.quavotor.groundworks.PlacementPlan;
import io.github.quavotor.groundworks.Placements;
import io.github.quavotor.groundworks.Rotate;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Rotating a drawn assembly held as a lodestone key: {@link Rotate} turns the whole tower about
 * its key, or, while sneaking, only the aimed block.
 */
final class AssemblyRotateTests {
    private static final String PACK = "assemblies";

    private static final BlockPos SPOT = new BlockPos(2, 1, 2);
    /**
     * The lodestone key sits on top of SPOT at relative (2, 2, 2), and every expected tower
     * includes it.
     */
    private static final BlockPos KEY = SPOT.above();

    private AssemblyRotateTests() {}

    static void register(GroundworksGameTests.Registrar tests) {
        GroundworksGameTests.Registrar withPack = tests.withPack(PACK);
        withPack.test(
                "rotate_turns_a_drawn_assembly_about_its_key_even_when_the_key_has_no_facing",
                20, AssemblyRotateTests::rotateTurns);
        withPack.test(
                "reverse_rotate_turns_a_drawn_assembly_the_other_way",
                20, AssemblyRotateTests::reverseRotateTurns);
        withPack.test(
                "rotate_while_sneaking_with_a_key_with_no_facing_rotates_in_place",
                20, AssemblyRotateTests::sneakingRotatesInPlace);
    }

    /// A quarter turn puts the cobblestone at {@code SPOT.south()} and the second stone at
    /// {@code SPOT.west()}.
    private static void rotateTurns(GameTestHelper helper) {
        ListeningPlayer player = holdingTheTowerKey(helper);
        // With no aimed position the held plan is turned; the false here and the true in
        // reverseRotateTurns choose the direction, giving south/west here and north/east there.
        Rotate.press(player, null, false);
        expectPlanAndPlaced(helper, player, SPOT.south(), SPOT.west());
    }

    private static void reverseRotateTurns(GameTestHelper helper) {
        ListeningPlayer player = holdingTheTowerKey(helper);
        Rotate.press(player, null, true);
        expectPlanAndPlaced(helper, player, SPOT.north(), SPOT.east());
    }

    /// Sneaking turns the aimed block instead of the held lodestone's plan.
    private static void sneakingRotatesInPlace(GameTestHelper helper) {
        helper.setBlock(SPOT, Blocks.OAK_STAIRS.defaultBlockState()
                .setValue(StairBlock.FACING, Direction.NORTH));
        ListeningPlayer player = holdingTheTowerKey(helper);
        player.setShiftKeyDown(true);

        // Rotate is given a world position, while the helper's own reads and writes use positions
        // relative to the test structure.
        Rotate.press(player, helper.absolutePos(SPOT), false);

        BlockState stairs = helper.getBlockState(SPOT);
        if (!stairs.is(Blocks.OAK_STAIRS) || stairs.getValue(StairBlock.FACING) != Direction.EAST) {
            helper.fail("found " + stairs + ", not the stairs turned to face east", SPOT);
        }
        // A QUARTER_TURN component on the held stack would mean the plan was turned as well, which
        // sneaking must not do.
        if (player.getMainHandItem().has(Groundworks.QUARTER_TURN.get())) {
            helper.fail("the press turned the held lodestone's plan");
        }
        helper.succeed();
    }

    /// Checks the plan and then the placed blocks against the turned tower.
    private static void expectPlanAndPlaced(
            GameTestHelper helper, ListeningPlayer player, BlockPos forward, BlockPos right) {
        // Map.of throws on duplicate keys, so forward and right must never equal SPOT, KEY or each
        // other; the four directions used here keep them apart.
        Map<BlockPos, Block> tower = Map.of(
                SPOT, Blocks.STONE, right, Blocks.STONE, forward, Blocks.COBBLESTONE, KEY, Blocks.LODESTONE);
        PlacementPlan plan = Placements.planFor(
                player.level(), player, InteractionHand.MAIN_HAND, player.getMainHandItem(), onTheFloor(helper));
        // helper.fail throws, so the lambda below never sees a null plan; the size check stops
        // extra blocks from passing the per-block matches.
        if (plan == null || plan.isRefused() || plan.blocks().size() != tower.size()) {
            helper.fail("the plan was " + plan + ", not the turned tower accepted");
        }
        tower.forEach((pos, block) -> {
            // Plan positions are absolute, so each expected relative position is converted first.
            if (plan.blocks().stream().noneMatch(p -> p.pos().equals(helper.absolutePos(pos)) && p.state().is(block))) {
                helper.fail("the plan " + plan + " has no " + block, pos);
            }
        });

        // The item is used with the same hit result, so the placed blocks come from the plan just
        // checked.
        player.gameMode.useItemOn(
                player, helper.getLevel(), player.getMainHandItem(), InteractionHand.MAIN_HAND, onTheFloor(helper));
        tower.forEach((pos, block) -> {
            if (!helper.getBlockState(pos).is(block)) {
                helper.fail("found " + helper.getBlockState(pos) + ", not " + block, pos);
            }
        });
        helper.succeed();
    }

    /// A creative player facing east with a lodestone in the main hand.
    private static ListeningPlayer holdingTheTowerKey(GameTestHelper helper) {
        // Standing at relative (0, 1, 2) puts the player two blocks west of SPOT (2, 1, 2) in the
        // same row, so facing east looks toward the tower.
        ListeningPlayer player = new ListeningPlayer(helper, new BlockPos(0, 1, 2));
        player.setGameMode(GameType.CREATIVE);
        player.setYRot(Direction.EAST.toYRot());
        player.setYHeadRot(Direction.EAST.toYRot());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.LODESTONE, 1));
        return player;
    }

    private static BlockHitResult onTheFloor(GameTestHelper helper) {
        BlockPos floor = helper.absolutePos(SPOT.below());
        // The floor is relative (2, 0, 2); its centre raised by 0.5 lies on its top face, matching
        // the UP side of the hit.
        return new BlockHitResult(
                Vec3.atCenterOf(floor).relative(Direction.UP, 0.5), Direction.UP, floor, false);
    }
}
