/* Stand-in game (not NeoForge): where a payload arrived: the player on the receiving side. */
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();
}
