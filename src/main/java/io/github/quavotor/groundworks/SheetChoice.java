/*
 * Keeps the mode a blueprint sheet is set to, with the capture pair and the paste pair grouped in
 * separate lists. The helpers always work within one list: current falls back to that list's first
 * entry, and next steps through it with wraparound. The component type saves a choice by name but
 * synchronizes it by ordinal, so reordering the constants changes what is sent over the network.
 */
package io.github.quavotor.groundworks;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.codec.ByteBufCodecs;

import org.jspecify.annotations.Nullable;

/**
 * The choices a blueprint sheet offers: whether a capture copies or cuts, and whether a paste skips
 * or places air. Kept as a data component.
 */
public enum SheetChoice {
    COPY("message.groundworks.blueprint_copying"),
    CUT("message.groundworks.blueprint_cutting"),
    SKIP_AIR("message.groundworks.blueprint_skipping_air"),
    PASTE_AIR("message.groundworks.blueprint_pasting_air");

    /**
     * List order sets the default: the first entry, COPY here and SKIP_AIR below, is what current
     * returns when nothing valid is stored.
     */
    static final List<SheetChoice> CAPTURE = List.of(COPY, CUT);

    static final List<SheetChoice> PASTE = List.of(SKIP_AIR, PASTE_AIR);

    private final String message;

    SheetChoice(String message) {
        this.message = message;
    }

    /** The translation key of the chat line announcing this choice. */
    String message() {
        return message;
    }

    /** The stored choice while it is one of those on offer, else the first on offer. */
    static SheetChoice current(@Nullable SheetChoice stored, List<SheetChoice> choices) {
        // A null stored value, or one from the other list, gives the first entry; for example,
        // SKIP_AIR checked against CAPTURE yields COPY.
        return stored != null && choices.contains(stored) ? stored : choices.getFirst();
    }

    /** The choice after the current one, wrapping at either end. */
    static SheetChoice next(@Nullable SheetChoice stored, List<SheetChoice> choices, boolean reverse) {
        int index = choices.indexOf(current(stored, choices));
        // floorMod keeps the index in range in both directions: with two choices, stepping back
        // from index 0 gives floorMod(-1, 2) = 1, and stepping forward from index 1 gives 2 mod 2
        // = 0.
        return choices.get(Math.floorMod(index + (reverse ? -1 : 1), choices.size()));
    }

    /**
     * Decoding uppercases the saved name before valueOf, and a name matching no constant makes
     * valueOf throw IllegalArgumentException.
     */
    private static final Codec<SheetChoice> CODEC = Codec.STRING.xmap(name -> valueOf(name.toUpperCase(Locale.ROOT)), choice -> choice.name().toLowerCase(Locale.ROOT));

    /** Saved by lowercase name, synchronized by ordinal. */
    static DataComponentType<SheetChoice> componentType() {
        // The network id is the constant's ordinal, and decoding indexes values() with it, so both
        // sides must share the same constant order.
        return DataComponentType.<SheetChoice> builder()
            .persistent(CODEC)
            .networkSynchronized(ByteBufCodecs.idMapper(index -> values()[index], SheetChoice::ordinal))
            .build();
    }
}
