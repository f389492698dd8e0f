/* Stand-in game (not Minecraft): a value, as registries hand it out with its tags. */
package net.minecraft.core;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    default boolean is(TagKey<T> tag) {
        return false;
    }

    default Stream<TagKey<T>> tags() {
        return Stream.empty();
    }

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T value) implements Holder<T> {
    }

    /// A registered value; its registry binds its tags.
    final class Reference<T> implements Holder<T> {
        private final T value;
        final Set<TagKey<T>> tags = new HashSet<>();

        Reference(T value) {
            this.value = value;
        }

        @Override
        public T value() {
            return value;
        }

        @Override
        public boolean is(TagKey<T> tag) {
            return tags.contains(tag);
        }

        @Override
        public Stream<TagKey<T>> tags() {
            return tags.stream();
        }
    }
}
