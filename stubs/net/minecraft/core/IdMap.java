/* Stand-in game (not Minecraft): values numbered for the network, iterated in id order. */
package net.minecraft.core;

import org.jspecify.annotations.Nullable;

public interface IdMap<T> extends Iterable<T> {
    int getId(T value);

    @Nullable T byId(int id);
}
