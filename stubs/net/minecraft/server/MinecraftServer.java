/* Stand-in game (not Minecraft): the integrated server: levels, players, saved data, data packs, commands, ticks. */
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.server.players.UserNameToIdResolver;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddServerReloadListenersEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.jspecify.annotations.Nullable;

public class MinecraftServer {
    private final Path worldPath;
    private final DimensionDataStorage dataStorage;
    private final Services services;
    private final PlayerList playerList;
    private final Commands commands = new Commands();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private int tickCount;

    /// Stand-in: a server on the world folder `worldPath`, with an overworld and a nether.
    public MinecraftServer(Path worldPath) {
        this.worldPath = worldPath;
        dataStorage = new DimensionDataStorage(new SavedData.Context(this), worldPath.resolve("data"));
        services = new Services(new UserNameToIdResolver());
        playerList = new PlayerList(this, worldPath.resolve("playerdata"));
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
    }

    /// Stand-in: loads the data packs, registers the commands, and announces the start.
    public void start(List<Path> packs) {
        reloadResources(packs);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /// Stand-in: reads the data packs: binds the tags, runs the reload listeners, syncs the players.
    public void reloadResources(List<Path> packs) {
        var manager = new ResourceManager(packs);
        TagLoader.bind(manager, "block", BuiltInRegistries.BLOCK, TagLoader.BUILT_IN_BLOCKS);
        TagLoader.bind(manager, "item", BuiltInRegistries.ITEM, Map.of());
        NeoForge.EVENT_BUS.post(new AddServerReloadListenersEvent()).listeners()
                .values().forEach(listener -> listener.reload(manager, registryAccess()));
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(playerList, null));
    }

    /// One tick: the levels, then the players.
    public void tickServer() {
        // Only the Post tick events are posted. NeoForge also posts ServerTickEvent.Pre and
        // PlayerTickEvent.Pre, which listeners here never receive.
        tickCount++;
        levels.values().forEach(ServerLevel::tick);
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /// Stand-in: logs every player out and saves the world.
    public void stopServer() {
        // No ServerStoppingEvent or ServerStoppedEvent is posted, while NeoForge posts both when
        // the game's server stops.
        List.copyOf(playerList.getPlayers()).forEach(playerList::remove);
        dataStorage.saveAndJoin();
        levels.values().forEach(ServerLevel::save);
    }

    public Path getWorldPath() {
        return worldPath;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public @Nullable Services services() {
        return services;
    }

    public Commands getCommands() {
        return commands;
    }

    public int getTickCount() {
        return tickCount;
    }

    public @Nullable ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public RegistryAccess registryAccess() {
        // Always the built-in registries, never ones loaded from data packs as on the game's
        // server.
        return RegistryAccess.BUILT_IN;
    }
}
