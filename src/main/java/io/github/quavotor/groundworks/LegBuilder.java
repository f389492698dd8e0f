package io.github.quavotor.groundworks;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/// Builds placement plans for legs, and optionally columns, of the items it claims.
public interface LegBuilder {

    /// Whether this builder lays legs of the item.
    boolean claims(Item item);

    /// A plan for the leg laid with the item.
    PlacementPlan build(Level level, Item with, Leg leg);

    /// Whether the built shapes depend on neighbouring blocks.
    default boolean reshapesAgainstNeighbours() {
        return false;
    }

    /// Whether this builder lays columns of the item.
    default boolean claimsColumn(Item item) {
        return false;
    }

    /// A plan for the column laid with the item. Called only for an item
    /// {@linkplain #claimsColumn claimed}.
    default PlacementPlan buildColumn(Level level, Item with, Column column) {
        throw new UnsupportedOperationException("claims no column of " + with);
    }

    /// What to say for a refusal.
    Component message(Refusal refusal);
}
