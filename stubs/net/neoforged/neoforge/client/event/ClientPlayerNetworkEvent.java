/* Stand-in game (not NeoForge): the client player's connection to a server. */
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    /// The player leaves the server.
    public static final class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
