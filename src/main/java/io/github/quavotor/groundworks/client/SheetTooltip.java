/*
 * Inserts the lines from `Blueprints.tooltipOf` into a sheet's tooltip, just after the name line.
 */
package io.github.quavotor.groundworks.client;

import io.github.quavotor.groundworks.Blueprints;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/** Adds a sheet's own lines to its tooltip. */
final class SheetTooltip {
    private SheetTooltip() {
    }

    static void onTooltip(ItemTooltipEvent event) {
        List<Component> extra = Blueprints.tooltipOf(event.getItemStack());
        // `Math.min(1, size)` inserts at index 0 when the tooltip is empty, which keeps the insert
        // in range.
        if (extra.isEmpty()) {
            return;
        }
        // Inserted right after the item's name line.
        event.getToolTip().addAll(Math.min(1, event.getToolTip().size()), extra);
    }
}
