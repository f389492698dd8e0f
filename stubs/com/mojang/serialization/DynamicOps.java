/* Stand-in game (not Minecraft): part of the small stand-in of Mojang's DataFixerUpper. */
package com.mojang.serialization;

/// A data format codecs read and write. The stand-in's codecs work on JSON ([JsonOps]); other
/// formats convert to and from it.
public interface DynamicOps<T> {
    T empty();

    <U> U convertTo(DynamicOps<U> outOps, T input);
}
