package io.github.quavotor.groundworks;

import com.mojang.logging.LogUtils;

import io.github.quavotor.groundworks.mixin.UseOnContextInvoker;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.tags.TagKey;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddServerReloadListenersEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;

/// Assembly shapes: which key blocks open them, which one the held stack has chosen, and laying a
/// chosen shape in the world.
public final class Assemblies {
    private static final Logger LOGGER = LogUtils.getLogger();

    /// The shapes loaded from data packs on the server, synced out through [AssembliesPayload].
    private static volatile Map<Identifier, AssemblyShape> server = Map.of();

    /// The shapes the server sent to this client.
    private static volatile Map<Identifier, AssemblyShape> client = Map.of();

    /// Tests for the blocks whose items open an assembly; see [#keys].
    private static final List<Predicate<? super Block>> KEYS = new CopyOnWriteArrayList<>();

    /// The assembly choice kept on the held stack.
    private static final HeldValue<AssemblyChoice> CHOICE =
            new HeldValue<>(() -> Groundworks.ASSEMBLY_CHOICE.get(), null);

    private Assemblies() {}

    /// Lets the blocks matching `blocks` open an assembly.
    public static void keys(Predicate<? super Block> blocks) {
        KEYS.add(blocks);
    }

    /// Whether `block` opens an assembly; see [#keys].
    public static boolean isKey(Block block) {
        for (var blocks : KEYS) {
            if (blocks.test(block)) return true;
        }
        return false;
    }

    static void register(IEventBus modBus) {
        modBus.addListener(AssembliesPayload::register);
        NeoForge.EVENT_BUS.addListener(AddServerReloadListenersEvent.class,
                event -> event.addListener(
                        Identifier.fromNamespaceAndPath("groundworks", "assemblies"),
                        new Loader()));
        NeoForge.EVENT_BUS.addListener(OnDatapackSyncEvent.class, event -> {
            var payload = new AssembliesPayload(server);
            event.getRelevantPlayers()
                    .filter(player -> player.connection.hasChannel(AssembliesPayload.TYPE))
                    .forEach(player -> PacketDistributor.sendToPlayer(player, payload));
        });
    }

    /// The shapes keyed by `key`, in id order, from the side `level` is on.
    static List<AssemblyShape> keyedBy(Level level, Block key) {
        return keyedBy(level.isClientSide(), BuiltInRegistries.BLOCK.getKey(key));
    }

    static List<AssemblyShape> keyedBy(boolean onClient, Identifier key) {
        return (onClient ? client : server).entrySet()
                .stream()
                .filter(entry -> entry.getValue().keyBlock().equals(key))
                .sorted(Map.Entry.<Identifier, AssemblyShape>comparingByKey(
                        Comparator.comparing(Identifier::toString)))
                .map(Map.Entry::getValue)
                .toList();
    }

    /// Stores a declared set sent over by the server.
    static void received(Map<Identifier, AssemblyShape> declarations) {
        client = Map.copyOf(declarations);
    }

    /// Empties the client's set.
    public static void forget() {
        client = Map.of();
    }

    /// The shapes the block of `stack` keys, in id order; empty unless it is a key block.
    private static List<AssemblyShape> choicesOf(Level level, ItemStack stack) {
        if (stack.getItem() instanceof BlockItem item && Assemblies.isKey(item.getBlock())) {
            return keyedBy(level, item.getBlock());
        }
        return List.of();
    }

    /// The choice a stack with no stored choice starts at: the slot past the last shape (laying
    /// no assembly) when any shape starts alone, else the first shape.
    private static int start(List<AssemblyShape> choices) {
        return choices.stream().anyMatch(AssemblyShape::startsAlone) ? choices.size() : 0;
    }

    /// The shape the held stack's choice points at, or null when it points past the shapes or
    /// there are none.
    static @Nullable AssemblyShape chosen(Level level, ItemStack stack) {
        var choices = choicesOf(level, stack);
        if (choices.isEmpty()) return null;
        int slot = AssemblyChoice.current(
                CHOICE.get(stack), start(choices), choices.size() + 1);
        return slot < choices.size() ? choices.get(slot) : null;
    }

    /// The shape an attempt to lay `stack` will lay: [#chosen], unless the player is sneaking.
    static @Nullable AssemblyShape placed(Level level, @Nullable Player player, ItemStack stack) {
        return player != null && player.isShiftKeyDown() ? null : chosen(level, stack);
    }

    /// Moves the choice stored on `player`'s main hand stack one step, backwards if `reverse`.
    public static void press(Player player, boolean reverse) {
        stepChoice(player.level(), player.getMainHandItem(), reverse);
    }

    /// Moves the choice stored on `held` one step, backwards if `reverse`; false when it has no
    /// assembly choices.
    static boolean stepChoice(Level level, ItemStack held, boolean reverse) {
        var choices = choicesOf(level, held);
        if (choices.isEmpty()) return false;
        var next = AssemblyChoice.next(
                CHOICE.get(held), start(choices), choices.size() + 1, reverse);
        CHOICE.set(held, next);
        return true;
    }

    /// The plan for laying `stack` at `hit`, or null when no assembly would be laid.
    static @Nullable PlacementPlan planFor(Level level, @Nullable Player player, ItemStack stack,
            BlockHitResult hit) {
        var assembling = assembling(level, player, stack, hit);
        return assembling == null ? null : assembling.laying().plan();
    }

    /// A planned assembly: how it is laid, and the items the player is short of.
    private record Assembling(Laying laying, Map<Item, Integer> missing) {
        /// The planned blocks other than the key.
        List<PlacementPlan.Placed> others() {
            var blocks = laying.plan().blocks();
            return blocks.subList(0, blocks.size() - 1);
        }

        /// Where the key is laid: the plan's last block.
        BlockPos key() {
            return laying.plan().blocks().getLast().pos();
        }

        /// What the key is to be laid with.
        BlockState keyState() {
            return laying.plan().blocks().getLast().state();
        }

        /// The key block's name, for messages.
        Component keyName() {
            return keyState().getBlock().getName();
        }
    }

    /// How laying `stack` at `hit` would go, or null when no shape is chosen or none fits.
    private static @Nullable Assembling assembling(Level level, @Nullable Player player,
            ItemStack stack, BlockHitResult hit) {
        var shape = placed(level, player, stack);
        if (shape == null) return null;
        var keyItem = (BlockItem) stack.getItem();
        var context = new BlockPlaceContext(level, player, InteractionHand.MAIN_HAND, stack, hit);
        var facing = context.getHorizontalDirection().getOpposite();
        var positions = shape.positions(context.getClickedPos(), hit.getDirection(), facing);
        boolean free = player == null || player.hasInfiniteMaterials();
        var ground = new WorldGround(
                level, player, stack, hit, keyItem, turnFrom(facing));
        var planned = AssemblyPlanning.plan(positions, shape.keyBlock(), ground,
                player == null ? Map.of() : held(player), Assemblies::members, free);
        if (planned == null) return null;
        var plan = planned.plan();
        // Cost: one item for every planned block other than the key, plus the key itself.
        var cost = new LinkedHashMap<Item, Integer>();
        plan.blocks().subList(0, plan.blocks().size() - 1).forEach(
                placed -> cost.merge(placed.state().getBlock().asItem(), 1, Integer::sum));
        cost.merge(keyItem, 1, Integer::sum);
        // The missing blocks, counted as the items they come from.
        var missing = new LinkedHashMap<Item, Integer>();
        planned.missing().forEach(
                (block, count) -> BuiltInRegistries.BLOCK.getOptional(block).ifPresent(
                        found -> missing.merge(found.asItem(), count, Integer::sum)));
        return new Assembling(Laying.of(level, player, plan,
                Charge.of(player, cost, List.of()), REASONS, missing::isEmpty), missing);
    }

    /// The real level as ground for [AssemblyPlanning].
    private record WorldGround(
            Level level, @Nullable Player player, ItemStack stack, BlockHitResult hit,
            BlockItem keyItem,
            Rotation turn) implements AssemblyPlanning.Ground {
        @Override
        public boolean knows(Identifier block) {
            return BuiltInRegistries.BLOCK.containsKey(block);
        }

        @Override
        public boolean holds(BlockPos pos, AssemblyShape.Legend.Laid legend) {
            var there = level.getBlockState(pos);
            return switch (legend) {
                case AssemblyShape.Legend.Block named -> BuiltInRegistries.BLOCK.getOptional(named.id())
                        .map(there::is).orElse(false);
                case AssemblyShape.Legend.Tag tag -> there.is(blockTag(tag.tag()));
            };
        }

        @Override
        public boolean replaceable(BlockPos pos) {
            return level.getBlockState(pos).canBeReplaced();
        }

        @Override
        public boolean clearChanges(BlockPos pos) {
            var there = level.getBlockState(pos);
            return there != Laying.emptied(there);
        }

        @Override
        public @Nullable BlockPos otherHalf(BlockPos pos) {
            var there = level.getBlockState(pos);
            if (!there.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)) return null;
            var half = there.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF);
            var other = half == DoubleBlockHalf.LOWER ? pos.above() : pos.below();
            var otherState = level.getBlockState(other);
            return otherState.is(there.getBlock())
                    && otherState.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) != half
                    && clearChanges(other) ? other : null;
        }

        @Override
        public boolean inWorld(BlockPos pos) {
            return level.isInWorldBounds(pos);
        }

        @Override
        public BlockState state(Identifier block, BlockPos pos) {
            return BuiltInRegistries.BLOCK.getValue(block).defaultBlockState().rotate(level, pos, turn);
        }

        @Override
        public boolean entityInTheWay(BlockPos pos, BlockState state) {
            return Placements.entityInTheWay(level, player, pos, state);
        }

        @Override
        public AssemblyPlanning.KeyPlacing key(BlockPos keyPos, List<BlockPos> cleared,
                List<PlacementPlan.Placed> others) {
            var laid = new HashMap<BlockPos, BlockState>();
            cleared.forEach(pos -> laid.put(pos, Laying.emptied(level.getBlockState(pos))));
            others.forEach(placed -> laid.put(placed.pos(), placed.state()));
            // The key is tried against a level that shows the rest of the plan already laid.
            var onTheLaid = new BlockPlaceContext(new PlannedLevel(level, laid, player),
                    player, InteractionHand.MAIN_HAND, stack, hit);
            return keyPlacing(keyItem, BlockPlaceContext.at(onTheLaid, keyPos, hit.getDirection()));
        }
    }

    /// Reads [VanillaPlacement]'s outcome for the key as a key placing; a placement that would land
    /// somewhere other than the key's position counts as taken.
    private static AssemblyPlanning.KeyPlacing keyPlacing(
            BlockItem item, BlockPlaceContext context) {
        var drawn = item.getBlock().defaultBlockState();
        var placement = VanillaPlacement.of(item, context);
        if (placement.context() != null
                && !placement.context().getClickedPos().equals(
                        ((UseOnContextInvoker) context).groundworks$hitResult().getBlockPos())) {
            return new AssemblyPlanning.KeyPlacing(drawn, Refusal.Assembly.TAKEN);
        }
        return switch (placement.outcome()) {
            case PLACES -> new AssemblyPlanning.KeyPlacing(placement.state(), null);
            case WOULD_NOT_SURVIVE -> new AssemblyPlanning.KeyPlacing(
                    placement.state(), Refusal.Assembly.KEY_WOULD_NOT_STAND);
            case REFUSED -> new AssemblyPlanning.KeyPlacing(
                    placement.state(), Refusal.Assembly.TAKEN);
            case DISABLED, CANNOT_PLACE, NO_CONTEXT, NO_STATE -> new AssemblyPlanning.KeyPlacing(
                    drawn, Refusal.Assembly.TAKEN);
        };
    }

    /// The rotation that turns south to `facing`.
    private static Rotation turnFrom(Direction facing) {
        return switch (facing) {
            case WEST -> Rotation.CLOCKWISE_90;
            case NORTH -> Rotation.CLOCKWISE_180;
            case EAST -> Rotation.COUNTERCLOCKWISE_90;
            default -> Rotation.NONE;
        };
    }

    /// The block tag key for `tag`.
    private static TagKey<Block> blockTag(Identifier tag) {
        return TagKey.create(Registries.BLOCK, tag);
    }

    /// The blocks `tag` holds, by their ids; an unknown tag holds nothing.
    private static List<Identifier> members(Identifier tag) {
        var members = new ArrayList<Identifier>();
        for (Holder<Block> block : BuiltInRegistries.BLOCK.getTagOrEmpty(Assemblies.blockTag(tag))) {
            members.add(BuiltInRegistries.BLOCK.getKey(block.value()));
        }
        return members;
    }

    /// The block items in `player`'s inventory, counted by block id.
    private static Map<Identifier, Integer> held(Player player) {
        var held = new HashMap<Identifier, Integer>();
        for (var slot : player.getInventory().getNonEquipmentItems()) {
            if (!slot.isEmpty() && slot.getItem() instanceof BlockItem item) {
                held.merge(BuiltInRegistries.BLOCK.getKey(item.getBlock()), slot.getCount(), Integer::sum);
            }
        }
        return held;
    }

    /// The lowest position, from where `player` stands upwards, at which the player's box collides
    /// with nothing and doesn't meet the key's shape; null when there is none below the top of the
    /// world.
    private static @Nullable Vec3 liftedClear(
            Level level, Player player, BlockPos keyPos, BlockState key) {
        var keyShape = key.getCollisionShape(level, keyPos, CollisionContext.of(player))
                .move(keyPos);
        var at = player.position();
        var body = player.getBoundingBox();
        for (double y = at.y; y <= level.getMaxY() + 1; y = Math.floor(y) + 1) {
            var lifted = body.move(0, y - at.y, 0);
            if (level.noCollision(player, lifted)
                    && !Shapes.joinIsNotEmpty(keyShape, Shapes.create(lifted), BooleanOp.AND)) {
                return new Vec3(at.x, y, at.z);
            }
        }
        return null;
    }

    static InteractionResult useOn(Player player, InteractionHand hand, BlockHitResult hit) {
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        var level = player.level();
        var held = player.getItemInHand(hand);
        var assembling = assembling(level, player, held, hit);
        if (assembling == null) return InteractionResult.PASS;
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        assembling.laying().carryOut(level, player,
                refusal -> message(assembling, refusal),
                () -> lay(level, player, hand, held, hit, assembling));
        return InteractionResult.SUCCESS;
    }

    private static void lay(
            Level level, Player player, InteractionHand hand, ItemStack held,
            BlockHitResult hit, Assembling assembling) {
        var plan = assembling.laying().plan();
        // Recorded before anything changes, so the laying can be taken back if the key fails.
        var before = new HashMap<BlockPos, BlockState>();
        Laying.changed(plan).forEach(pos -> before.put(pos, level.getBlockState(pos)));
        assembling.laying().clear(level);
        Charge.put(level, player, assembling.others());
        // Lift the player clear of the key first; they are put back if the key isn't placed.
        var stood = player.position();
        var clear = liftedClear(level, player, assembling.key(), assembling.keyState());
        if (clear != null && !clear.equals(stood)) {
            player.teleportTo(clear.x, clear.y, clear.z);
        }
        // The key is placed from a copy of one; the charge pays for it afterwards.
        var item = (BlockItem) held.getItem();
        var key = held.copyWithCount(1);
        var at = BlockPlaceContext.at(new BlockPlaceContext(level, player, hand, key, hit),
                assembling.key(), hit.getDirection());
        if (at.getClickedPos().equals(assembling.key()) && item.place(at).consumesAction()) {
            // The key is placed: announce the other blocks that are still there.
            for (var placed : assembling.others()) {
                if (level.getBlockState(placed.pos()).is(placed.state().getBlock())) {
                    Charge.tellPlaced(level, player, placed.pos(), new ItemStack(placed.state().getBlock()));
                }
            }
            assembling.laying().charge().pay(player);
            return;
        }
        // The key wasn't placed: take the laying back, charge for what is gone, and put the player
        // back where they stood.
        Charge.of(player, takeBack(level, assembling, before), List.of()).pay(player);
        if (!player.position().equals(stood)) {
            player.teleportTo(stood.x, stood.y, stood.z);
        }
        Laying.tell(player,
                Component.translatable("message.groundworks.assembly_key_not_placed", assembling.keyName()));
    }

    /// Undoes a laying whose key wasn't placed: laid blocks still standing are set back to what was
    /// there before, and cleared positions still emptied get their old state back. Returns the
    /// items of laid blocks that are already gone.
    private static Map<Item, Integer> takeBack(
            Level level, Assembling assembling, Map<BlockPos, BlockState> before) {
        var gone = new LinkedHashMap<Item, Integer>();
        for (var placed : assembling.others().reversed()) {
            if (level.getBlockState(placed.pos()).canBeReplaced()) {
                gone.merge(placed.state().getBlock().asItem(), 1, Integer::sum);
            } else {
                level.setBlock(placed.pos(), before.get(placed.pos()), Block.UPDATE_ALL);
            }
        }
        for (var pos : assembling.laying().plan().clears().reversed()) {
            var was = before.get(pos);
            if (level.getBlockState(pos).is(Laying.emptied(was).getBlock())) {
                level.setBlock(pos, was, Block.UPDATE_ALL);
            }
        }
        return gone;
    }

    /// The message for an assembly's refusal.
    private static Component message(Assembling assembling, Refusal refusal) {
        return switch (Laying.reason(refusal)) {
            case Refusal.Assembly.TAKEN -> Component.translatable("message.groundworks.assembly_taken");
            case Refusal.Assembly.KEY_WOULD_NOT_STAND -> Component.translatable(
                    "message.groundworks.assembly_key_would_not_stand", assembling.keyName());
            case Refusal.Assembly.MAY_NOT_BUILD -> Component.translatable(
                    "message.groundworks.assembly_may_not_build");
            case Refusal.Assembly.NOT_ENOUGH_ITEMS -> Component.translatable(
                    "message.groundworks.assembly_not_enough_items", missing(assembling.missing()));
            default -> throw new IllegalStateException("not an Assembly's refusal: " + refusal);
        };
    }

    /// "`<count>` `<item>`" for each missing item, joined with commas.
    static Component missing(Map<Item, Integer> missing) {
        var list = Component.empty();
        missing.forEach((item, count) -> {
            if (!list.getSiblings().isEmpty()) list.append(", ");
            list.append(Component.translatable(
                    "message.groundworks.assembly_missing_item", count, new ItemStack(item).getHoverName()));
        });
        return list;
    }

    private static final Laying.Reasons REASONS =
            new Laying.Reasons(Refusal.Assembly.MAY_NOT_BUILD, Refusal.Assembly.NOT_ENOUGH_ITEMS, null);

    /// Reads `data/<namespace>/groundworks/assembly/*.json`. A shape naming an unknown block or
    /// block tag, or a block with no item, is dropped and logged.
    private static final class Loader extends SimpleJsonResourceReloadListener<AssemblyShape> {
        Loader() {
            super(AssemblyShape.CODEC, FileToIdConverter.json("groundworks/assembly"));
        }

        @Override
        protected void apply(
                Map<Identifier, AssemblyShape> prepared,
                ResourceManager manager, ProfilerFiller profiler) {
            var loaded = new LinkedHashMap<Identifier, AssemblyShape>();
            var blocks = getRegistryLookup().lookupOrThrow(Registries.BLOCK);
            prepared.forEach((id, shape) -> {
                var unknown = shape.blocks()
                        .stream()
                        .filter(block -> !BuiltInRegistries.BLOCK.containsKey(block))
                        .toList();
                // Blocks whose item is air can't be paid for.
                var unpaid = shape.blocks()
                        .stream()
                        .filter(block -> BuiltInRegistries.BLOCK.getOptional(block)
                                .map(found -> found.asItem() == Items.AIR).orElse(false))
                        .toList();
                var unknownTags = shape.tags()
                        .stream()
                        .filter(tag -> blocks.get(Assemblies.blockTag(tag)).isEmpty())
                        .toList();
                if (!unknown.isEmpty()) {
                    LOGGER.error("Couldn't load assembly '{}': it names blocks the game lacks, {}",
                            id, unknown);
                } else if (!unknownTags.isEmpty()) {
                    LOGGER.error("Couldn't load assembly '{}': it names block tags the game lacks, {}",
                            id, unknownTags);
                } else if (!unpaid.isEmpty()) {
                    LOGGER.error("Couldn't load assembly '{}': it names blocks with no item to pay for them"
                            + " with, {}", id, unpaid);
                } else {
                    loaded.put(id, shape);
                }
            });
            server = Map.copyOf(loaded);
        }
    }
}
