/*
 * Saves a stretch's start on a stack as a component, persisted as a map with dimension and pos
 * fields and synced as the dimension key followed by the position.
 */
package io.github.quavotor.groundworks;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/// The start of a stretch, kept on the stack: its dimension and position.
public record StoredStretch(ResourceKey<Level> dimension, BlockPos pos) {

    public StoredStretch {
        // Copied to an immutable position so that a mutable one passed in cannot move the stored
        // start afterwards.
        pos = pos.immutable();
    }

    static DataComponentType<StoredStretch> componentType() {
        // Both codecs decode through the canonical constructor, so positions that are read back
        // pass through that copy too.
        return DataComponentType.<StoredStretch>builder()
                .persistent(RecordCodecBuilder.create(instance -> instance.group(
                        Level.RESOURCE_KEY_CODEC.fieldOf("dimension").forGetter(StoredStretch::dimension),
                        BlockPos.CODEC.fieldOf("pos").forGetter(StoredStretch::pos)
                ).apply(instance, StoredStretch::new)))
                .networkSynchronized(StreamCodec.composite(
                        ResourceKey.streamCodec(Registries.DIMENSION), StoredStretch::dimension,
                        BlockPos.STREAM_CODEC, StoredStretch::pos,
                        StoredStretch::new))
                .build();
    }
}
