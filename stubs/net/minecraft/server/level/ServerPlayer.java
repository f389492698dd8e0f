/* Stand-in game (not Minecraft): a player on the server; what they are told goes to the console. */
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.main.Output;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

public class ServerPlayer extends Player {
    public @Nullable ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode;

    public ServerPlayer(ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.gameMode = new ServerPlayerGameMode(this);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public void sendSystemMessage(Component message) {
        sendSystemMessage(message, false);
    }

    /// Prints `chat: <text>`, or `action bar: <text>` for an overlay.
    public void sendSystemMessage(Component message, boolean overlay) {
        Output.line((overlay ? "action bar: " : "chat: ") + message);
    }

    /// Stand-in: moves the player, keeping their coordinates, to another dimension.
    public void changeDimension(ServerLevel to) {
        level().removePlayerImmediately(this);
        setLevel(to);
        to.addNewPlayer(this);
    }
}
