/*
 * Draws the selection preview for a sheet that is still choosing its corners. The preview is the
 * corner already set and, while the player aims at a block, the box from that corner to the aimed
 * block plus the blocks `BlueprintSelection` reports for it. The result is cached in static fields
 * keyed on the box, the cut mode and the game time. The cache is shared by every sheet and level,
 * so after a short interval, or any change of box or mode, it is simply worked out again.
 */
package io.github.quavotor.groundworks.client;

import io.github.quavotor.groundworks.BlueprintCorner;
import io.github.quavotor.groundworks.BlueprintSelection;
import io.github.quavotor.groundworks.Blueprints;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.jspecify.annotations.Nullable;

/**
 * The preview of a sheet's selection: the corner already set, and, while aiming
 * at a block, the box from that corner to the aimed block together with the
 * blocks the selection shows in it.
 */
final class BlueprintPreview {
    /** Translucent white. */
    private static final int COLOUR = 0xC0FFFFFF;
    /** How many ticks a worked-out selection is reused before it is asked for again. */
    private static final int REASK_TICKS = 10;

    /** The box, as last worked out, so the blocks shown in it are not re-walked every frame. */
    private static @Nullable BoundingBox shownBox;
    /**
     * The cut mode the cached list was worked out for.
     */
    private static boolean shownCut;
    /**
     * The game time of the last working out; it starts at zero.
     */
    private static long shownAt;
    private static List<BlockPos> shown = List.of();

    private BlueprintPreview() {
    }

    static void onMarker(PlacementPreviewEvent.Marker event) {
        ItemStack stack = event.getStack();
        if (!Blueprints.isSheet(stack)) {
            return;
        }
        // Only a sheet that holds no blueprint yet is selecting.
        if (Blueprints.holdsBlueprint(stack)) {
            return;
        }
        BlueprintCorner corner = Blueprints.liveCorner(event.getLevel(), stack);
        if (corner == null) {
            return;
        }
        Outline.draw(event.getGeometry(), List.of(corner.pos()), COLOUR);
        if (!(event.getHitResult() instanceof BlockHitResult hit) || hit.getType() != HitResult.Type.BLOCK) {
            return;
        }
        BlockPos aimed = hit.getBlockPos();
        // Taking the smaller and larger value on each axis gives the same box whichever corner is
        // aimed. For example, corner (5,64,2) and aimed (1,70,2) give min (1,64,2) and max
        // (5,70,2).
        var min = new BlockPos(Math.min(corner.pos().getX(), aimed.getX()),
                Math.min(corner.pos().getY(), aimed.getY()),
                Math.min(corner.pos().getZ(), aimed.getZ()));
        var max = new BlockPos(Math.max(corner.pos().getX(), aimed.getX()),
                Math.max(corner.pos().getY(), aimed.getY()),
                Math.max(corner.pos().getZ(), aimed.getZ()));
        Outline.box(event.getGeometry(), min, max, COLOUR);
        Outline.draw(event.getGeometry(), leftOut(event, BoundingBox.fromCorners(min, max)));
    }

    /** The blocks the selection shows for this box, reused between redraws. */
    private static List<BlockPos> leftOut(PlacementPreviewEvent.Marker event, BoundingBox box) {
        long tick = event.getLevel().getGameTime();
        boolean cut = Blueprints.cuts(event.getStack());
        // Asked again when the box or the mode changes, when it is stale, or when
        // the game time went backwards.
        if (!box.equals(shownBox) || cut != shownCut || tick - shownAt >= REASK_TICKS || tick < shownAt) {
            shown = BlueprintSelection.shown(event.getLevel(), event.getPlayer(), box, cut);
            shownBox = box;
            shownCut = cut;
            shownAt = tick;
        }
        return shown;
    }
}
