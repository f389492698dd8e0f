/*
 * An immutable record of one captured box: its blocks, whether it was copied or cut, its owner,
 * two timestamps, the pastes undo can still take back and the block entities held aside. Every
 * change returns a new record. usedAt moves lastUsed, pasted appends a paste and keeps at most
 * UNDO_DEPTH of them, and undone drops the latest. The codec stores every field, and data with no
 * captured field takes last_used in its place.
 */
package io.github.quavotor.groundworks;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;

/** What a blueprint remembers: the blocks of the box it covers, who made it, and its pastes. */
record Blueprint(
	BlueprintBlocks blocks,
	Blueprint.Kind kind,
	UUID owner,
	long captured,
	long lastUsed,
	List<BlueprintPaste> pastes, // previous pastes, latest last: what undo has left to take back
	List<Blueprint.Held> held // block entities taken out with the box, kept so a paste puts them back
) {

	/** How many pastes undo remembers. */
	static final int UNDO_DEPTH = 10;

	/**
	 * Takes unmodifiable copies of both lists, so the subList views that pasted and undone build
	 * no longer depend on the lists they came from.
	 */
	Blueprint {
		pastes = List.copyOf(pastes);
		held = List.copyOf(held);
	}

	/**
	 * A fresh capture: captured and lastUsed both start at now, with no pastes to undo.
	 */
	Blueprint(BlueprintBlocks blocks, Kind kind, UUID owner, long now, List<Held> held) {
		this(blocks, kind, owner, now, now, List.of(), held);
	}

	boolean isCut() {
		return kind == Kind.CUT;
	}

	/**
	 * captured is read as optional and falls back to lastUsed when absent, so both stamps are then
	 * equal; pastes and held default to empty lists.
	 */
	static Codec<Blueprint> codec() {
		return RecordCodecBuilder.create(instance -> instance.group(
			BlueprintBlocks.codec().fieldOf("blocks").forGetter(Blueprint::blocks),
			Kind.CODEC.fieldOf("kind").forGetter(Blueprint::kind),
			UUIDUtil.CODEC.fieldOf("owner").forGetter(Blueprint::owner),
			Codec.LONG.optionalFieldOf("captured").forGetter(blueprint -> Optional.of(blueprint.captured())),
			Codec.LONG.fieldOf("last_used").forGetter(Blueprint::lastUsed),
			BlueprintPaste.codec().listOf().optionalFieldOf("pastes", List.of()).forGetter(Blueprint::pastes),
			Held.CODEC.listOf().optionalFieldOf("held", List.of()).forGetter(Blueprint::held)
		).apply(instance, (blocks, kind, owner, captured, lastUsed, pastes, held) -> new Blueprint(
			blocks, kind, owner, captured.orElse(lastUsed), lastUsed, pastes, held
		)));
	}

	Blueprint usedAt(long now) {
		return new Blueprint(blocks, kind, owner, captured, now, pastes, held);
	}

	/**
	 * Appends the paste and keeps only the newest UNDO_DEPTH: with 10 already kept, the 11th makes
	 * size 11 and the view starts at index 1, dropping the oldest.
	 */
	Blueprint pasted(BlueprintPaste paste) {
		List<BlueprintPaste> kept = new ArrayList<>(pastes);
		kept.add(paste);
		return new Blueprint(blocks, kind, owner, captured, lastUsed,
			kept.subList(Math.max(0, kept.size() - UNDO_DEPTH), kept.size()), held);
	}

	/**
	 * Drops the latest paste; on an empty list Math.max keeps the end bound at 0, so the result
	 * stays empty instead of throwing.
	 */
	Blueprint undone() {
		return new Blueprint(blocks, kind, owner, captured, lastUsed, pastes.subList(0, Math.max(0, pastes.size() - 1)), held);
	}

	/** A block entity taken out with the box, kept aside until a paste puts it back. */
	record Held(BlockPos local, CompoundTag data) {

		/**
		 * local is the offset from the box's minimum corner, as takeOut builds it.
		 */
		static final Codec<Held> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			BlockPos.CODEC.fieldOf("pos").forGetter(Held::local),
			CompoundTag.CODEC.fieldOf("data").forGetter(Held::data)
		).apply(instance, Held::new));
	}

	/** Whether the blueprint copied its box or cut it out of the world. */
	enum Kind {
		COPY,
		/** Taken out of the world. */
		CUT;

		/**
		 * Written as the lower-case constant name and upper-cased on reading, so any casing
		 * parses; an unknown name makes valueOf throw IllegalArgumentException.
		 */
		static final Codec<Kind> CODEC = Codec.STRING.xmap(
			name -> valueOf(name.toUpperCase(Locale.ROOT)),
			kind -> kind.name().toLowerCase(Locale.ROOT)
		);
	}
}
