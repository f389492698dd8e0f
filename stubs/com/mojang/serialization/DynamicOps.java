/* Stand-in game (not Minecraft): part of the small stand-in of Mojang's DataFixerUpper. */
package com.mojang.serialization;

/// A data format codecs read and write; the stand-in's codecs work on JSON ([JsonOps]).
public interface DynamicOps<T> {
    <U> U convertTo(DynamicOps<U> outOps, T input);
}
