package com.valteto.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;

/**
 * JSON helpers for the stand-in backend: one Gson, and short builders for answers.
 */
public final class Json {

    public static final Gson GSON = new Gson();

    private Json() {
    }

    /**
     * obj("error", false, "message", "Done") builds {"error":false,"message":"Done"}; values may be
     * anything Gson can write (JsonElement, String, Number, Boolean, List, Map, null).
     */
    public static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], tree(keysAndValues[i + 1]));
        }
        return o;
    }

    public static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) a.add(tree(item));
        return a;
    }

    public static JsonElement tree(Object value) {
        return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
    }

    /** A deep copy, so an answer can be changed without touching the stored record. */
    public static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }
}
