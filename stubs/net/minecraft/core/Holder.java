/* Stand-in game (not Minecraft): a registered value, with the tags its registry binds. */
package net.minecraft.core;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.tags.TagKey;

public final class Holder<T> {
    private final T value;
    final Set<TagKey<T>> tags = new HashSet<>();

    Holder(T value) {
        this.value = value;
    }

    public T value() {
        return value;
    }

    public boolean is(TagKey<T> tag) {
        return tags.contains(tag);
    }

    public Stream<TagKey<T>> tags() {
        return tags.stream();
    }
}
