/* Stand-in game (not NeoForge): events about a block in a level; no listener reads their block, so they carry none. */
package net.neoforged.neoforge.event.level;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class BlockEvent extends Event {
    /// An entity places a block; cancelling it keeps the block from being placed.
    public static class EntityPlaceEvent extends BlockEvent implements ICancellableEvent {
    }
}
