package com.lorlanex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Lenient reads of the server's JSON records, shared by the route classes. */
final class Json {
    private Json() {
    }

    static JsonArray array(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    /** A whole number; a fraction is cut, anything else gives 0. */
    static long num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
            return 0;
        }
        try {
            return e.getAsLong();
        } catch (NumberFormatException ex) {
            return (long) doubleOf(o, key);
        }
    }

    static double doubleOf(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
            return 0;
        }
        try {
            return e.getAsDouble();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static boolean contains(JsonArray values, long value) {
        for (JsonElement v : values) {
            if (v.isJsonPrimitive() && v.getAsLong() == value) {
                return true;
            }
        }
        return false;
    }

    static JsonObject byId(JsonArray table, long id) {
        for (JsonElement e : table) {
            if (e.isJsonObject() && num(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static long nextId(JsonArray table, long first) {
        long max = first - 1;
        for (JsonElement e : table) {
            max = Math.max(max, num(e.getAsJsonObject(), "id"));
        }
        return max + 1;
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
