/* Stand-in game (not Minecraft): a server dimension: stone at y 0 in the overworld, chunks -4..3 loaded. */
package net.minecraft.server.level;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

import org.jspecify.annotations.Nullable;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private long gameTime;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        if (Files.exists(file())) load();
    }

    private Path file() {
        Identifier id = dimension().identifier();
        return server.getWorldPath().resolve("dimensions/" + id.getNamespace() + "/" + id.getPath() + ".json");
    }

    /// Stand-in: writes the blocks set here, with their block entities, to the world folder.
    public void save() {
        var saved = new JsonArray();
        blocks.forEach((pos, state) -> {
            var block = new JsonObject();
            block.add("pos", BlockPos.CODEC.encodeStart(JsonOps.INSTANCE, pos).getOrThrow());
            block.add("state", BlockState.CODEC.encodeStart(JsonOps.INSTANCE, state).getOrThrow());
            BlockEntity entity = blockEntities.get(pos);
            if (entity != null) {
                block.add("entity", CompoundTag.CODEC.encodeStart(JsonOps.INSTANCE,
                        entity.saveWithFullMetadata(registryAccess())).getOrThrow());
            }
            saved.add(block);
        });
        try {
            Files.createDirectories(file().getParent());
            Files.writeString(file(), saved.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void load() {
        try {
            for (JsonElement element : JsonParser.parseString(Files.readString(file())).getAsJsonArray()) {
                var block = element.getAsJsonObject();
                BlockPos pos = BlockPos.CODEC.parse(JsonOps.INSTANCE, block.get("pos")).getOrThrow();
                BlockState state = BlockState.CODEC.parse(JsonOps.INSTANCE, block.get("state")).getOrThrow();
                blocks.put(pos, state);
                BlockEntity entity = block.has("entity") ? BlockEntity.loadStatic(pos, state,
                        CompoundTag.CODEC.parse(JsonOps.INSTANCE, block.get("entity")).getOrThrow(), registryAccess()) : null;
                if (entity != null) {
                    entity.setLevel(this);
                    blockEntities.put(pos, entity);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public long getGameTime() {
        return gameTime;
    }

    /// What a position holds until something is set there.
    private BlockState ground(BlockPos pos) {
        return pos.getY() == 0 && OVERWORLD.equals(dimension()) && isLoaded(pos)
                ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : ground(pos);
    }

    @Override
    public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /// Sets the state; flag 1 updates the neighbours; a removed container spills unless flag 256.
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        // An unloaded position is refused here, while the game's setBlock loads the chunk and sets
        // the block.
        if (!isLoaded(pos)) return false;
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        pos = pos.immutable();
        if (state == ground(pos)) blocks.remove(pos);
        else blocks.put(pos, state);
        BlockEntity entity = blockEntities.get(pos);
        if (entity != null && (old.getBlock() != state.getBlock() || !state.hasBlockEntity())) {
            blockEntities.remove(pos);
            if ((flags & Block.UPDATE_SKIP_BLOCK_ENTITY_SIDEEFFECTS) == 0 && entity instanceof Container container) {
                Containers.dropContents(this, pos, container);
            }
        } else if (entity != null) {
            entity.setBlockState(state);
        }
        if (state.hasBlockEntity() && !blockEntities.containsKey(pos) && state.getBlock() instanceof EntityBlock block) {
            BlockEntity made = block.newBlockEntity(pos, state);
            if (made != null) {
                made.setLevel(this);
                blockEntities.put(pos, made);
            }
        }
        // Other flags have no effect here, while the game's setBlock acts on more of them, such as
        // flag 2, which sends the change to clients.
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) updateNeighborsAt(pos, flags, recursionLeft);
        return true;
    }

    /// Adds the entity unless a listener of [EntityJoinLevelEvent] cancels it.
    @Override
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        // The same entity, or another with the same UUID, can be added twice here, while the
        // game's level refuses an entity whose UUID is already present.
        entities.add(entity);
        return true;
    }

    public void addNewPlayer(ServerPlayer player) {
        // No EntityJoinLevelEvent is posted for a player here, while NeoForge posts it when the
        // game's level adds a player.
        if (!players.contains(player)) players.add(player);
    }

    public void removePlayerImmediately(ServerPlayer player) {
        players.remove(player);
    }

    /// Every entity here, the players included.
    public Iterable<Entity> getAllEntities() {
        List<Entity> all = new ArrayList<>(entities);
        all.addAll(players);
        return all;
    }

    @Override
    protected LevelEntityGetter<Entity> getEntities() {
        return this::getAllEntities;
    }

    /// One server tick: time passes and the entities (item entities age) tick.
    public void tick() {
        // Block entities are not ticked and day time does not pass here, while the game's level
        // tick does both.
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) entity.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }
}
