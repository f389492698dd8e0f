/* Stand-in game (not Minecraft): a ValueOutput writing a CompoundTag. */
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

import org.jspecify.annotations.Nullable;

public final class TagValueOutput implements ValueOutput {
    private final CompoundTag tag;

    private TagValueOutput(CompoundTag tag) {
        this.tag = tag;
    }

    public static TagValueOutput createWithContext(ProblemReporter reporter, HolderLookup.Provider lookup) {
        return new TagValueOutput(new CompoundTag());
    }

    public static TagValueOutput createWithoutContext(ProblemReporter reporter) {
        return new TagValueOutput(new CompoundTag());
    }

    public CompoundTag buildResult() {
        return tag;
    }

    @Override
    public <T> void store(String key, Codec<T> codec, T value) {
        tag.store(key, codec, value);
    }

    @Override
    public <T> void storeNullable(String key, Codec<T> codec, @Nullable T value) {
        if (value != null) store(key, codec, value);
    }

    @Override
    public ValueOutput child(String key) {
        CompoundTag child = new CompoundTag();
        tag.put(key, child);
        return new TagValueOutput(child);
    }

    @Override
    public void putString(String key, String value) {
        tag.putString(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        tag.putInt(key, value);
    }

    @Override
    public void putLong(String key, long value) {
        tag.putLong(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        tag.putBoolean(key, value);
    }

    @Override
    public void discard(String key) {
        tag.remove(key);
    }
}
