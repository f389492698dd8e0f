/* Stand-in game (not Minecraft): part of the small stand-in of Mojang's DataFixerUpper. */
package com.mojang.serialization;

import com.google.gson.JsonElement;

/// Gson's JSON tree, the one format of the stand-in's codecs.
public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public <U> U convertTo(DynamicOps<U> outOps, JsonElement input) {
        if (outOps != this) throw new UnsupportedOperationException("the stand-in only has JsonOps");
        return (U) input;
    }
}
