/* Stand-in game (not Minecraft): the console a person plays through; `help` lists its commands. */
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.jspecify.annotations.Nullable;

public final class Console implements AutoCloseable {
    private static final GameProfile PROFILE = new GameProfile(
            UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8)), "Player");
    private static final List<String> HELP = List.of(
            "setblock X Y Z BLOCK[prop=value,...]{data} | fill X1 Y1 Z1 X2 Y2 Z2 BLOCK[...]{data}",
            "show X1 Y1 Z1 [X2 Y2 Z2] | entities",
            "give ITEM [COUNT] [SLOT|offhand] | select SLOT | inventory | component ID JSON",
            "mode survival|creative|adventure | sneak on|off | face DIRECTION | tp X Y Z | dimension overworld|nether",
            "use X Y Z FACE [offhand] | use-air [offhand] | break X Y Z",
            "press KEY [shift] | tick [N] | aim X Y Z FACE | aim none | render | tooltip",
            "/COMMAND ... | op on|off | datapack FOLDER | leave | join | restart | quit");
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final String MOD = "Lnet/neoforged/fml/common/Mod;";
    private static final Pattern MOD_ID = Pattern.compile("\\[\\[mods]]\\s*modId\\s*=\\s*\"([^\"]+)\"");
    private static final List<String> WITHOUT_PLAYER =
            List.of("help", "setblock", "fill", "show", "entities", "tick", "op", "datapack", "join", "restart", "quit");
    /// Set once per JVM by [#boot]: the mods' pack roots and server configs.
    private static @Nullable List<Path> modPacks;
    private static final List<ModConfig> CONFIGS = new ArrayList<>();

    private final Path world;
    private final List<Path> packs;
    private MinecraftServer server;
    private @Nullable ServerPlayer player;
    private boolean op = true;
    private boolean closed;

    /// Starts the game (once per JVM), then a server on `world` with the player joined.
    public Console(Path world) {
        boot();
        this.world = world;
        this.packs = new ArrayList<>(modPacks);
        start();
    }

    /// Finds the mods by their mods.toml and @Mod classes, constructs them, and posts the registrations.
    private static synchronized void boot() {
        if (modPacks != null) return;
        Stream.of(Blocks.AIR, Items.AIR, DataComponents.MAX_STACK_SIZE).forEach(Object::hashCode);
        List<Path> roots = new ArrayList<>();
        List<IEventBus> buses = new ArrayList<>();
        try {
            for (URL url : Collections.list(Console.class.getClassLoader().getResources(MODS_TOML))) {
                Path root = Path.of(url.toURI()).getParent().getParent();
                roots.add(root);
                List<Class<?>> entries = entries(root);
                for (var id : MOD_ID.matcher(Files.readString(root.resolve(MODS_TOML))).results().toList()) {
                    IEventBus bus = BusBuilder.builder().build();
                    var container = new ModContainer(id.group(1));
                    for (Class<?> entry : entries) {
                        if (entry.getAnnotation(Mod.class).value().equals(id.group(1))) construct(entry, bus, container);
                    }
                    buses.add(bus);
                    CONFIGS.addAll(container.configs());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (IEventBus bus : buses) {
            bus.post(new RegisterEvent(Registries.BLOCK, BuiltInRegistries.BLOCK));
            bus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
            bus.post(new RegisterEvent(Registries.DATA_COMPONENT_TYPE, BuiltInRegistries.DATA_COMPONENT_TYPE));
            bus.post(new RegisterPayloadHandlersEvent());
            Minecraft.getInstance().setup(bus);
        }
        modPacks = roots;
    }

    /// The @Mod classes under `root`, those of both sides first.
    private static List<Class<?>> entries(Path root) throws IOException, ClassNotFoundException {
        List<Class<?>> entries = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(file -> file.toString().endsWith(".class")).toList()) {
                if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(MOD)) continue;
                String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.').replaceAll("\\.class$", "");
                var entry = Class.forName(name, false, Console.class.getClassLoader());
                if (entry.getAnnotation(Mod.class) != null) entries.add(entry);
            }
        }
        entries.sort(Comparator.comparing(entry -> entry.getAnnotation(Mod.class).dist().length == 1));
        return entries;
    }

    private static void construct(Class<?> entry, IEventBus bus, ModContainer container)
            throws ReflectiveOperationException {
        Constructor<?> constructor = entry.getConstructors()[0];
        constructor.newInstance(Arrays.stream(constructor.getParameterTypes())
                .map(type -> type == IEventBus.class ? bus : container)
                .toArray());
    }

    private void start() {
        CONFIGS.forEach(config -> config.spec().load(world.resolve("serverconfig").resolve(config.getFileName())));
        server = new MinecraftServer(world);
        server.start(packs);
        join();
    }

    private void join() {
        player = server.getPlayerList().load(PROFILE);
        player.setPermissionLevel(op ? 4 : 0);
        Minecraft.getInstance().join(player);
        server.getPlayerList().placeNewPlayer(player);
    }

    private void leave() {
        Minecraft.getInstance().leave();
        server.getPlayerList().remove(player);
        player = null;
    }

    private void stop() {
        if (player != null) leave();
        server.stopServer();
    }

    public boolean isClosed() {
        return closed;
    }

    /// Stops the server, the player leaving first.
    @Override
    public void close() {
        if (!closed) stop();
        closed = true;
    }

    /// Carries out one line; a line it can't read throws an IllegalArgumentException saying why.
    public void run(String line) {
        String[] w = line.strip().split("\\s+");
        if (closed) throw new IllegalArgumentException("the game has stopped");
        if (w[0].isEmpty() || w[0].startsWith("#")) return;
        try {
            if (player == null && !WITHOUT_PLAYER.contains(w[0])) {
                throw new IllegalArgumentException("the player has left; `join` first");
            }
            if (w[0].startsWith("/")) {
                server.getCommands().performPrefixedCommand(new CommandSourceStack(server, player), line.strip());
            } else {
                command(w, line);
            }
        } catch (IndexOutOfBoundsException e) {
            throw new IllegalArgumentException("missing arguments; see `help`");
        }
    }

    private void command(String[] w, String line) {
        var mc = Minecraft.getInstance();
        switch (w[0]) {
            case "help" -> HELP.forEach(Output::line);
            case "setblock" -> fill(pos(w, 1), pos(w, 1), rest(line, 4));
            case "fill" -> fill(pos(w, 1), pos(w, 4), rest(line, 7));
            case "show" -> {
                for (BlockPos pos : BlockPos.betweenClosed(pos(w, 1), w.length > 4 ? pos(w, 4) : pos(w, 1))) {
                    var entity = level().getBlockEntity(pos);
                    Output.line(pos.getX() + " " + pos.getY() + " " + pos.getZ() + " " + level().getBlockState(pos)
                            + (entity == null ? "" : " " + entity.saveWithFullMetadata(level().registryAccess())));
                }
            }
            case "entities" -> {
                var everywhere = new AABB(-3e7, -3e7, -3e7, 3e7, 3e7, 3e7);
                for (Entity entity : level().getEntities(null, everywhere, any -> true)) {
                    Vec3 at = entity.position();
                    Output.line(entity.getClass().getSimpleName() + " " + at.x + " " + at.y + " " + at.z
                            + (entity instanceof ItemEntity item ? " " + text(item.getItem()) : ""));
                }
            }
            case "give" -> {
                var item = BuiltInRegistries.ITEM.getOptional(Identifier.parse(w[1]))
                        .orElseThrow(() -> new IllegalArgumentException("unknown item " + w[1]));
                var stack = new ItemStack(item, w.length > 2 ? Integer.parseInt(w[2]) : 1);
                if (w.length > 3) {
                    player.getInventory().setItem(w[3].equals("offhand") ? Inventory.SLOT_OFFHAND : Integer.parseInt(w[3]), stack);
                } else if (!player.getInventory().add(stack)) {
                    player.drop(stack, false);
                }
            }
            case "select" -> player.getInventory().setSelectedSlot(Integer.parseInt(w[1]));
            case "inventory" -> {
                Output.line("selected: " + player.getInventory().getSelectedSlot());
                for (int slot = 0; slot <= Inventory.SLOT_OFFHAND; slot++) {
                    ItemStack stack = player.getInventory().getItem(slot);
                    if (!stack.isEmpty()) Output.line((slot == Inventory.SLOT_OFFHAND ? "offhand" : slot) + ": " + text(stack));
                }
            }
            case "component" -> {
                var type = BuiltInRegistries.DATA_COMPONENT_TYPE.getOptional(Identifier.parse(w[1]))
                        .orElseThrow(() -> new IllegalArgumentException("unknown component " + w[1]));
                if (player.getMainHandItem().isEmpty()) throw new IllegalArgumentException("nothing held");
                set(player.getMainHandItem(), type, JsonParser.parseString(rest(line, 2)));
            }
            case "mode" -> player.gameMode.changeGameModeForPlayer(GameType.valueOf(w[1].toUpperCase(Locale.ROOT)));
            case "sneak" -> player.setShiftKeyDown(on(w[1]));
            case "face" -> {
                Direction facing = direction(w[1]);
                if (facing.getStepY() != 0) {
                    player.setXRot(-90 * facing.getStepY());
                } else {
                    player.setYRot(facing.get2DDataValue() * 90);
                    player.setXRot(0);
                }
            }
            case "tp" -> {
                BlockPos at = pos(w, 1);
                player.teleportTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
            }
            case "dimension" -> player.changeDimension(server.getLevel(switch (w[1]) {
                case "overworld" -> Level.OVERWORLD;
                case "nether" -> Level.NETHER;
                default -> throw new IllegalArgumentException("no dimension " + w[1]);
            }));
            case "use" -> {
                var hand = hand(w, 5);
                var stack = player.getItemInHand(hand);
                // As the client does: the item on the block, then (unless that acted or failed) the item alone.
                InteractionResult result = player.gameMode.useItemOn(player, level(), stack, hand, hit(w, 1));
                if (!result.consumesAction() && result != InteractionResult.FAIL && !stack.isEmpty()) {
                    player.gameMode.useItem(player, level(), stack, hand);
                }
            }
            case "use-air" -> {
                var hand = hand(w, 1);
                player.gameMode.useItem(player, level(), player.getItemInHand(hand), hand);
            }
            case "break" -> player.gameMode.destroyBlock(pos(w, 1));
            case "press" -> {
                if (w[1].length() != 1) throw new IllegalArgumentException("a key is one letter or digit");
                mc.press(Character.toUpperCase(w[1].charAt(0)), w.length > 2 && w[2].equals("shift"));
            }
            case "tick" -> {
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
                    server.tickServer();
                    mc.tick();
                }
            }
            case "aim" -> mc.aim(w[1].equals("none") ? null : hit(w, 1));
            case "render" -> mc.render().forEach(Output::line);
            case "tooltip" -> mc.tooltip(player.getMainHandItem()).forEach(text -> Output.line(text.toString()));
            case "op" -> {
                op = on(w[1]);
                if (player != null) player.setPermissionLevel(op ? 4 : 0);
            }
            case "datapack" -> {
                Path pack = Path.of(rest(line, 1)).toAbsolutePath();
                if (!Files.isDirectory(pack.resolve("data"))) {
                    throw new IllegalArgumentException("no data folder in " + pack);
                }
                packs.add(pack);
                server.reloadResources(packs);
            }
            case "leave" -> leave();
            case "join" -> {
                if (player != null) throw new IllegalArgumentException("the player is here");
                join();
            }
            case "restart" -> {
                stop();
                start();
            }
            case "quit" -> close();
            default -> throw new IllegalArgumentException("unknown command " + w[0] + "; see `help`");
        }
    }

    /// Sets every block of the box as /fill does, with any trailing block entity data, then updates neighbours.
    private void fill(BlockPos from, BlockPos to, String text) {
        int brace = text.indexOf('{');
        String name = brace < 0 ? text : text.substring(0, brace);
        int bracket = name.indexOf('[');
        var json = new JsonObject();
        json.addProperty("Name", Identifier.parse(bracket < 0 ? name : name.substring(0, bracket)).toString());
        if (bracket >= 0) {
            var properties = new JsonObject();
            for (String pair : name.substring(bracket + 1, name.lastIndexOf(']')).split(",")) {
                if (!pair.isBlank()) properties.addProperty(pair.split("=")[0].strip(), pair.split("=")[1].strip());
            }
            json.add("Properties", properties);
        }
        BlockState state = BlockState.CODEC.parse(JsonOps.INSTANCE, json).getOrThrow(IllegalArgumentException::new);
        CompoundTag data = brace < 0 ? null : CompoundTag.CODEC.parse(JsonOps.INSTANCE,
                JsonParser.parseString(text.substring(brace))).getOrThrow(IllegalArgumentException::new);
        // Unlike vanilla /fill, which refuses a box holding more blocks than its block limit, this
        // collects and sets a box of any size.
        List<BlockPos> box = new ArrayList<>();
        BlockPos.betweenClosed(from, to).forEach(pos -> box.add(pos.immutable()));
        for (BlockPos pos : box) {
            level().setBlock(pos, state, Block.UPDATE_CLIENTS | Block.UPDATE_SKIP_BLOCK_ENTITY_SIDEEFFECTS);
            var entity = level().getBlockEntity(pos);
            if (data != null && entity != null) {
                var input = TagValueInput.create(ProblemReporter.DISCARDING, level().registryAccess(), data);
                entity.loadWithComponents(input);
                entity.setChanged();
            }
        }
        box.forEach(pos -> level().updateNeighborsAt(pos, state.getBlock()));
    }

    private static <T> void set(ItemStack stack, DataComponentType<T> type, JsonElement json) {
        stack.set(type, type.codec().parse(JsonOps.INSTANCE, json).getOrThrow(IllegalArgumentException::new));
    }

    private static String text(ItemStack stack) {
        return ItemStack.CODEC.encodeStart(JsonOps.INSTANCE, stack).getOrThrow().toString();
    }

    private ServerLevel level() {
        return player != null ? player.level() : server.overworld();
    }

    private static BlockPos pos(String[] w, int at) {
        return new BlockPos(Integer.parseInt(w[at]), Integer.parseInt(w[at + 1]), Integer.parseInt(w[at + 2]));
    }

    /// A hit on the middle of the face `w[at + 3]` of the block at `w[at..]`.
    private static BlockHitResult hit(String[] w, int at) {
        BlockPos pos = pos(w, at);
        Direction face = direction(w[at + 3]);
        var middle = new Vec3(pos.getX() + 0.5 + face.getStepX() * 0.5, pos.getY() + 0.5 + face.getStepY() * 0.5,
                pos.getZ() + 0.5 + face.getStepZ() * 0.5);
        return new BlockHitResult(middle, face, pos, false);
    }

    private static Direction direction(String name) {
        return Direction.valueOf(name.toUpperCase(Locale.ROOT));
    }

    private static InteractionHand hand(String[] w, int at) {
        return w.length > at && w[at].equals("offhand") ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
    }

    private static boolean on(String word) {
        return switch (word) {
            case "on" -> true;
            case "off" -> false;
            default -> throw new IllegalArgumentException("on or off, not " + word);
        };
    }

    /// The line after its first `words` words.
    private static String rest(String line, int words) {
        return line.strip().split("\\s+", words + 1)[words];
    }
}
