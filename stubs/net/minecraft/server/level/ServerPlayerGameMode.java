/* Stand-in game (not Minecraft): a player's game mode, uses and breaks, posting NeoForge's events. */
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GameMasterBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.entity.player.UseItemOnBlockEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
        gameModeForPlayer.updatePlayerAbilities(player.getAbilities());
    }

    public GameType getGameModeForPlayer() {
        return gameModeForPlayer;
    }

    public boolean changeGameModeForPlayer(GameType gameMode) {
        if (gameMode == gameModeForPlayer) return false;
        gameModeForPlayer = gameMode;
        gameMode.updatePlayerAbilities(player.getAbilities());
        return true;
    }

    /// A right click on a block: the use-item-on-block event (a cancel answers), then the item's use.
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand,
            BlockHitResult hit) {
        var context = new UseOnContext(player, hand, hit);
        var event = NeoForge.EVENT_BUS.post(new UseItemOnBlockEvent(context, UseItemOnBlockEvent.UsePhase.ITEM_BEFORE_BLOCK));
        if (event.isCanceled()) return event.getCancellationResult();
        // Only the item answers here, and the clicked block never gets its own use, unlike
        // Minecraft, where the block's use runs between the item phases.
        return stack.isEmpty() ? InteractionResult.PASS : stack.useOn(context);
    }

    /// A right click at nothing: the right-click-item event (a cancel answers), then the item's use.
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand));
        if (event.isCanceled()) return event.getCancellationResult();
        // No spectator or cooldown check is made, unlike Minecraft's useItem.
        return stack.use(level, player, hand);
    }

    /// The player breaks the block at `pos` (drops fall without infinite materials); true when removed.
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || !player.hasInfiniteMaterials() && state.getDestroySpeed(level, pos) < 0) return false;
        var event = new BreakBlockEvent(level, pos, state, player);
        event.setCanceled(player.blockActionRestricted(level, pos, gameModeForPlayer)
                || state.getBlock() instanceof GameMasterBlock && !player.canUseGameMasterBlocks());
        if (NeoForge.EVENT_BUS.post(event).isCanceled()) return false;
        BlockEntity entity = level.getBlockEntity(pos);
        // Unlike Minecraft, breaking here neither wears the held tool nor counts a mined-block
        // stat, and drops come straight from Block.getDrops.
        state.getBlock().playerWillDestroy(level, pos, state, player);
        if (!level.removeBlock(pos, false)) return false;
        if (!player.hasInfiniteMaterials()) {
            for (ItemStack drop : Block.getDrops(state, level, pos, entity, player, player.getMainHandItem())) {
                Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, drop);
            }
        }
        return true;
    }
}
