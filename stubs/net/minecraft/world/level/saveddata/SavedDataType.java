/* Stand-in game (not Minecraft): a kind of saved data: its id, how a new one is made, and its codec. */
package net.minecraft.world.level.saveddata;

import com.mojang.serialization.Codec;

import java.util.function.Function;

import net.minecraft.resources.Identifier;

public record SavedDataType<T extends SavedData>(
        Identifier id, Function<SavedData.Context, T> constructor, Function<SavedData.Context, Codec<T>> codec) {
}
