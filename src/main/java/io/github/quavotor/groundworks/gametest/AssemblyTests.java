package io.github.quavotor.groundworks.gametest;

import io.github.quavotor.groundworks.Assemblies;
import io.github.quavotor.groundworks.Groundworks;
import io.github.quavotor.groundworks.PlacementPlan;
import io.github.quavotor.groundworks.Placements;
import io.github.quavotor.groundworks.Refusal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** Placing an Assembly whole: the Key last, the player lifted onto it, and the items charged from the inventory. */
final class AssemblyTests {

    private static final String PACK = "assemblies";

    /** The position clicked onto: the floor beneath it is the face hit. */
    private static final BlockPos SPOT = new BlockPos(2, 1, 2);
    private static final BlockPos KEY = SPOT.above();
    private static final BlockPos FORWARD = SPOT.east();
    private static final BlockPos RIGHT = SPOT.south();

    /** Diagonal to the spot, forward and to the right of a player facing east. */
    private static final BlockPos FORWARD_RIGHT = FORWARD.south();

    /** The four positions the plinth's base fills. */
    private static final List<BlockPos> BASE = List.of(SPOT, RIGHT, FORWARD, FORWARD_RIGHT);

    private static final String CHOICES_PACK = "assembly_choices";
    private static final BlockPos OTHER_SPOT = SPOT.north(2);
    private static final int MAIN_SLOT = 20;
    private static final int OTHER_MAIN_SLOT = 30;

    private AssemblyTests() {
    }

    static void register(GroundworksGameTests.Registrar tests) {
        tests.keys(Blocks.CARTOGRAPHY_TABLE);
        var pack = tests.withPack(PACK);
        pack.test("an_assembly_is_placed_whole_resting_on_the_face_facing_the_player_with_its_key_last", 20, AssemblyTests::placedWhole);
        pack.test("an_assembly_laid_round_the_placing_player_lifts_them_onto_its_key", 20, AssemblyTests::liftsThePlayerOntoTheKey);
        pack.test("an_assembly_is_charged_from_the_main_inventory", 20, AssemblyTests::chargedFromTheMainInventory);
        pack.test("an_assembly_short_of_blocks_is_refused_naming_what_is_missing_and_takes_nothing", 20, AssemblyTests::refusedForMissing);
        pack.test("an_assembly_is_placed_free_in_creative", 20, AssemblyTests::freeInCreative);
        pack.test("an_assembly_with_a_position_taken_is_refused_whole_and_places_nothing", 20, AssemblyTests::refusedWhenTaken);
        pack.test("an_assembly_goes_over_water_and_grass", 20, AssemblyTests::overWaterAndGrass);
        pack.test("an_assembly_keeps_a_block_of_its_own_standing_uncharged", 20, AssemblyTests::keepsItsOwnBlock);
        pack.test("sneak_placing_a_key_places_it_alone", 20, AssemblyTests::sneakPlacesTheKeyAlone);
        pack.test("a_key_outside_the_tag_places_as_vanilla", 20, AssemblyTests::untaggedKeyPlacesAsVanilla);
        pack.test("a_key_stated_only_in_code_places_its_assembly", 20, AssemblyTests::keyStatedInCode);
        pack.test("breaking_one_block_of_an_assembly_breaks_only_it", 20, AssemblyTests::breaksOneBlock);
        pack.test("an_assemblys_tag_positions_are_filled_from_the_block_held_most_of_first", 20, AssemblyTests::tagMostHeldFirst);
        pack.test("an_assembly_short_of_blocks_for_its_tag_positions_is_refused_and_takes_nothing", 20, AssemblyTests::tagPositionsShort);
        pack.test("an_assemblys_tag_positions_all_take_the_member_held_most_of_in_creative", 20, AssemblyTests::tagMostHeldInCreative);
        pack.test("an_assemblys_tag_positions_take_their_default_in_creative_holding_no_member", 20, AssemblyTests::tagDefaultsInCreative);
        pack.test("an_assembly_keeps_a_block_its_tag_takes_standing_uncharged", 20, AssemblyTests::keepsATaggedBlock);
        pack.test("an_assembly_clears_grass_from_its_empty_positions_and_keeps_water", 20, AssemblyTests::clearsEmptyPositions);
        pack.test("an_assemblys_plan_names_the_grass_it_clears_and_not_air_or_water", 20, AssemblyTests::planNamesWhatItClears);
        pack.test("an_assembly_with_an_empty_position_taken_is_refused_whole_and_places_nothing", 20, AssemblyTests::refusedWhenEmptyTaken);
        pack.test("an_assembly_keeps_the_water_of_a_waterlogged_plant_at_an_empty_position", 20, AssemblyTests::keepsTheWaterOfAPlant);
        pack.test("an_assembly_clearing_tall_grass_drops_nothing_and_leaves_no_half", 20, AssemblyTests::clearsTallGrassWithoutDrops);
        pack.test("an_assembly_refused_for_taken_positions_points_at_the_first_in_its_order", 20, AssemblyTests::takenPointsAtTheFirst);
        pack.test("an_assemblys_oriented_blocks_turn_with_it", 20, AssemblyTests::orientedBlocksTurn);
        pack.test("an_assembly_naming_a_block_with_no_item_is_not_loaded", 20, AssemblyTests::noItemNotLoaded);
        pack.test("an_assembly_naming_an_unknown_tag_is_not_loaded", 20, AssemblyTests::unknownTagNotLoaded);
        pack.test("an_assembly_naming_an_empty_tag_loads_and_takes_its_default", 20, AssemblyTests::emptyTagLoads);
        pack.test("an_assembly_whose_key_would_not_stand_on_it_is_refused_whole_and_places_nothing", 20, AssemblyTests::keyWouldNotStandRefused);
        pack.test("an_assembly_whose_key_would_have_no_room_once_laid_is_refused_whole_and_places_nothing", 20, AssemblyTests::keyWithNoRoomRefused);
        pack.test("an_assemblys_key_hangs_on_a_wall_the_shape_builds", 20, AssemblyTests::keyHangsOnItsWall);
        pack.test("an_assembly_whose_key_vanilla_refuses_once_the_rest_is_laid_takes_back_what_still_stands", 20, AssemblyTests::keyRefusedTakesBackTheRest);
        var choices = tests.withPack(CHOICES_PACK);
        choices.test("next_assembly_steps_through_every_choice_and_the_key_alone_and_wraps", 20, AssemblyTests::nextStepsAndWraps);
        choices.test("reverse_next_assembly_steps_back", 20, AssemblyTests::reverseStepsBack);
        choices.test("a_stack_remembers_its_assembly_across_clicks", 20, AssemblyTests::remembersItsChoice);
        choices.test("any_one_declaration_starting_alone_starts_the_key_alone", 20, AssemblyTests::anyOneStartsAlone);
    }

    /** The Assembly lands whole, resting on the face it is clicked on, facing the player, the Key last. */
    private static void placedWhole(GameTestHelper helper) {
        var player = holding(helper, Items.LODESTONE, 2);
        stock(player, MAIN_SLOT, Items.STONE, 2);
        stock(player, OTHER_MAIN_SLOT, Items.COBBLESTONE, 1);

        var plan = plan(helper, player);
        if (plan == null || plan.isRefused() || plan.blocks().size() != 4) {
            helper.fail("the plan was " + plan + ", not the whole tower accepted");
        }
        var last = plan.blocks().getLast();
        if (!last.pos().equals(helper.absolutePos(KEY)) || !last.state().is(Blocks.LODESTONE)) {
            helper.fail("the plan's last block was " + last + ", not the Key");
        }

        click(helper, player);

        expectTower(helper);
        helper.succeed();
    }

    /** Laying an Assembly round the player lifts them onto its Key, with every item charged. */
    private static void liftsThePlayerOntoTheKey(GameTestHelper helper) {
        var player = holding(helper, Items.LODESTONE, 1);
        stock(player, MAIN_SLOT, Items.STONE, 2);
        stock(player, OTHER_MAIN_SLOT, Items.COBBLESTONE, 1);

        player.standOn(helper, SPOT);
        player.enterTheLevel();
        try {
            var plan = plan(helper, player);
            if (plan == null || plan.isRefused()) {
                helper.fail("the plan was " + plan + ", not accepted round the player's own body");
            }

            click(helper, player);
            expectTower(helper);
            expectHeld(helper, player, Map.of(
                Items.LODESTONE, 0,
                Items.STONE, 0,
                Items.COBBLESTONE, 0));

            var onTheKey = Vec3.atBottomCenterOf(helper.absolutePos(KEY.above()));
            if (!player.position().equals(onTheKey)) {
                helper.fail("the player stands at " + player.position() + ", not on the Key at " + onTheKey);
            }
        } finally {
            player.discard();
        }
        helper.succeed();
    }

    /** The blocks are charged from the player's main inventory, the Key from the hand. */
    private static void chargedFromTheMainInventory(GameTestHelper helper) {
        var player = holding(helper, Items.LODESTONE, 3);
        stock(player, MAIN_SLOT, Items.STONE, 5);
        stock(player, OTHER_MAIN_SLOT, Items.COBBLESTONE, 4);

        click(helper, player);

        expectTower(helper);
        expectHeld(helper, player, Map.of(
            Items.LODESTONE, 2,
            Items.STONE, 3,
            Items.COBBLESTONE, 3));
        helper.succeed();
    }

    /**
     * Short of blocks: the plan is refused, the player is told each block missing, and placing with it held
     * places nothing and takes nothing.
     */
    private static void refusedForMissing(GameTestHelper helper) {
        var player = holding(helper, Items.LODESTONE, 1);
        stock(player, MAIN_SLOT, Items.STONE, 1);

        var plan = plan(helper, player);
        if (plan == null || plan.refusal() != Refusal.Assembly.NOT_ENOUGH_ITEMS) {
            helper.fail("the plan was " + plan + ", not refused for blocks missing");
        }

        click(helper, player);
        expectNothingPlaced(helper);
        expectHeld(helper, player, Map.of(Items.LODESTONE, 1, Items.STONE, 1));
        expectMissingNamed(helper, player, List.of("1 block.minecraft.cobblestone", "1 block.minecraft.stone"));
        helper.succeed();
    }

    /** In Creative nothing is spent, not even the Key. */
    private static void freeInCreative(GameTestHelper helper) {
        var player = holding(helper, Items.LODESTONE, 1);
        player.setGameMode(GameType.CREATIVE);

        click(helper, player);

        expectTower(helper);
        if (player.getMainHandItem().getCount() != 1) {
            helper.fail("a creative player was charged the Key");
        }
        helper.succeed();
    }

    /**
     * One position taken fails the whole tower: nothing of it is placed, the block in the way is untouched, and
     * the items aren't spent. A refused Assembly isn't taken part of the way.
     */
    private static void refusedWhenTaken(GameTestHelper helper) {
        helper.setBlock(FORWARD, Blocks.DIRT);

        var player = holding(helper, Items.LODESTONE, 1);
        stock(player, MAIN_SLOT, Items.STONE, 2);
        stock(player, OTHER_MAIN_SLOT, Items.COBBLESTONE, 1);

        var plan = plan(helper, player);
        var taken = new Refusal.At(Refusal.Assembly.TAKEN, helper.absolutePos(FORWARD));
        if (plan == null || !taken.equals(plan.refusal())) {
            helper.fail("the plan was " + plan + ", not refused where the dirt stands");
        }

        click(helper, player);

        for (var pos : List.of(SPOT, KEY, RIGHT)) {
            if (!helper.getBlockState(pos).isAir()) {
                helper.fail("a refused Assembly placed " + helper.getBlockState(pos), pos);
            }
        }
        if (!helper.getBlockState(FORWARD).is(Blocks.DIRT)) {
            helper.fail("a refused Assembly changed the block in its way");
        }
        expectHeld(helper, player, Map.of(Items.LODESTONE, 1, Items.STONE, 2, Items.COBBLESTONE, 1));
        if (!player.heard.contains("message.groundworks.assembly_taken")) {
            helper.fail("the player heard " + player.heard + ", not that a position is taken");
        }
        helper.succeed();
    }

    /** Water and grass give way: the tower is laid through both. */
    private static void overWaterAndGrass(GameTestHelper helper) {
        helper.setBlock(FORWARD, Blocks.WATER);
        helper.setBlock(RIGHT, Blocks.SHORT_GRASS);

        var player = holding(helper, Items.LODESTONE, 1);
        stock(player, MAIN_SLOT, Items.STONE, 2);
        stock(player, OTHER_MAIN_SLOT, Items.COBBLESTONE, 1);

        click(helper, player);

        expectTower(helper);
        helper.succeed();
    }

    /**
     * A position already holding a block of its own is kept and not charged: here the cobblestone already
     * stands, so only the stone and the Key are charged.
     */
    private static void keepsItsOwnBlock(GameTestHelper helper) {
        helper.setBlock(FORWARD, Blocks.COBBLESTONE);

        var player = holding(helper, Items.LODESTONE, 1);
        stock(player, MAIN_SLOT, Items.STONE, 2);

        var plan = plan(helper, player);
        if (plan == null || plan.isRefused() || plan.blocks().size() != 3) {
            helper.fail("the plan was " + plan + ", not the tower less the cobblestone standing");
        }

        click(helper, player);

        expectTower(helper);
        expectHeld(helper, player, Map.of(Items.STONE, 0));
        helper.succeed();
    }

    /**
     * Sneaking is the way out of an Assembly: the Key is placed alone, the declaration ignored, and only its
     * one item charged.
     */
    private static void sneakPlacesTheKeyAlone(GameTestHelper helper) {
        var player = holding(helper, Items.LODESTONE, 2);
        stock(player, MAIN_SLOT, Items.STONE, 2);
        stock(player, OTHER_MAIN_SLOT, Items.COBBLESTONE, 1);
        player.setShiftKeyDown(true);

        click(helper, player);

        expectAlone(helper, Blocks.LODESTONE);
        expectHeld(helper, player, Map.of(Items.LODESTONE, 1, Items.STONE, 2, Items.COBBLESTONE, 1));
        helper.succeed();
    }

    /** A held Key outside the tag hooks no Assembly: it places as vanilla places it, nothing else charged. */
    private static void untaggedKeyPlacesAsVanilla(GameTestHelper helper) {
        var player = holding(helper, Items.GLOWSTONE, 2);
        stock(player, MAIN_SLOT, Items.STONE, 1);

        click(helper, player);

        expectAlone(helper, Blocks.GLOWSTONE);
        expectHeld(helper, player, Map.of(Items.GLOWSTONE, 1, Items.STONE, 1));
        helper.succeed();
    }

    /** A Key stated only in code, not in the tag, places its Assembly the same. */
    private static void keyStatedInCode(GameTestHelper helper) {
        var player = holding(helper, Items.CARTOGRAPHY_TABLE, 2);
        stock(player, MAIN_SLOT, Items.STONE, 1);

        click(helper, player);

        expectStanding(helper, Map.of(SPOT, Blocks.STONE, KEY, Blocks.CARTOGRAPHY_TABLE));
        expectHeld(helper, player, Map.of(Items.CARTOGRAPHY_TABLE, 1, Items.STONE, 0));
        helper.succeed();
    }

    /** Breaking part of a placed Assembly breaks that one block only; the rest stand. */
    private static void breaksOneBlock(GameTestHelper helper) {
        var player = holding(helper, Items.LODESTONE, 1);
        player.setGameMode(GameType.CREATIVE);
        click(helper, player);
        expectTower(helper);

        player.gameMode.destroyBlock(helper.absolutePos(FORWARD));

        if (!helper.getBlockState(FORWARD).isAir()) {
            helper.fail("the broken block still stands");
        }
        expectStanding(helper, Map.of(SPOT, Blocks.STONE, RIGHT, Blocks.STONE, KEY, Blocks.LODESTONE));
        helper.succeed();
    }

    /**
     * Pressing next steps through the short tower, the tall tower and the Key alone, then wraps, leaving the
     * stack storing no choice.
     */
    private static void nextStepsAndWraps(GameTestHelper helper) {
        var player = holding(helper, Items.LODESTONE, 1);
        player.setGameMode(GameType.CREATIVE);

        expectPlanned(helper, player, 2, "the short tower, the first Assembly");
        Assemblies.press(player, false);
        expectPlanned(helper, player, 3, "the tall tower, the second Assembly");
        Assemblies.press(player, false);
        expectKeyAlone(helper, player);
        Assemblies.press(player, false);
        expectPlanned(helper, player, 2, "the short tower again");

        if (player.getMainHandItem().has(Groundworks.ASSEMBLY_CHOICE.get())) {
            helper.fail("a stack stepped back to its start still stores a choice");
        }
        helper.succeed();
    }

    /** Tag positions are filled first from the member held most of: all three gold, then one iron. */
    private static void tagMostHeldFirst(GameTestHelper helper) {
        var player = holding(helper, Items.TARGET, 1);
        stock(player, MAIN_SLOT, Items.IRON_BLOCK, 2);
        stock(player, OTHER_MAIN_SLOT, Items.GOLD_BLOCK, 3);

        var plan = plan(helper, player);
        if (plan == null || plan.isRefused() || plan.blocks().size() != 5) {
            helper.fail("the plan was " + plan + ", not the whole plinth accepted");
        }
        var gold = plan.blocks().stream().filter(placed -> placed.state().is(Blocks.GOLD_BLOCK)).count();
        var iron = plan.blocks().stream().filter(placed -> placed.state().is(Blocks.IRON_BLOCK)).count();
        if (gold != 3 || iron != 1) {
            helper.fail("the plan drew " + gold + " gold and " + iron + " iron, not 3 and 1");
        }

        click(helper, player);

        expectBase(helper, Blocks.GOLD_BLOCK, 3, Blocks.IRON_BLOCK, 1);
        expectStanding(helper, Map.of(KEY, Blocks.TARGET));
        expectHeld(helper, player, Map.of(
            Items.TARGET, 0,
            Items.GOLD_BLOCK, 0,
            Items.IRON_BLOCK, 1));
        helper.succeed();
    }

    /**
     * Short of blocks for the tag positions: the whole Assembly is refused, naming the block missing, and
     * placing with it held places nothing and takes nothing.
     */
    private static void tagPositionsShort(GameTestHelper helper) {
        var player = holding(helper, Items.TARGET, 1);
        stock(player, MAIN_SLOT, Items.IRON_BLOCK, 2);
        stock(player, OTHER_MAIN_SLOT, Items.GOLD_BLOCK, 1);

        var plan = plan(helper, player);
        if (plan == null || plan.refusal() != Refusal.Assembly.NOT_ENOUGH_ITEMS) {
            helper.fail("the plan was " + plan + ", not refused for blocks missing");
        }

        click(helper, player);

        expectNothingPlaced(helper);
        if (!helper.getBlockState(FORWARD_RIGHT).isAir()) {
            helper.fail("a refused Assembly placed " + helper.getBlockState(FORWARD_RIGHT), FORWARD_RIGHT);
        }
        expectHeld(helper, player, Map.of(Items.TARGET, 1, Items.IRON_BLOCK, 2, Items.GOLD_BLOCK, 1));
        expectMissingNamed(helper, player, List.of("1 block.minecraft.iron_block"));
        helper.succeed();
    }

    /** Pressing in reverse steps back: the Key alone, the tall tower, then the short tower. */
    private static void reverseStepsBack(GameTestHelper helper) {
        var player = holding(helper, Items.LODESTONE, 1);
        player.setGameMode(GameType.CREATIVE);

        Assemblies.press(player, true);
        expectKeyAlone(helper, player);
        Assemblies.press(player, true);
        expectPlanned(helper, player, 3, "the tall tower");
        Assemblies.press(player, true);
        expectPlanned(helper, player, 2, "the short tower");
        helper.succeed();
    }

    /** A stack keeps the Assembly chosen for it from one click to the next. */
    private static void remembersItsChoice(GameTestHelper helper) {
        var player = holding(helper, Items.LODESTONE, 2);
        stock(player, MAIN_SLOT, Items.STONE, 4);
        Assemblies.press(player, false);

        click(helper, player, SPOT);
        click(helper, player, OTHER_SPOT);

        for (var spot : List.of(SPOT, OTHER_SPOT)) {
            expectStanding(helper, Map.of(spot, Blocks.STONE, spot.above(), Blocks.STONE, spot.above(2), Blocks.LODESTONE));
        }
        expectHeld(helper, player, Map.of(Items.LODESTONE, 0, Items.STONE, 0));
        helper.succeed();
    }

    /** The plan is the Key alone, or there is no plan and the Key places as vanilla. */
    private static void expectKeyAlone(GameTestHelper helper, ListeningPlayer player) {
        var plan = plan(helper, player);
        if (plan != null && plan.blocks().size() != 1) {
            helper.fail("the plan was " + plan + ", not the Key alone");
        }
    }

    private static void expectPlanned(GameTestHelper helper, ListeningPlayer player, int blocks, String what) {
        expectPlanned(helper, player, blocks, what, SPOT);
    }

    private static void expectPlanned(GameTestHelper helper, ListeningPlayer player, int blocks, String what, BlockPos spot) {
        var plan = Placements.planFor(player.level(), player, InteractionHand.MAIN_HAND, player.getMainHandItem(), onTheFloor(helper, spot));
        if (plan == null || plan.isRefused() || plan.blocks().size() != blocks) {
            helper.fail("the plan was " + plan + ", not " + what);
        }
    }

    /** In Creative every tag position takes the member held most of, and nothing is charged. */
    private static void tagMostHeldInCreative(GameTestHelper helper) {
        var player = holding(helper, Items.TARGET, 1);
        player.setGameMode(GameType.CREATIVE);
        stock(player, MAIN_SLOT, Items.GOLD_BLOCK, 2);
        stock(player, OTHER_MAIN_SLOT, Items.IRON_BLOCK, 1);

        click(helper, player);

        expectBase(helper, Blocks.GOLD_BLOCK, 4, Blocks.IRON_BLOCK, 0);
        expectStanding(helper, Map.of(KEY, Blocks.TARGET));
        expectHeld(helper, player, Map.of(Items.TARGET, 1, Items.GOLD_BLOCK, 2, Items.IRON_BLOCK, 1));
        helper.succeed();
    }

    /** In Creative, holding no member of the tag, each tag position takes its default. */
    private static void tagDefaultsInCreative(GameTestHelper helper) {
        var player = holding(helper, Items.TARGET, 1);
        player.setGameMode(GameType.CREATIVE);
        stock(player, MAIN_SLOT, Items.STONE, 9);

        click(helper, player);

        expectBase(helper, Blocks.IRON_BLOCK, 4, Blocks.GOLD_BLOCK, 0);
        expectStanding(helper, Map.of(KEY, Blocks.TARGET));
        expectHeld(helper, player, Map.of(Items.TARGET, 1, Items.STONE, 9));
        helper.succeed();
    }

    /**
     * A tag position already holding a member of the tag stands uncharged and is left out of the plan: the
     * gold stays, and only iron is charged for the rest.
     */
    private static void keepsATaggedBlock(GameTestHelper helper) {
        helper.setBlock(SPOT, Blocks.GOLD_BLOCK);

        var player = holding(helper, Items.TARGET, 1);
        stock(player, MAIN_SLOT, Items.IRON_BLOCK, 3);

        var plan = plan(helper, player);
        if (plan == null || plan.isRefused() || plan.blocks().size() != 4) {
            helper.fail("the plan was " + plan + ", not the plinth less the gold standing");
        }

        click(helper, player);

        expectStanding(helper, Map.of(
            SPOT, Blocks.GOLD_BLOCK,
            RIGHT, Blocks.IRON_BLOCK,
            FORWARD, Blocks.IRON_BLOCK,
            FORWARD_RIGHT, Blocks.IRON_BLOCK,
            KEY, Blocks.TARGET));
        expectHeld(helper, player, Map.of(Items.IRON_BLOCK, 0, Items.TARGET, 0));
        helper.succeed();
    }

    /** Grass at an empty position is cleared; water there is kept. */
    private static void clearsEmptyPositions(GameTestHelper helper) {
        grassAt(helper, FORWARD);
        helper.setBlock(FORWARD_RIGHT, Blocks.WATER);
        expectStanding(helper, Map.of(FORWARD, Blocks.SHORT_GRASS));

        var player = holding(helper, Items.BOOKSHELF, 1);
        stock(player, MAIN_SLOT, Items.STONE, 1);
        click(helper, player);

        expectStanding(helper, Map.of(SPOT, Blocks.BOOKSHELF, RIGHT, Blocks.STONE, FORWARD_RIGHT, Blocks.WATER));
        if (!helper.getBlockState(FORWARD).isAir()) {
            helper.fail("the empty position still holds " + helper.getBlockState(FORWARD), FORWARD);
        }
        expectHeld(helper, player, Map.of(Items.BOOKSHELF, 0, Items.STONE, 0));
        helper.succeed();
    }

    /** The plan names the grass it clears, and neither air nor water. */
    private static void planNamesWhatItClears(GameTestHelper helper) {
        var player = holding(helper, Items.BOOKSHELF, 1);
        stock(player, MAIN_SLOT, Items.STONE, 1);

        expectClears(helper, player, List.of(), "nothing, over air");
        grassAt(helper, FORWARD);
        helper.setBlock(FORWARD_RIGHT, Blocks.WATER);
        expectClears(helper, player, List.of(FORWARD), "the grass alone, the water kept");
        helper.succeed();
    }

    /** Short grass at a position, on dirt so it can stand. */
    private static void grassAt(GameTestHelper helper, BlockPos pos) {
        helper.setBlock(pos.below(), Blocks.DIRT);
        helper.setBlock(pos, Blocks.SHORT_GRASS);
    }

    private static void expectClears(GameTestHelper helper, ListeningPlayer player, List<BlockPos> cleared, String what) {
        var plan = plan(helper, player);
        var expected = cleared.stream().map(helper::absolutePos).toList();
        if (plan == null || plan.isRefused() || !plan.clears().equals(expected)) {
            helper.fail("the plan was " + plan + ", clearing not " + what);
        }
    }

    /** A block standing at an empty position refuses the whole Assembly: nothing placed, nothing taken. */
    private static void refusedWhenEmptyTaken(GameTestHelper helper) {
        helper.setBlock(FORWARD, Blocks.DIRT);

        var player = holding(helper, Items.BOOKSHELF, 1);
        stock(player, MAIN_SLOT, Items.STONE, 1);

        var plan = plan(helper, player);
        var taken = new Refusal.At(Refusal.Assembly.TAKEN, helper.absolutePos(FORWARD));
        if (plan == null || !taken.equals(plan.refusal())) {
            helper.fail("the plan was " + plan + ", not refused where the dirt stands");
        }

        click(helper, player);

        for (var pos : List.of(SPOT, RIGHT, FORWARD_RIGHT)) {
            if (!helper.getBlockState(pos).isAir()) {
                helper.fail("a refused Assembly placed " + helper.getBlockState(pos), pos);
            }
        }
        expectStanding(helper, Map.of(FORWARD, Blocks.DIRT));
        expectHeld(helper, player, Map.of(Items.BOOKSHELF, 1, Items.STONE, 1));
        if (!player.heard.contains("message.groundworks.assembly_taken")) {
            helper.fail("the player heard " + player.heard + ", not that a position is taken");
        }
        helper.succeed();
    }

    /** Clearing a waterlogged plant at an empty position leaves its water source. */
    private static void keepsTheWaterOfAPlant(GameTestHelper helper) {
        helper.setBlock(FORWARD, Blocks.SEAGRASS);

        var player = holding(helper, Items.BOOKSHELF, 1);
        stock(player, MAIN_SLOT, Items.STONE, 1);
        click(helper, player);

        expectStanding(helper, Map.of(SPOT, Blocks.BOOKSHELF, RIGHT, Blocks.STONE));
        var forward = helper.getBlockState(FORWARD);
        if (!forward.is(Blocks.WATER) || !forward.getFluidState().isSource()) {
            helper.fail("the empty position holds " + forward + ", not the plant's water", FORWARD);
        }
        helper.succeed();
    }

    /** Clearing tall grass removes both halves and drops nothing. */
    private static void clearsTallGrassWithoutDrops(GameTestHelper helper) {
        helper.setBlock(FORWARD.below(), Blocks.DIRT);
        helper.setBlock(FORWARD, Blocks.TALL_GRASS.defaultBlockState().setValue(DoublePlantBlock.HALF, DoubleBlockHalf.LOWER));
        helper.setBlock(FORWARD.above(), Blocks.TALL_GRASS.defaultBlockState().setValue(DoublePlantBlock.HALF, DoubleBlockHalf.UPPER));

        var player = holding(helper, Items.BOOKSHELF, 1);
        stock(player, MAIN_SLOT, Items.STONE, 1);

        expectClears(helper, player, List.of(FORWARD, FORWARD.above()), "both halves of the tall grass");
        click(helper, player);
        expectStanding(helper, Map.of(SPOT, Blocks.BOOKSHELF, RIGHT, Blocks.STONE));
        for (var pos : List.of(FORWARD, FORWARD.above())) {
            if (!helper.getBlockState(pos).isAir()) {
                helper.fail("the tall grass left " + helper.getBlockState(pos), pos);
            }
        }
        if (!helper.getEntities(EntityType.ITEM).isEmpty()) {
            helper.fail("clearing the tall grass dropped " + helper.getEntities(EntityType.ITEM));
        }
        helper.succeed();
    }

    /** With several positions taken, the refusal points at the first in the Assembly's order. */
    private static void takenPointsAtTheFirst(GameTestHelper helper) {
        helper.setBlock(FORWARD, Blocks.DIRT);
        helper.setBlock(FORWARD_RIGHT, Blocks.DIRT);

        var player = holding(helper, Items.CRAFTING_TABLE, 1);
        player.setGameMode(GameType.CREATIVE);

        var plan = plan(helper, player);
        var taken = new Refusal.At(Refusal.Assembly.TAKEN, helper.absolutePos(FORWARD));
        if (plan == null || !taken.equals(plan.refusal())) {
            helper.fail("the plan was " + plan + ", not refused where the stairs go");
        }
        helper.succeed();
    }

    /** The Assembly's stairs turn with it, facing east the way the player faces. */
    private static void orientedBlocksTurn(GameTestHelper helper) {
        var player = holding(helper, Items.CRAFTING_TABLE, 1);
        player.setGameMode(GameType.CREATIVE);

        var plan = plan(helper, player);
        if (plan == null || plan.blocks().stream().noneMatch(placed -> placed.pos().equals(helper.absolutePos(FORWARD))
            && placed.state().is(Blocks.OAK_STAIRS)
            && placed.state().getValue(StairBlock.FACING) == Direction.EAST)) {
            helper.fail("the plan was " + plan + ", not the stairs facing east");
        }

        click(helper, player);
        var stairs = helper.getBlockState(FORWARD);
        if (!stairs.is(Blocks.OAK_STAIRS) || stairs.getValue(StairBlock.FACING) != Direction.EAST) {
            helper.fail("found " + stairs + ", not stairs facing east", FORWARD);
        }
        helper.succeed();
    }

    /** An Assembly naming a block with no item isn't loaded, so its Key places alone. */
    private static void noItemNotLoaded(GameTestHelper helper) {
        var player = holding(helper, Items.SMITHING_TABLE, 1);
        player.setGameMode(GameType.CREATIVE);

        click(helper, player);

        expectAlone(helper, Blocks.SMITHING_TABLE);
        helper.succeed();
    }

    /** An Assembly naming an unknown tag isn't loaded: after the plinth, the next choice is the Key alone. */
    private static void unknownTagNotLoaded(GameTestHelper helper) {
        var player = holding(helper, Items.TARGET, 1);
        player.setGameMode(GameType.CREATIVE);

        var plan = plan(helper, player);
        if (plan == null || plan.isRefused() || plan.blocks().size() != 5) {
            helper.fail("the plan was " + plan + ", not the plinth");
        }
        Assemblies.press(player, false);
        expectKeyAlone(helper, player);
        helper.succeed();
    }

    /** An Assembly naming an empty tag loads, and in Creative the tag position takes its default. */
    private static void emptyTagLoads(GameTestHelper helper) {
        var player = holding(helper, Items.LOOM, 1);
        player.setGameMode(GameType.CREATIVE);

        click(helper, player);

        expectStanding(helper, Map.of(SPOT, Blocks.STONE, KEY, Blocks.LOOM));
        helper.succeed();
    }

    /** A Key that wouldn't stand where it goes refuses the whole Assembly: nothing placed, nothing taken. */
    private static void keyWouldNotStandRefused(GameTestHelper helper) {
        helper.setBlock(SPOT, Blocks.SAND);

        var player = holding(helper, Items.CACTUS, 1);
        stock(player, MAIN_SLOT, Items.COBBLESTONE, 1);

        var plan = plan(helper, player);
        var wouldNotStand = new Refusal.At(Refusal.Assembly.KEY_WOULD_NOT_STAND, helper.absolutePos(KEY));
        if (plan == null || !wouldNotStand.equals(plan.refusal())) {
            helper.fail("the plan was " + plan + ", not refused where the cactus would go");
        }

        click(helper, player);

        for (var pos : List.of(KEY, KEY.south())) {
            if (!helper.getBlockState(pos).isAir()) {
                helper.fail("a refused Assembly placed " + helper.getBlockState(pos), pos);
            }
        }
        expectStanding(helper, Map.of(SPOT, Blocks.SAND));
        expectHeld(helper, player, Map.of(Items.CACTUS, 1, Items.COBBLESTONE, 1));
        if (!player.heard.contains("message.groundworks.assembly_key_would_not_stand")) {
            helper.fail("the player heard " + player.heard + ", not that the Key would not stand");
        }
        helper.succeed();
    }

    /** A Key with no room once the rest is laid refuses the whole Assembly: nothing placed, nothing taken. */
    private static void keyWithNoRoomRefused(GameTestHelper helper) {
        var player = holding(helper, Items.OAK_DOOR, 1);
        stock(player, MAIN_SLOT, Items.STONE, 1);

        var plan = plan(helper, player);
        var taken = new Refusal.At(Refusal.Assembly.TAKEN, helper.absolutePos(SPOT));
        if (plan == null || !taken.equals(plan.refusal())) {
            helper.fail("the plan was " + plan + ", not refused where the door would go");
        }

        click(helper, player);

        for (var pos : List.of(SPOT, KEY)) {
            if (!helper.getBlockState(pos).isAir()) {
                helper.fail("a refused Assembly placed " + helper.getBlockState(pos), pos);
            }
        }
        expectHeld(helper, player, Map.of(Items.OAK_DOOR, 1, Items.STONE, 1));
        if (!player.heard.contains("message.groundworks.assembly_taken")) {
            helper.fail("the player heard " + player.heard + ", not that a position is taken");
        }
        helper.succeed();
    }

    /** A Key can hang on a wall the Assembly builds: the torch hangs on the stone beside it. */
    private static void keyHangsOnItsWall(GameTestHelper helper) {
        var player = holding(helper, Items.TORCH, 1);
        stock(player, MAIN_SLOT, Items.STONE, 1);
        stock(player, OTHER_MAIN_SLOT, Items.COBBLESTONE, 1);

        var plan = plan(helper, player);
        var hung = Blocks.WALL_TORCH.defaultBlockState().setValue(WallTorchBlock.FACING, Direction.WEST);
        if (plan == null || plan.isRefused() || !plan.blocks().getLast().equals(new PlacementPlan.Placed(helper.absolutePos(KEY), hung))) {
            helper.fail("the plan was " + plan + ", not the sconce with its torch on the stone");
        }

        click(helper, player);

        expectStanding(helper, Map.of(FORWARD, Blocks.COBBLESTONE, FORWARD.above(), Blocks.STONE));
        if (!helper.getBlockState(KEY).equals(hung)) {
            helper.fail("found " + helper.getBlockState(KEY) + ", not the torch on the stone", KEY);
        }
        expectHeld(helper, player, Map.of(Items.TORCH, 0, Items.STONE, 0, Items.COBBLESTONE, 0));
        helper.succeed();
    }

    /**
     * When vanilla refuses the Key once the rest is laid, what still stands is taken back, the grass outside
     * the Assembly is left, and the player is told the Key couldn't be placed.
     */
    private static void keyRefusedTakesBackTheRest(GameTestHelper helper) {
        grassAt(helper, SPOT.south(2));

        var player = holding(helper, Items.NOTE_BLOCK, 1);
        stock(player, MAIN_SLOT, Items.IRON_BLOCK, 4);
        stock(player, OTHER_MAIN_SLOT, Items.CARVED_PUMPKIN, 1);
        stock(player, 21, Items.COBBLESTONE, 1);

        var plan = plan(helper, player);
        if (plan == null || plan.isRefused()) {
            helper.fail("the plan was " + plan + ", not the golem trap accepted");
        }

        click(helper, player);

        if (helper.getEntities(EntityType.IRON_GOLEM).isEmpty()) {
            helper.fail("no golem spawned from the trap");
        }
        for (var pos : List.of(SPOT, SPOT.north())) {
            if (!helper.getBlockState(pos).isAir()) {
                helper.fail("found " + helper.getBlockState(pos) + " where the trap was taken back", pos);
            }
        }
        expectStanding(helper, Map.of(SPOT.south(2), Blocks.SHORT_GRASS));
        expectHeld(helper, player, Map.of(Items.NOTE_BLOCK, 1, Items.IRON_BLOCK, 0, Items.CARVED_PUMPKIN, 0, Items.COBBLESTONE, 1));
        if (!player.heard.contains("message.groundworks.assembly_key_not_placed")) {
            helper.fail("the player heard " + player.heard + ", not that the Key couldn't be placed");
        }
        helper.succeed();
    }

    /**
     * If any one declaration for a Key starts alone, the Key starts alone; pressing next then reaches its first
     * Assembly.
     */
    private static void anyOneStartsAlone(GameTestHelper helper) {
        var player = holding(helper, Items.FLETCHING_TABLE, 2);
        player.setGameMode(GameType.CREATIVE);

        click(helper, player);
        expectAlone(helper, Blocks.FLETCHING_TABLE);

        Assemblies.press(player, false);
        expectPlanned(helper, player, 2, "the fletching table's first Assembly", OTHER_SPOT);
        helper.succeed();
    }

    private static void expectBase(GameTestHelper helper, Block one, int ones, Block other, int others) {
        long found = BASE.stream().filter(pos -> helper.getBlockState(pos).is(one)).count();
        long foundOther = BASE.stream().filter(pos -> helper.getBlockState(pos).is(other)).count();
        if (found != ones || foundOther != others || found + foundOther != BASE.size()) {
            helper.fail("the base holds " + BASE.stream().map(helper::getBlockState).toList() + ", not "
                + ones + " " + one + " and " + others + " " + other);
        }
    }

    private static void expectTower(GameTestHelper helper) {
        expectStanding(helper, Map.of(
            SPOT, Blocks.STONE,
            RIGHT, Blocks.STONE,
            FORWARD, Blocks.COBBLESTONE,
            KEY, Blocks.LODESTONE));
    }

    private static void expectStanding(GameTestHelper helper, Map<BlockPos, Block> blocks) {
        blocks.forEach((pos, block) -> {
            if (!helper.getBlockState(pos).is(block)) {
                helper.fail("found " + helper.getBlockState(pos) + ", not " + block, pos);
            }
        });
    }

    /** Only the Key stands at the clicked spot, and nothing else came with it. */
    private static void expectAlone(GameTestHelper helper, Block key) {
        if (!helper.getBlockState(SPOT).is(key)) {
            helper.fail("found " + helper.getBlockState(SPOT) + ", not the Key alone", SPOT);
        }
        for (var pos : List.of(KEY, FORWARD, RIGHT)) {
            if (!helper.getBlockState(pos).isAir()) {
                helper.fail("the Key alone came with " + helper.getBlockState(pos), pos);
            }
        }
    }

    private static void expectNothingPlaced(GameTestHelper helper) {
        for (var pos : List.of(SPOT, KEY, FORWARD, RIGHT)) {
            if (!helper.getBlockState(pos).isAir()) {
                helper.fail("a refused Assembly placed " + helper.getBlockState(pos), pos);
            }
        }
    }

    /** The deficit was named block by block: the items list, each entry's amount then its block's name. */
    private static void expectMissingNamed(GameTestHelper helper, ListeningPlayer player, List<String> named) {
        var told = player.messages.stream()
            .filter(message -> message.getContents() instanceof TranslatableContents contents
                && contents.getKey().equals("message.groundworks.assembly_not_enough_items"))
            .findFirst().orElse(null);
        if (told == null) {
            helper.fail("the player heard " + player.heard + ", not what is missing");
            return;
        }

        List<String> found = new ArrayList<>();
        var list = ((TranslatableContents) told.getContents()).getArgs()[0];
        for (var item : ((Component) list).getSiblings()) {
            if (item.getContents() instanceof TranslatableContents entry && entry.getArgs().length == 2
                && entry.getArgs()[1] instanceof Component name
                && name.getContents() instanceof TranslatableContents nameKey) {
                found.add(entry.getArgs()[0] + " " + nameKey.getKey());
            }
        }
        if (!found.equals(named)) {
            helper.fail("the player was told " + found + " is missing, not " + named);
        }
    }

    /** The player holds each item given at its count. */
    private static void expectHeld(GameTestHelper helper, ListeningPlayer player, Map<Item, Integer> counts) {
        counts.forEach((item, count) -> {
            int held = player.getInventory().countItem(item);
            if (held != count) {
                helper.fail("the player holds " + held + " " + item + ", not " + count);
            }
        });
    }

    private static void stock(ListeningPlayer player, int slot, Item item, int count) {
        player.getInventory().setItem(slot, new ItemStack(item, count));
    }

    private static @Nullable PlacementPlan plan(GameTestHelper helper, ListeningPlayer player) {
        return Placements.planFor(player.level(), player, InteractionHand.MAIN_HAND, player.getMainHandItem(), onTheFloor(helper));
    }

    /** Right-click the floor under the spot with the held item. */
    private static void click(GameTestHelper helper, ListeningPlayer player) {
        click(helper, player, SPOT);
    }

    private static void click(GameTestHelper helper, ListeningPlayer player, BlockPos spot) {
        player.gameMode.useItemOn(player, helper.getLevel(), player.getMainHandItem(), InteractionHand.MAIN_HAND, onTheFloor(helper, spot));
    }

    /** A player two blocks west of the spot, facing east, holding `count` of the Key in the main hand. */
    private static ListeningPlayer holding(GameTestHelper helper, Item key, int count) {
        var player = new ListeningPlayer(helper, new BlockPos(0, 1, 2));
        player.setYRot(Direction.EAST.toYRot());
        player.setYHeadRot(Direction.EAST.toYRot());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(key, count));
        return player;
    }

    private static BlockHitResult onTheFloor(GameTestHelper helper) {
        return onTheFloor(helper, SPOT);
    }

    private static BlockHitResult onTheFloor(GameTestHelper helper, BlockPos spot) {
        var floor = helper.absolutePos(spot.below());
        return new BlockHitResult(Vec3.atCenterOf(floor).relative(Direction.UP, 0.5), Direction.UP, floor, false);
    }
}
