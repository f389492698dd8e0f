/*
 * A data component value pinning one marked corner to a dimension and block position, saved with
 * the item by one codec and sent to clients by a stream codec carrying the same two fields.
 */
package io.github.quavotor.groundworks;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** A corner marked with a blueprint: its dimension and position. */
public record BlueprintCorner(ResourceKey<Level> dimension, BlockPos pos) {

	/**
	 * Keeps an immutable position, so a mutable one passed in cannot move the corner afterwards.
	 */
	public BlueprintCorner {
		pos = pos.immutable();
	}

	/**
	 * The saved and the network forms carry the same fields in the same order, so a corner reads
	 * back equal on either side.
	 */
	static DataComponentType<BlueprintCorner> componentType() {
		return DataComponentType.<BlueprintCorner>builder()
			.persistent(RecordCodecBuilder.create(instance -> instance.group(
				Level.RESOURCE_KEY_CODEC.fieldOf("dimension").forGetter(BlueprintCorner::dimension),
				BlockPos.CODEC.fieldOf("pos").forGetter(BlueprintCorner::pos)
			).apply(instance, BlueprintCorner::new)))
			.networkSynchronized(StreamCodec.composite(
				ResourceKey.streamCodec(Registries.DIMENSION), BlueprintCorner::dimension,
				BlockPos.STREAM_CODEC, BlueprintCorner::pos,
				BlueprintCorner::new
			))
			.build();
	}
}
