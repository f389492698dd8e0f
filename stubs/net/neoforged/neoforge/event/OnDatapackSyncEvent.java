/* Stand-in game (not NeoForge): data packs are to be synced to one joining player, or to all after a reload. */
package net.neoforged.neoforge.event;

import java.util.stream.Stream;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.neoforged.bus.api.Event;

import org.jspecify.annotations.Nullable;

public class OnDatapackSyncEvent extends Event {
    private final PlayerList playerList;
    private final @Nullable ServerPlayer player;

    public OnDatapackSyncEvent(PlayerList playerList, @Nullable ServerPlayer player) {
        this.playerList = playerList;
        this.player = player;
    }

    public Stream<ServerPlayer> getRelevantPlayers() {
        return player != null ? Stream.of(player) : playerList.getPlayers().stream();
    }
}
