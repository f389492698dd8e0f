/*
 * Draws the placement preview each frame from the main-hand stack. When the player aims at a block
 * and Placements.planFor returns a plan, each block and companion is outlined in its own tint, and
 * each shape the plan clears is outlined in ClearMark.COLOUR. Whether or not a plan was drawn, a
 * PlacementPreviewEvent.Marker carrying the same Aim is then posted so other listeners can draw
 * into the same frame.
 */
package io.github.quavotor.groundworks.client;

import io.github.quavotor.groundworks.PlacementPlan;
import io.github.quavotor.groundworks.Placements;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.SubmitCustomGeometryEvent;
import net.neoforged.neoforge.common.NeoForge;

/// The placement preview: each frame, the plan under the player's aim, its blocks tinted by [Tint]
/// and what it clears outlined by [ClearMark], then the markers' turn.
final class PlacementPreview {
    private PlacementPreview() {
    }

    static void onGeometry(SubmitCustomGeometryEvent geometry) {
        Minecraft minecraft = Minecraft.getInstance();
        // Before a world is joined there is no player or level, so neither the preview nor the
        // marker event happens.
        if (minecraft.player == null || minecraft.level == null) {
            return;
        }
        ItemStack stack = minecraft.player.getMainHandItem();
        // An empty main hand skips the marker event as well.
        if (stack.isEmpty()) {
            return;
        }
        var aim = new Aim(geometry, minecraft.level, minecraft.player, stack, minecraft.hitResult);
        // A miss, an entity hit or a null hitResult fails this test, but the marker is still
        // posted below.
        if (aim.hit() instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
            PlacementPlan plan = Placements.planFor(aim.level(), aim.player(), InteractionHand.MAIN_HAND, stack, hit);
            // A null plan draws nothing here.
            if (plan != null) {
                draw(aim, plan);
            }
        }
        NeoForge.EVENT_BUS.post(new PlacementPreviewEvent.Marker(aim));
    }

    private static void draw(Aim aim, PlacementPlan plan) {
        for (var placed : plan.blocks()) {
            // Each position is outlined separately so that Tint.of can give it its own colour.
            Outline.draw(aim.geometry(), List.of(placed.pos()), Tint.of(plan, placed.pos()));
        }
        for (var placed : plan.companions()) {
            Outline.draw(aim.geometry(), List.of(placed.pos()), Tint.of(plan, placed.pos()));
        }
        ClearMark.shapes(aim.level(), plan)
                .forEach((pos, shape) -> Outline.shape(aim.geometry(), pos, shape, ClearMark.COLOUR));
    }
}
