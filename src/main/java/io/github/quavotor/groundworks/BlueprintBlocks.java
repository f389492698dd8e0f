/*
 * A palette-compressed snapshot of a box: each position holds an index into a list of distinct
 * block states, or LEFT_OUT. capture fills the array walking Y, then Z, then X, and blocks() reads
 * it back in the same order, so offset i is x + sizeX * (z + sizeZ * y). The snapshot travels as a
 * Codec for saving and as a StreamCodec for the network, where the indices go as a count followed
 * by VarInts.
 */
package io.github.quavotor.groundworks;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.network.VarInt;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/** What a blueprint remembers of what stood in the box it covers. */
record BlueprintBlocks(Vec3i size, List<BlockState> palette, int[] indices) {

	/** A position inside the box that was left out when captured. */
	static final int LEFT_OUT = -1;

	/**
	 * Rejects an index array whose length differs from the box volume, so decoded data that does
	 * not fit its size fails here instead of overrunning in blocks(); a 2×3×4 box needs exactly
	 * 24.
	 */
	BlueprintBlocks {
		palette = List.copyOf(palette);
		if (indices.length != size.getX() * size.getY() * size.getZ()) {
			throw new IllegalArgumentException(indices.length + " positions for a box of " + size);
		}
	}

	static Codec<BlueprintBlocks> codec() {
		return RecordCodecBuilder.create(instance -> instance.group(
			Vec3i.CODEC.fieldOf("size").forGetter(BlueprintBlocks::size),
			BlockState.CODEC.listOf().fieldOf("palette").forGetter(BlueprintBlocks::palette),
			Codec.INT_STREAM.xmap(IntStream::toArray, IntStream::of).fieldOf("blocks").forGetter(BlueprintBlocks::indices)
		).apply(instance, BlueprintBlocks::new));
	}

	/**
	 * The palette travels as numeric ids from the global block-state registry rather than as full
	 * states.
	 */
	static StreamCodec<ByteBuf, BlueprintBlocks> streamCodec() {
		return StreamCodec.composite(
			Vec3i.STREAM_CODEC, BlueprintBlocks::size,
			ByteBufCodecs.idMapper(Block.BLOCK_STATE_REGISTRY).apply(ByteBufCodecs.list()), BlueprintBlocks::palette,
			StreamCodec.of(BlueprintBlocks::writeIndices, BlueprintBlocks::readIndices), BlueprintBlocks::indices,
			BlueprintBlocks::new
		);
	}

	/**
	 * Writes the count first so readIndices knows how many values follow.
	 */
	private static void writeIndices(ByteBuf buffer, int[] indices) {
		VarInt.write(buffer, indices.length);
		for (int index : indices) {
			VarInt.write(buffer, index);
		}
	}

	/**
	 * The array is sized from the count the writer sent; the constructor then checks that length
	 * against the box size.
	 */
	private static int[] readIndices(ByteBuf buffer) {
		int[] indices = new int[VarInt.read(buffer)];
		for (int i = 0; i < indices.length; i++) {
			indices[i] = VarInt.read(buffer);
		}
		return indices;
	}

	/**
	 * Positions in leftOut are recorded as LEFT_OUT without reading the level.
	 */
	static BlueprintBlocks capture(Level level, BoundingBox box, Set<BlockPos> leftOut) {
		Vec3i size = new Vec3i(box.getXSpan(), box.getYSpan(), box.getZSpan());
		List<BlockState> palette = new ArrayList<>();
		Map<BlockState, Integer> indexOf = new HashMap<>();
		int[] indices = new int[size.getX() * size.getY() * size.getZ()];
		BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
		int i = 0;
		for (int y = 0; y < size.getY(); y++) {
			for (int z = 0; z < size.getZ(); z++) {
				for (int x = 0; x < size.getX(); x++) {
					at.set(box.minX() + x, box.minY() + y, box.minZ() + z);
					// Checks the mutable cursor directly; BlockPos equality and hashing go by
					// coordinates, so an immutable position in the set still matches it.
					if (leftOut.contains(at)) {
						indices[i++] = LEFT_OUT;
						continue;
					}
					// A state seen for the first time is appended and gets the next palette index,
					// and later occurrences reuse it, so a box of stone and air has a palette of
					// two whatever its size.
					indices[i++] = indexOf.computeIfAbsent(level.getBlockState(at), added -> {
						palette.add(added);
						return palette.size() - 1;
					});
				}
			}
		}
		return new BlueprintBlocks(size, palette, indices);
	}

	/** One position of the remembered box: its captured block, or a position left out. */
	record Captured(BlockPos local, BlockState state, boolean leftOut) {
	}

	/** Every position of the box, as remembered. */
	List<Captured> blocks() {
		List<Captured> blocks = new ArrayList<>(indices.length);
		int i = 0;
		for (int y = 0; y < size.getY(); y++) {
			for (int z = 0; z < size.getZ(); z++) {
				for (int x = 0; x < size.getX(); x++) {
					int index = indices[i++];
					// Left-out positions come back as air flagged leftOut, so callers can tell
					// them from air that was really captured.
					blocks.add(index == LEFT_OUT
						? new Captured(new BlockPos(x, y, z), Blocks.AIR.defaultBlockState(), true)
						: new Captured(new BlockPos(x, y, z), palette.get(index), false));
				}
			}
		}
		return blocks;
	}

	/** How many positions of the box hold a block other than air. */
	int standing() {
		int standing = 0;
		for (int index : indices) {
			// LEFT_OUT is checked before the palette lookup, since -1 is not a valid index.
			if (index != LEFT_OUT && !palette.get(index).isAir()) {
				standing++;
			}
		}
		return standing;
	}
}
