/* Stand-in game (not Minecraft): a ValueInput reading a CompoundTag. */
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public final class TagValueInput implements ValueInput {
    private final ProblemReporter reporter;
    private final CompoundTag tag;

    private TagValueInput(ProblemReporter reporter, CompoundTag tag) {
        this.reporter = reporter;
        this.tag = tag;
    }

    public static ValueInput create(ProblemReporter reporter, HolderLookup.Provider lookup, CompoundTag tag) {
        // The lookup is ignored; Minecraft decodes through registry ops built from it.
        return new TagValueInput(reporter, tag);
    }

    @Override
    public <T> Optional<T> read(String key, Codec<T> codec) {
        Optional<T> value = tag.read(key, codec);
        if (value.isEmpty() && tag.contains(key)) reporter.report("Couldn't read '" + key + "' from " + tag);
        return value;
    }
}
