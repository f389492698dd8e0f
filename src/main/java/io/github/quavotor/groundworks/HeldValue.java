package io.github.quavotor.groundworks;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * A value kept in an item stack's component, where {@code none} is written as the
 * component's absence.
 *
 * @param type the component the value lives in
 * @param none the value that is 'no value', written as the component's absence
 * @param <T>  the value carried
 */
record HeldValue<T>(Supplier<DataComponentType<T>> type, @Nullable T none) {

    /** The carried value, or {@code none} while the stack carries none. */
    @Nullable T get(final ItemStack stack) {
        final T value = stack.get(type.get());
        return value != null ? value : none;
    }

    /** Carry {@code value}, or remove the component when it is {@code null} or {@code none}. */
    void set(final ItemStack stack, final @Nullable T value) {
        if (value != null && !Objects.equals(value, none)) stack.set(type.get(), value);
        else stack.remove(type.get());
    }
}
