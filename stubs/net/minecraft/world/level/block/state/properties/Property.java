/* Stand-in game (not Minecraft): a named property of block states, with its possible values. */
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;
    private final List<T> values;

    protected Property(String name, Class<T> valueClass, List<T> values) {
        this.name = name;
        this.valueClass = valueClass;
        this.values = List.copyOf(values);
    }

    public String getName() {
        return name;
    }

    public Class<T> getValueClass() {
        return valueClass;
    }

    public List<T> getPossibleValues() {
        return values;
    }

    /// The value as written in a state, e.g. `north`.
    public abstract String getName(T value);

    public Optional<T> getValue(String name) {
        return values.stream().filter(value -> getName(value).equals(name)).findFirst();
    }

    @Override
    public String toString() {
        return name + values;
    }
}
