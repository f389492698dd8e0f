/* Stand-in game (not Minecraft): every state of a block, one object per combination of values. */
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiFunction;

import net.minecraft.world.level.block.state.properties.Property;

import org.jspecify.annotations.Nullable;

public final class StateDefinition<O, S> {
    private final Map<String, Property<?>> properties;
    private final List<S> states = new ArrayList<>();
    private final Map<Map<Property<?>, Comparable<?>>, S> byValues = new HashMap<>();

    private StateDefinition(O owner, Map<String, Property<?>> properties,
            BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
        this.properties = properties;
        List<Map<Property<?>, Comparable<?>>> combinations = new ArrayList<>();
        combinations.add(Map.of());
        for (Property<?> property : properties.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> values : combinations) {
                for (Comparable<?> value : property.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> with = new LinkedHashMap<>(values);
                    with.put(property, value);
                    next.add(with);
                }
            }
            combinations = next;
        }
        for (Map<Property<?>, Comparable<?>> values : combinations) {
            S state = factory.apply(owner, java.util.Collections.unmodifiableMap(values));
            states.add(state);
            byValues.put(values, state);
        }
    }

    public List<S> getPossibleStates() {
        return states;
    }

    public S any() {
        return states.getFirst();
    }

    public @Nullable Property<?> getProperty(String name) {
        return properties.get(name);
    }

    /// The one state holding these values.
    @Nullable S state(Map<Property<?>, Comparable<?>> values) {
        return byValues.get(values);
    }

    public static class Builder<O, S> {
        private final O owner;
        private final Map<String, Property<?>> properties = new TreeMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> add(Property<?>... added) {
            // A second property of the same name replaces the first; Minecraft's builder throws on
            // a duplicate name and also checks names and value counts.
            for (Property<?> property : added) properties.put(property.getName(), property);
            return this;
        }

        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            return new StateDefinition<>(owner, properties, factory);
        }
    }
}
