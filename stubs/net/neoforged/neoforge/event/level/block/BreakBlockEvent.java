/* Stand-in game (not NeoForge): a player is about to break a block; cancelling it keeps the block. */
package net.neoforged.neoforge.event.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class BreakBlockEvent extends BlockEvent implements ICancellableEvent {
    public BreakBlockEvent(Level level, BlockPos pos, BlockState state, Player player) {
    }

    /// Whether a cancelled break is sent back to the client; the stand-in's client sees the level itself.
    public void setNotifyClient(boolean notifyClient) {
    }
}
