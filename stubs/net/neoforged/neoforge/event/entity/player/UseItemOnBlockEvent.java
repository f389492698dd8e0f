/* Stand-in game (not NeoForge): a right click with an item on a block, posted for each phase. */
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

import org.jspecify.annotations.Nullable;

/**
 * Holds the use context, the phase and the result a cancelled use answers.
 */
public class UseItemOnBlockEvent extends Event implements ICancellableEvent {
    /**
     * Only one phase exists here; NeoForge's UsePhase also has ITEM_AFTER_BLOCK and BLOCK.
     */
    public enum UsePhase {
        ITEM_BEFORE_BLOCK
    }

    private final UseOnContext context;
    private final UsePhase phase;
    private InteractionResult result = InteractionResult.PASS;

    public UseItemOnBlockEvent(UseOnContext context, UsePhase phase) {
        this.context = context;
        this.phase = phase;
    }

    public UseOnContext getUseOnContext() {
        return context;
    }

    public UsePhase getUsePhase() {
        return phase;
    }

    public @Nullable Player getPlayer() {
        return context.getPlayer();
    }

    public InteractionHand getHand() {
        return context.getHand();
    }

    public ItemStack getItemStack() {
        return context.getItemInHand();
    }

    public Level getLevel() {
        return context.getLevel();
    }

    /// Cancels the use; it answers `result`.
    public void cancelWithResult(InteractionResult result) {
        this.result = result;
        setCanceled(true);
    }

    public InteractionResult getCancellationResult() {
        return result;
    }
}
