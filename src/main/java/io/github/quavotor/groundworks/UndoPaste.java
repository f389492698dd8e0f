/*
 * Records a paste on a blueprint sheet and later takes the latest paste back out of the world.
 * `recorded` saves the states the level holds at each placed position, and undo later compares the
 * world against these saved states. `press` is the server's answer to the undo key. It refuses
 * unless the held sheet has a blueprint that is not a cut, has a paste, was pasted in this
 * dimension and has every position loaded. It then stores the blueprint with that paste removed,
 * and `takeUp` breaks the blocks and hands the drops back.
 */
package io.github.quavotor.groundworks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Takes back the sheet's last paste.
 *
 * <p>
 * The paste's blocks are broken in reverse order, each only if it is still the
 * block that was laid. What is broken is handed back to the player.
 */
public final class UndoPaste {
    private UndoPaste() {
    }

    /**
     * The sheet with the given plan recorded as its latest paste, keeping the
     * states the plan's positions now hold in the level.
     */
    static Blueprint recorded(Blueprint blueprint, Level level, PlacementPlan plan) {
        // The level's current state is read, not the plan's state, so what is recorded is what the
        // world actually holds at that position. A position repeated in the plan keeps one entry
        // in its first place.
        var laid = new LinkedHashMap<BlockPos, BlockState>();
        for (PlacementPlan.Placed placed : plan.blocks()) {
            laid.put(placed.pos(), level.getBlockState(placed.pos()));
        }
        return blueprint.pasted(BlueprintPaste.of(level.dimension(), laid));
    }

    /**
     * The undo key: take the last paste back out of the world, if it was made in
     * this dimension and all of it is still loaded.
     */
    public static void press(ServerPlayer player) {
        ItemStack held = player.getMainHandItem();
        if (!Blueprints.isSheet(held)) {
            return;
        }
        ServerLevel level = player.level();
        Blueprint blueprint = Blueprints.heldBlueprint(level, held);
        if (blueprint == null) {
            Blueprints.refuse(player, Refusal.Blueprint.NOTHING_TO_UNDO);
            return;
        }
        if (blueprint.isCut()) {
            Blueprints.refuse(player, Refusal.Blueprint.UNDO_ON_A_CUT);
            return;
        }
        List<BlueprintPaste> pastes = blueprint.pastes();
        if (pastes.isEmpty()) {
            Blueprints.refuse(player, Refusal.Blueprint.NOTHING_TO_UNDO);
            return;
        }
        BlueprintPaste paste = pastes.getLast();
        if (!paste.dimension().equals(level.dimension())) {
            Blueprints.refuse(player, Refusal.Blueprint.UNDO_IN_ANOTHER_DIMENSION);
            return;
        }
        List<BlueprintPaste.Laid> laid = paste.laid();
        // Every position is checked before anything changes, so an undo is refused as a whole,
        // never done halfway because a block was unloaded.
        for (BlueprintPaste.Laid block : laid) {
            if (!level.isLoaded(block.pos())) {
                Blueprints.refuse(player, Refusal.Blueprint.UNDO_UNLOADED);
                return;
            }
        }
        UUID id = Blueprints.heldId(held);
        // The paste record is removed before the blocks are taken up.
        BlueprintStore.of(level.getServer()).put(id, blueprint.undone());
        // Whatever `takeUp` leaves in place, the paste is already gone from the stored blueprint,
        // so another press moves on to the paste before it.
        int taken = takeUp(level, player, laid);
        Laying.tell(player, Component.translatable("message.groundworks.blueprint_undone", taken));
    }

    /**
     * Break the blocks the paste laid, taking what breaks into {@code handed}.
     * Returns how many came back.
     */
    private static int takeUp(ServerLevel level, ServerPlayer player, List<BlueprintPaste.Laid> laid) {
        var handed = new ArrayList<ItemStack>();
        int taken = 0;
        // Last laid first; a block that changed since the paste is left alone.
        for (BlueprintPaste.Laid block : laid.reversed()) {
            // Block states are shared instances, so `!=` tells whether the block is still exactly
            // the state recorded at paste time; any change, even to a property, leaves the block
            // in place.
            if (level.getBlockState(block.pos()) != block.state()) {
                continue;
            }
            BlueprintClearing.breakAt(level, player, block.pos(), handed);
            // `taken` counts blocks broken, not items, so the message reports blocks.
            taken++;
        }
        // The drops of every broken block are collected first and handed over in a single call.
        HandBack.give(player, handed);
        return taken;
    }
}
