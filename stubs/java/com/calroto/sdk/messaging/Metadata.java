// Stand-in for the chat client core's conversation metadata (the core is not served).
package com.calroto.sdk.messaging;

import java.util.LinkedHashMap;
import java.util.Map;

/** A tree of string values under string keys; nested levels are reached by dotted key paths. */
public class Metadata {
    private final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

    public static Metadata newInstance() {
        return new Metadata();
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    /** A String or, for a nested level, a Metadata; null when the key is not there. */
    public Object get(String key) {
        return values.get(key);
    }

    Metadata copy() {
        Metadata copy = new Metadata();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            copy.values.put(e.getKey(), v instanceof Metadata ? ((Metadata) v).copy() : v);
        }
        return copy;
    }

    /** Puts every value of other here, merging nested levels instead of replacing them. */
    void merge(Metadata other) {
        for (Map.Entry<String, Object> e : other.values.entrySet()) {
            Object mine = values.get(e.getKey());
            Object theirs = e.getValue();
            if (mine instanceof Metadata && theirs instanceof Metadata) {
                ((Metadata) mine).merge((Metadata) theirs);
            } else {
                values.put(e.getKey(), theirs instanceof Metadata ? ((Metadata) theirs).copy() : theirs);
            }
        }
    }

    void putAtKeyPath(String keyPath, String value) {
        String[] keys = keyPath.split("\\.");
        Metadata level = this;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = level.values.get(keys[i]);
            if (!(next instanceof Metadata)) {
                next = new Metadata();
                level.values.put(keys[i], next);
            }
            level = (Metadata) next;
        }
        level.values.put(keys[keys.length - 1], value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Metadata && ((Metadata) o).values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
