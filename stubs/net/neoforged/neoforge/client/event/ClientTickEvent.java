/* Stand-in game (not NeoForge): posted around each client tick. */
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    /// After the client's tick.
    public static final class Post extends ClientTickEvent {
    }
}
