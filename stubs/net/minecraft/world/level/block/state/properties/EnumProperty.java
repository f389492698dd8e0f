/* Stand-in game (not Minecraft): a property of named constants. */
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.util.StringRepresentable;

public final class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
    private EnumProperty(String name, Class<T> valueClass, List<T> values) {
        super(name, valueClass, values);
    }

    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> valueClass) {
        return create(name, valueClass, value -> true);
    }

    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> valueClass,
            Predicate<T> filter) {
        // No check here that the serialized names are unique; Minecraft's EnumProperty throws when
        // two values share a name.
        return new EnumProperty<>(name, valueClass,
                Arrays.stream(valueClass.getEnumConstants()).filter(filter).toList());
    }

    @Override
    public String getName(T value) {
        return value.getSerializedName();
    }
}
