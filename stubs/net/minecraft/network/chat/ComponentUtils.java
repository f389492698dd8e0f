/* Stand-in game (not Minecraft): helpers for chat components. */
package net.minecraft.network.chat;

import java.util.Collection;

public final class ComponentUtils {
    /// The components one after another, `separator` between each two.
    public static MutableComponent formatList(Collection<? extends Component> components, Component separator) {
        MutableComponent list = Component.empty();
        for (Component c : components) {
            if (!list.getSiblings().isEmpty()) list.append(separator);
            list.append(c);
        }
        return list;
    }
}
