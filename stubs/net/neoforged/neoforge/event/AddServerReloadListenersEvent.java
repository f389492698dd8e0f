/* Stand-in game (not NeoForge): posted on each data pack load to gather the server's reload listeners. */
package net.neoforged.neoforge.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.neoforged.bus.api.Event;

public class AddServerReloadListenersEvent extends Event {
    private final Map<Identifier, PreparableReloadListener> listeners = new LinkedHashMap<>();

    public void addListener(Identifier id, PreparableReloadListener listener) {
        listeners.put(id, listener);
    }

    /// Stand-in: the listeners added, in order.
    public Map<Identifier, PreparableReloadListener> listeners() {
        return listeners;
    }
}
