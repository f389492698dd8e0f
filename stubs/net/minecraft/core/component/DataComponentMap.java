/* Stand-in game (not Minecraft): a set of component values, by type. */
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jspecify.annotations.Nullable;

public final class DataComponentMap {
    private final Map<DataComponentType<?>, Object> values;

    private DataComponentMap(Map<DataComponentType<?>, Object> values) {
        this.values = values;
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T get(DataComponentType<? extends T> type) {
        return (T) values.get(type);
    }

    public boolean has(DataComponentType<?> type) {
        return values.containsKey(type);
    }

    public static final class Builder {
        private final Map<DataComponentType<?>, Object> values = new LinkedHashMap<>();

        public <T> Builder set(DataComponentType<T> type, T value) {
            // A null value is stored here, so build throws when Map.copyOf meets it; the game's
            // builder removes the type instead.
            values.put(type, value);
            return this;
        }

        public DataComponentMap build() {
            return new DataComponentMap(Map.copyOf(values));
        }
    }
}
