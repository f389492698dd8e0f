/*
 * Handles blueprint sheets, which are items that mark a corner, capture the box up to a second
 * corner as a copy or a cut, and paste it elsewhere. Registered tests decide which stacks are
 * sheets and which block states are left out. Each sheet keeps its state in per-stack values: the
 * marked corner, the held blueprint id, a summary and the chosen option. Clicks are sorted by
 * clickOf into marking, capturing or pasting, and claim and useOn share that routing. The server
 * stores blueprints by id in BlueprintStore, and sendHeld sends the held one to each player once,
 * tracked per player in SENT and HOLDING, while clients cache what they receive in CLIENT.
 */
package io.github.quavotor.groundworks;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.DamageResistant;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jspecify.annotations.Nullable;

/**
 * Blueprints: a sheet marks one corner, captures the box to a second corner as
 * a copy or a cut, and then pastes the captured blocks elsewhere.
 */
public final class Blueprints {
    /**
     * Both lists are copy-on-write, so a test can be registered while a lookup is iterating. A
     * single matching test is enough, because isSheet and isDenied return on the first true.
     */
    private static final List<Predicate<? super ItemStack>> SHEETS = new CopyOnWriteArrayList<>();
    private static final List<Predicate<? super BlockState>> DENIED = new CopyOnWriteArrayList<>();

    /** Registers a test that marks stacks as blueprint sheets. */
    public static void sheets(Predicate<? super ItemStack> items) {
        SHEETS.add(items);
    }

    /** Registers a test for block states that blueprints leave out. */
    public static void denies(Predicate<? super BlockState> blocks) {
        DENIED.add(blocks);
    }

    /** True when the state is left out — see {@link #denies}. */
    static boolean isDenied(BlockState state) {
        // Tests run in registration order and stop at the first match; with no tests registered,
        // no state is denied.
        for (Predicate<? super BlockState> blocks : DENIED) {
            if (blocks.test(state)) return true;
        }
        return false;
    }

    /**
     * The code below reads null from these values as absent and writes null to clear them.
     */
    private static final HeldValue<BlueprintCorner> CORNER =
            new HeldValue<>(() -> Groundworks.BLUEPRINT_CORNER.get(), null);
    private static final HeldValue<UUID> HELD = new HeldValue<>(() -> Groundworks.BLUEPRINT.get(), null);
    private static final HeldValue<BlueprintSummary> SUMMARY =
            new HeldValue<>(() -> Groundworks.BLUEPRINT_SUMMARY.get(), null);
    private static final HeldValue<SheetChoice> CHOICE = new HeldValue<>(() -> Groundworks.SHEET_CHOICE.get(), null);

    /** Client-side copies of blueprints the server sent; the eight most recently used are kept. */
    private static final Map<UUID, Blueprint> CLIENT =
            Collections.synchronizedMap(new LinkedHashMap<>(16, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<UUID, Blueprint> eldest) {
                    // This check runs after each insert: the ninth put makes the size 9, so the
                    // entry untouched longest is evicted and 8 remain.
                    return size() > 8;
                }
            });

    /** Bumped on every {@link #received} and {@link #forget}. */
    private static volatile int arrivals;

    /** Per player: the blueprint id last sent to them. */
    private static final Map<UUID, UUID> SENT = new ConcurrentHashMap<>();

    /** Per player: the blueprint id they last held. */
    private static final Map<UUID, UUID> HOLDING = new ConcurrentHashMap<>();

    /** How often holding the same sheet refreshes its last use. */
    private static final long HELD_USE_EVERY = Duration.ofHours(1).toMillis();

    private Blueprints() {}

    /** Wires the payload, the sending tracker, pruning, clearing, the command and dropped-sheet handling. */
    static void register(IEventBus modBus) {
        // The payload is registered on the mod bus; every other listener below goes on the game
        // bus.
        modBus.addListener(BlueprintPayload::register);
        NeoForge.EVENT_BUS.addListener(PlayerTickEvent.Post.class, event -> {
            // Client-side players fail the ServerPlayer check, so only the server sends.
            if (event.getEntity() instanceof ServerPlayer player) sendHeld(player);
        });
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerLoggedOutEvent.class, event -> {
            // Dropping both entries keeps the maps from growing and makes a player who logs in
            // again receive the blueprint anew.
            SENT.remove(event.getEntity().getUUID());
            HOLDING.remove(event.getEntity().getUUID());
        });
        BlueprintPrune.register();
        BlueprintClearing.register();
        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, BlueprintCommand::register);
        NeoForge.EVENT_BUS.addListener(EntityJoinLevelEvent.class, Blueprints::onEntityJoin);
    }

    /**
     * The choices the sheet can step between: the paste choices while it holds
     * a blueprint, the capture choices otherwise, none when it is no sheet.
     */
    private static List<SheetChoice> choicesOf(ItemStack stack) {
        if (!isSheet(stack)) return List.of();
        // The stored choice is always read against whichever list applies now, so capturing and
        // pasting interpret the same component differently.
        return holdsBlueprint(stack) ? SheetChoice.PASTE : SheetChoice.CAPTURE;
    }

    /** True when capturing with {@code stack} would cut rather than copy. */
    public static boolean cuts(ItemStack stack) {
        // Once a blueprint is held, a capture is impossible, so the answer is false no matter
        // which choice is stored.
        return isSheet(stack) && !holdsBlueprint(stack)
                && SheetChoice.current(CHOICE.get(stack), choicesOf(stack)) == SheetChoice.CUT;
    }

    /**
     * Steps the sheet's choice forward, or back when {@code reverse}, and tells
     * the player the new one. True when the sheet had choices to step through.
     */
    static boolean stepChoice(Player player, ItemStack held, boolean reverse) {
        List<SheetChoice> choices = choicesOf(held);
        if (choices.isEmpty()) return false;
        // The step starts from the stored choice within the current list and moves backward when
        // reverse is set.
        SheetChoice next = SheetChoice.next(CHOICE.get(held), choices, reverse);
        // the first choice is the default and is stored as no component
        CHOICE.set(held, next == choices.getFirst() ? null : next);
        Laying.tell(player, Component.translatable(next.message()));
        return true;
    }

    /** True when the sheet is set to paste air too. */
    private static boolean pastesAir(ItemStack stack) {
        return SheetChoice.current(CHOICE.get(stack), choicesOf(stack)) == SheetChoice.PASTE_AIR;
    }

    public static boolean isSheet(ItemStack stack) {
        // An empty stack is never a sheet, whatever the registered tests return.
        if (stack.isEmpty()) return false;
        for (Predicate<? super ItemStack> items : SHEETS) {
            if (items.test(stack)) return true;
        }
        return false;
    }

    /** The corner this sheet has marked in {@code level}'s dimension, if any. */
    public static @Nullable BlueprintCorner liveCorner(Level level, ItemStack stack) {
        BlueprintCorner corner = CORNER.get(stack);
        // A corner from another dimension is ignored here but not cleared, so it becomes live
        // again once the player returns to that dimension.
        return corner != null && corner.dimension().equals(level.dimension()) ? corner : null;
    }

    /** True when the sheet holds a remembered blueprint instead of a mark. */
    static boolean pastes(ItemStack stack) {
        return isSheet(stack) && holdsBlueprint(stack);
    }

    /** The id of the blueprint the stack holds, if any. */
    public static @Nullable UUID heldId(ItemStack stack) {
        return HELD.get(stack);
    }

    /**
     * The blueprint a sheet holds: from the {@link BlueprintStore} on the
     * server, else from the copies this client received. Null when the stack
     * holds none or the blueprint is no longer known.
     */
    static @Nullable Blueprint heldBlueprint(Level level, ItemStack stack) {
        // A stack that carries an id but is no longer a sheet still yields null.
        UUID id = isSheet(stack) ? HELD.get(stack) : null;
        if (id == null) return null;
        MinecraftServer server = level.getServer();
        // getServer() is null on a client, which then reads its cache. An entry evicted from that
        // cache of eight also yields null.
        return server == null ? CLIENT.get(id) : BlueprintStore.of(server).get(id);
    }

    /** True when the sheet holds a remembered blueprint rather than a mark. */
    public static boolean holdsBlueprint(ItemStack stack) {
        // Unlike pastes, this does not check that the stack is a sheet.
        return HELD.get(stack) != null;
    }

    /** Stores a blueprint the server sent to this client. */
    static void received(UUID id, BlueprintBlocks blocks, boolean cut) {
        // Only the blocks and the cut flag arrive, so the client copy holds no contents. A later
        // copy with the same id replaces the earlier one and counts as the most recent.
        CLIENT.put(id, new Blueprint(blocks, cut ? Blueprint.Kind.CUT : Blueprint.Kind.COPY,
                new UUID(0, 0), 0, List.of()));
        arrivals++;
    }

    /** How many times this client's blueprint copies have changed. */
    public static int arrivals() {
        return arrivals;
    }

    /** Forgets every blueprint this client received. */
    public static void forget() {
        CLIENT.clear();
        arrivals++;
    }

    /**
     * Keeps the blueprint in the player's main hand current: blanks the sheet
     * when its blueprint is gone, stamps a missing summary, refreshes the
     * blueprint's last use, and sends it to the player once.
     */
    private static void sendHeld(ServerPlayer player) {
        // Only the main hand is tracked, so a sheet held in the offhand is never sent.
        ItemStack held = player.getMainHandItem();
        UUID id = isSheet(held) ? HELD.get(held) : null;
        if (id == null) {
            // Clearing both entries makes picking the sheet up again a new hold: its last use is
            // refreshed and it is resent.
            SENT.remove(player.getUUID());
            HOLDING.remove(player.getUUID());
            return;
        }
        BlueprintStore store = BlueprintStore.of(player.level().getServer());
        Blueprint blueprint = store.get(id);
        if (blueprint == null) {
            // The id is no longer in the store, so the sheet is blanked to stop pointing at
            // nothing.
            blank(held);
            SENT.remove(player.getUUID());
            HOLDING.remove(player.getUUID());
            Laying.tell(player, Component.translatable("message.groundworks.blueprint_gone"));
            return;
        }
        // a sheet that arrived without a summary gets one here
        if (SUMMARY.get(held) == null) stamp(player.level(), held, id, blueprint);
        long now = BlueprintPrune.now();
        // put returns the previous id, which is null on a first hold, so any change of blueprint
        // forces a write. For example, holding one sheet for 150 minutes writes on the first tick,
        // again once lastUsed is over an hour old, and again after the next hour.
        if (!id.equals(HOLDING.put(player.getUUID(), id))
                || now - blueprint.lastUsed() > HELD_USE_EVERY) {
            store.put(id, blueprint.usedAt(now));
        }
        // When the client lacks the channel, SENT stays unset, so the check repeats on every tick
        // instead of sending.
        if (id.equals(SENT.get(player.getUUID())) ||
                player.connection == null || !player.connection.hasChannel(BlueprintPayload.TYPE)) return;
        PacketDistributor.sendToPlayer(player, new BlueprintPayload(id, blueprint.blocks(), blueprint.isCut()));
        // Recorded only after the send, so later ticks skip it until the hold changes.
        SENT.put(player.getUUID(), id);
    }

    /** What a click with a sheet does. */
    private enum Click {STORE_CORNER, CAPTURE, PASTE, PASS}

    /**
     * Offhand clicks always pass, which keeps a sheet in each hand from acting twice.
     */
    private static Click clickOf(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack) {
        if (hand != InteractionHand.MAIN_HAND || !isSheet(stack)) return Click.PASS;
        // A held blueprint wins over sneaking, so a sneaking click with a full sheet pastes
        // instead of marking a corner.
        if (holdsBlueprint(stack)) return Click.PASTE;
        // sneaking marks a corner instead of capturing
        if (player != null && player.isShiftKeyDown()) return Click.STORE_CORNER;
        // Without a live corner in this dimension, a plain click does nothing.
        return liveCorner(level, stack) != null ? Click.CAPTURE : Click.PASS;
    }

    /** The blueprint's claim on a click, with the paste plan when there is one; null when it passes. */
    static Feature.@Nullable Claim claim(Level level, @Nullable Player player,
                                         InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        // This uses the same routing as useOn, so the claim and the action agree. Only a paste
        // carries a plan, and the plan is null when the blueprint is unknown, for example when it
        // was evicted from the client cache.
        return switch (clickOf(level, player, hand, stack)) {
            case STORE_CORNER -> new Feature.Claim(Feature.BLUEPRINT, null);
            case CAPTURE -> new Feature.Claim(Feature.BLUEPRINT, null);
            case PASTE -> {
                BlueprintPasting pasting = pasting(level, player, stack, hit);
                yield new Feature.Claim(Feature.BLUEPRINT, pasting == null ? null : pasting.laying().plan());
            }
            case PASS -> null;
        };
    }

    static InteractionResult useOn(Player player, InteractionHand hand, BlockHitResult hit) {
        Level level = player.level();
        ItemStack held = player.getItemInHand(hand);
        Click click = clickOf(level, player, hand, held);
        if (click == Click.PASS) return InteractionResult.PASS;
        // The client reports success without acting; all effects happen on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        switch (click) {
            case STORE_CORNER -> {
                CORNER.set(held, new BlueprintCorner(level.dimension(), hit.getBlockPos()));
                Laying.tell(player, Component.translatable("message.groundworks.blueprint_corner_stored"));
            }
            // clickOf returns CAPTURE only when liveCorner is non-null, so this dereference holds.
            case CAPTURE -> capture(player, held, liveCorner(level, held).pos(), hit.getBlockPos());
            case PASTE -> paste(player, held, hit);
            case PASS -> {}
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Sneak-use clears a sheet: a copy's blueprint is removed, a cut is
     * refused, a blueprint already gone just blanks the sheet, and otherwise
     * the marked corner is dropped.
     */
    static InteractionResult use(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        // The call passes unless the click is a sneaking main-hand use with a sheet that holds
        // either a blueprint or a corner.
        if (hand != InteractionHand.MAIN_HAND || !player.isShiftKeyDown()
                || !isSheet(held) || (!holdsBlueprint(held) && CORNER.get(held) == null)) {
            return InteractionResult.PASS;
        }
        Level level = player.level();
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        UUID id = HELD.get(held);
        var blueprint = heldBlueprint(level, held);
        // A cut's blueprint holds what BlueprintCut.takeOut removed from the world, so deleting it
        // would discard that.
        if (blueprint != null && blueprint.isCut()) {
            refuse(player, Refusal.Blueprint.CANT_CLEAR_A_CUT);
        } else if (blueprint != null) {
            // id is non-null here, because a blueprint was found through it.
            BlueprintStore.of(level.getServer()).remove(id);
            blank(held);
            Laying.tell(player, Component.translatable("message.groundworks.blueprint_cleared"));
        } else if (id != null) {
            blank(held);
            Laying.tell(player, Component.translatable("message.groundworks.blueprint_gone"));
        } else {
            // This is reached only when the guard above found a corner.
            CORNER.set(held, null);
            Laying.tell(player, Component.translatable("message.groundworks.blueprint_corner_cleared"));
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Back to a plain sheet: every component this mod stamps reverts to the
     * base item's own definition.
     */
    private static void blank(ItemStack sheet) {
        HELD.set(sheet, null);
        CHOICE.set(sheet, null);
        SUMMARY.set(sheet, null);
        // These are the four components that stamp writes; resetting them to the base item's own
        // values undoes the blueprint look and the stack limit.
        for (var type : List.of(DataComponents.MAX_STACK_SIZE, DataComponents.DAMAGE_RESISTANT,
                DataComponents.ITEM_NAME, DataComponents.ENCHANTMENT_GLINT_OVERRIDE)) setBack(sheet, type);
    }

    private static <T> void setBack(ItemStack sheet, DataComponentType<T> type) {
        sheet.set(type, sheet.getItem().components().get(type));
    }

    private static void capture(Player player, ItemStack held, BlockPos first, BlockPos second) {
        Level level = player.level();
        // fromCorners orders each axis itself, so the two corners may come in any order.
        BoundingBox box = BoundingBox.fromCorners(first, second);
        // Computed in long so the product cannot overflow. For example, a 10×5×10 box gives 500
        // positions, which are then compared with the configured cap.
        long positions = (long) box.getXSpan() * box.getYSpan() * box.getZSpan();
        int cap = GroundworksConfig.maxSelection();
        if (positions > cap) {
            refuse(player, Refusal.Blueprint.OVER_THE_CAP, positions, cap);
            return;
        }
        // every chunk of the box must be loaded
        for (int x = SectionPos.blockToSectionCoord(box.minX());
                x <= SectionPos.blockToSectionCoord(box.maxX()); x++) {
            for (int z = SectionPos.blockToSectionCoord(box.minZ());
                    z <= SectionPos.blockToSectionCoord(box.maxZ()); z++) {
                if (!level.hasChunk(x, z)) {
                    refuse(player, Refusal.Blueprint.UNLOADED);
                    return;
                }
            }
        }

        boolean split = held.getCount() > 1;

        // a sheet split off a stack needs a free slot
        if (split && player.getInventory().getFreeSlot() < 0) {
            refuse(player, Refusal.Blueprint.NO_ROOM_FOR_THE_SHEET);
            return;
        }
        // Read before naming resets the choice, which is what would make the choice CUT.
        boolean cut = cuts(held);
        // The keys are the positions left out; both the capture and takeOut skip them, so those
        // blocks stay in place.
        var leftOut = BlueprintSelection.leftOut(level, player, box, cut);
        BlueprintBlocks blocks = BlueprintBlocks.capture(level, box, leftOut.keySet());
        // The summary names the blocks as they stood, before a cut takes their support away.
        var told = BlueprintSelection.told(level, leftOut);
        // Blocks are recorded before a cut takes them out, so the blueprint holds the states that
        // stood in the world.
        List<Blueprint.Held> contents = cut ? BlueprintCut.takeOut(level, box, leftOut.keySet()) : List.of();
        UUID id = UUID.randomUUID();
        Blueprint blueprint = new Blueprint(blocks, cut ? Blueprint.Kind.CUT : Blueprint.Kind.COPY, player.getUUID(),
                BlueprintPrune.now(), contents);
        // The blueprint is stored under a fresh random id before any sheet points at it.
        BlueprintStore.of(level.getServer()).put(id, blueprint);

        // The corner is cleared before the split copy is made, so neither the copy nor the rest of
        // the stack keeps it.
        CORNER.set(held, null);
        // from a stack, one sheet is split off to hold the blueprint
        ItemStack sheet = split ? held.copyWithCount(1) : held;
        naming(level, sheet, id, blueprint);
        if (split) {
            // The free slot was checked above, and the shrink comes first so the total number of
            // sheets stays the same.
            held.shrink(1);
            player.getInventory().add(sheet);
        }

        var key = cut ? "message.groundworks.blueprint_cut" : "message.groundworks.blueprint_copied";
        // A null result from told selects the plain message; otherwise the left-out variant adds
        // it as an extra argument.
        Laying.tell(player, told == null
                ? Component.translatable(key, blocks.standing())
                : Component.translatable(key + "_left_out", blocks.standing(), told));
    }

    /** Stamps a blueprint onto a sheet with its choice reset — shared by capture and recovery. */
    private static void naming(Level level, ItemStack sheet, UUID id, Blueprint blueprint) {
        // A capture choice such as CUT would otherwise remain and be read against the paste list.
        CHOICE.set(sheet, null);
        stamp(level, sheet, id, blueprint);
    }

    /** Writes the blueprint's id, summary, name, glint and stack size onto a sheet. */
    private static void stamp(Level level, ItemStack sheet, UUID id, Blueprint blueprint) {
        HELD.set(sheet, id);
        SUMMARY.set(sheet, new BlueprintSummary(blueprint.isCut(), blueprint.blocks().standing(),
                blueprint.blocks().size()));
        sheet.set(DataComponents.ITEM_NAME, Component.translatable("item.groundworks.blueprint"));
        sheet.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        // A stack size of 1 keeps sheets that hold blueprints from stacking with one another.
        sheet.set(DataComponents.MAX_STACK_SIZE, 1);
        // a sheet holding a cut resists fire
        if (blueprint.isCut()) sheet.set(DataComponents.DAMAGE_RESISTANT,
                new DamageResistant(level.registryAccess()
                        .lookupOrThrow(Registries.DAMAGE_TYPE).getOrThrow(DamageTypeTags.IS_FIRE)));
    }

    /**
     * A fresh sheet for a {@link BlueprintStore} id: paper when paper is a
     * sheet, else the first registered item that is one. Null when the id is
     * unknown or no item is a sheet.
     */
    static @Nullable ItemStack recovered(Level level, UUID id) {
        Blueprint blueprint = BlueprintStore.of(level.getServer()).get(id);
        if (blueprint == null) return null;
        ItemStack sheet = new ItemStack(Items.PAPER);
        if (!isSheet(sheet)) {
            // Takes the first match in registry order, or null when no item passes any registered
            // test.
            sheet = BuiltInRegistries.ITEM.stream().map(ItemStack::new)
                    .filter(Blueprints::isSheet).findFirst().orElse(null);
        }
        if (sheet != null) naming(level, sheet, id, blueprint);
        return sheet;
    }

    /**
     * The sheet's tooltip lines: kind and size of a held blueprint and whether
     * it pastes air, or the marked corner.
     */
    public static List<Component> tooltipOf(ItemStack stack) {
        if (!isSheet(stack)) return List.of();
        List<Component> lines = new ArrayList<>();
        if (holdsBlueprint(stack)) {
            BlueprintSummary summary = SUMMARY.get(stack);
            // A sheet that has not yet been stamped by sendHeld has no summary, so it shows no
            // blueprint lines.
            if (summary != null) {
                lines.add(gray(summary.cut() ? "tooltip.groundworks.blueprint_cut"
                        : "tooltip.groundworks.blueprint_copy"));
                lines.add(gray("tooltip.groundworks.blueprint_size",
                        summary.blocks(), summary.size().getX(), summary.size().getY(), summary.size().getZ()));
                if (pastesAir(stack)) lines.add(gray("tooltip.groundworks.blueprint_pasting_air"));
            }
        } else if (CORNER.get(stack) instanceof BlueprintCorner corner) {
            lines.add(gray("tooltip.groundworks.blueprint_corner",
                    corner.pos().getX(), corner.pos().getY(), corner.pos().getZ()));
        }
        return lines;
    }

    /** A gray tooltip line. */
    private static Component gray(String key, Object... args) {
        return Component.translatable(key, args).withStyle(ChatFormatting.GRAY);
    }

    static void refuse(Player player, Refusal.Blueprint refusal, Object... args) {
        Laying.tell(player, Component.translatable(refusal.message(), args));
    }

    /** The paste of the sheet's blueprint at {@code hit}; null when the blueprint is not known. */
    private static @Nullable BlueprintPasting pasting(Level level, @Nullable Player player,
                                                      ItemStack stack, BlockHitResult hit) {
        Blueprint blueprint = heldBlueprint(level, stack);
        return blueprint == null ? null
                : BlueprintPasting.of(level, player, stack, blueprint, pastesAir(stack), hit);
    }

    private static void paste(Player player, ItemStack held, BlockHitResult hit) {
        Level level = player.level();
        BlueprintPasting pasting = pasting(level, player, held, hit);
        // The player is told instead of getting a silent failure.
        if (pasting == null) {
            blank(held);   // the blueprint is gone; forget the pointer too
            Laying.tell(player, Component.translatable("message.groundworks.blueprint_gone"));
            return;
        }
        Laying laying = pasting.laying();
        // Refusals are turned into messages by pasting, and the lambda holds the steps for a paste
        // that goes ahead.
        laying.carryOut(level, player, refusal -> pasting.message(player, refusal), () -> {
            // clear first, then lay, then hand back what the clearing gave
            List<ItemStack> handed = BlueprintClearing.clear(level, player, laying.plan().clears());
            laying.charge().lay(level, player, laying.plan());
            HandBack.give(player, handed);
            // Each placed position is reported with the item that pasting.items maps to it.
            for (PlacementPlan.Placed placed : laying.plan().blocks()) {
                Charge.tellPlaced(level, player, placed.pos(),
                        new ItemStack(pasting.items().get(placed.pos())));
            }
            BlueprintStore store = BlueprintStore.of(level.getServer());
            // The id is read from the sheet when the steps run, not when the paste was planned.
            UUID id = HELD.get(held);
            if (pasting.cut()) {
                // a cut is used up by its paste
                BlueprintCut.putBack(level, pasting);
                BlueprintCut.drop(level, player, pasting);
                // Removing the entry and blanking the sheet together keep a cut from being pasted
                // twice.
                store.remove(id);
                blank(held);
            } else {
                // a copy stays, recording the paste for undo
                Blueprint blueprint = store.get(id);
                if (blueprint != null) store.put(id,
                        UndoPaste.recorded(blueprint, level, laying.plan()).usedAt(BlueprintPrune.now()));
            }
        });
    }

    /** Dropped sheets holding a cut never despawn. */
    private static void onEntityJoin(EntityJoinLevelEvent event) {
        // Server side only: the dropped item's blueprint is looked up in the store, and only a cut
        // gets an unlimited lifetime.
        if (!event.getLevel().isClientSide()
                && event.getEntity() instanceof ItemEntity dropped
                && heldBlueprint(event.getLevel(), dropped.getItem()) instanceof Blueprint blueprint
                && blueprint.isCut()) {
            dropped.setUnlimitedLifetime();
        }
    }
}
