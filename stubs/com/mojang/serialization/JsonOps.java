/* Stand-in game (not Minecraft): part of the small stand-in of Mojang's DataFixerUpper. */
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

/// Gson's JSON tree, the one format of the stand-in's codecs.
public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }

    @Override
    public JsonElement empty() {
        return JsonNull.INSTANCE;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <U> U convertTo(DynamicOps<U> outOps, JsonElement input) {
        if (outOps != this) throw new UnsupportedOperationException("the stand-in only has JsonOps");
        return (U) input;
    }

    @Override
    public String toString() {
        return "JSON";
    }
}
