/*
 * Carries a blueprint's cut flag, block count and size as an item data component that is both
 * saved and synced to clients.
 */
package io.github.quavotor.groundworks;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Vec3i;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Whether a blueprint is a cut, how many blocks it has, and its size, kept as a
 * saved and synced data component.
 */
public record BlueprintSummary(boolean cut, int blocks, Vec3i size) {

    static DataComponentType<BlueprintSummary> componentType() {
        // The saved form uses named fields, and the network form writes cut, blocks and size in
        // that order, with the count as a VAR_INT.
        return DataComponentType.<BlueprintSummary>builder()
                .persistent(RecordCodecBuilder.create(instance -> instance.group(
                        Codec.BOOL.fieldOf("cut").forGetter(BlueprintSummary::cut),
                        Codec.INT.fieldOf("blocks").forGetter(BlueprintSummary::blocks),
                        Vec3i.CODEC.fieldOf("size").forGetter(BlueprintSummary::size)
                ).apply(instance, BlueprintSummary::new)))
                .networkSynchronized(StreamCodec.composite(
                        ByteBufCodecs.BOOL, BlueprintSummary::cut,
                        ByteBufCodecs.VAR_INT, BlueprintSummary::blocks,
                        Vec3i.STREAM_CODEC, BlueprintSummary::size,
                        BlueprintSummary::new))
                .build();
    }
}
