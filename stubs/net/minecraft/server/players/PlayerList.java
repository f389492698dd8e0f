/* Stand-in game (not Minecraft): the players on the server, saved to `playerdata/<uuid>.json`. */
package net.minecraft.server.players;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.jspecify.annotations.Nullable;

public class PlayerList {
    private final MinecraftServer server;
    private final Path folder;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server, Path folder) {
        this.server = server;
        this.folder = folder;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public @Nullable ServerPlayer getPlayer(UUID id) {
        return players.stream().filter(player -> player.getUUID().equals(id)).findFirst().orElse(null);
    }

    /// Stand-in: the player of `profile` as they left, or a new one at 0.5 1 0.5 facing north.
    public ServerPlayer load(GameProfile profile) {
        // Unlike Minecraft, saves are JSON files rather than compressed NBT .dat files, and a
        // first join lands at a fixed spot instead of the world spawn.
        Path file = file(profile.id());
        if (!Files.exists(file)) {
            var player = new ServerPlayer(server.overworld(), profile);
            player.teleportTo(0.5, 1, 0.5);
            player.setYRot(180);
            return player;
        }
        JsonObject saved = ResourceManager.read(file).getAsJsonObject();
        var player = new ServerPlayer(server.getLevel(ResourceKey.create(Registries.DIMENSION,
                Identifier.parse(saved.get("dimension").getAsString()))), profile);
        JsonArray at = saved.getAsJsonArray("pos");
        player.teleportTo(at.get(0).getAsDouble(), at.get(1).getAsDouble(), at.get(2).getAsDouble());
        player.setYRot(saved.get("yRot").getAsFloat());
        player.setXRot(saved.get("xRot").getAsFloat());
        player.gameMode.changeGameModeForPlayer(GameType.valueOf(saved.get("mode").getAsString()));
        player.getInventory().setSelectedSlot(saved.get("selected").getAsInt());
        for (JsonElement item : saved.getAsJsonArray("items")) {
            int slot = item.getAsJsonObject().remove("Slot").getAsInt();
            player.getInventory().setItem(slot, ItemStack.CODEC.parse(JsonOps.INSTANCE, item).getOrThrow());
        }
        return player;
    }

    /// Stand-in: `player` logs in: connected, put in their level, and sent the data packs.
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.connection = new ServerGamePacketListenerImpl();
        NetworkRegistry.connect(player);
        server.services().nameToIdCache().add(new NameAndId(player.getUUID(), player.getGameProfile().name()));
        player.level().addNewPlayer(player);
        // No PlayerLoggedInEvent is posted here, unlike NeoForge, which posts it as a player
        // finishes joining.
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(this, player));
    }

    /// `player` logs out: announced, saved, and taken out of their level.
    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        save(player);
        player.level().removePlayerImmediately(player);
        players.remove(player);
        player.connection = null;
        NetworkRegistry.connect(null);
    }

    private void save(ServerPlayer player) {
        // Only dimension, position, look, game mode, selected slot and inventory are kept, while
        // Minecraft saves the player's whole data, health and ender chest included.
        var saved = new JsonObject();
        saved.addProperty("dimension", player.level().dimension().identifier().toString());
        var at = new JsonArray();
        at.add(player.position().x);
        at.add(player.position().y);
        at.add(player.position().z);
        saved.add("pos", at);
        saved.addProperty("yRot", player.getYRot());
        saved.addProperty("xRot", player.getXRot());
        saved.addProperty("mode", player.gameMode.getGameModeForPlayer().name());
        saved.addProperty("selected", player.getInventory().getSelectedSlot());
        var items = new JsonArray();
        for (int slot = 0; slot <= Inventory.SLOT_OFFHAND; slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.isEmpty()) continue;
            JsonObject item = ItemStack.CODEC.encodeStart(JsonOps.INSTANCE, stack).getOrThrow().getAsJsonObject();
            item.addProperty("Slot", slot);
            items.add(item);
        }
        saved.add("items", items);
        try {
            Files.createDirectories(folder);
            Files.writeString(file(player.getUUID()), saved.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Path file(UUID id) {
        return folder.resolve(id + ".json");
    }
}
