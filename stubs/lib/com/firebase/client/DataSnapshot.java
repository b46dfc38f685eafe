// Stand-in for com.firebase.client.DataSnapshot of the legacy Firebase Android client
// (com.firebase:firebase-client-android): an immutable view of one location of the in-memory
// tree kept by Repo.
package com.firebase.client;

import java.util.List;

public class DataSnapshot {
    private final List<String> path;
    private final Object value;

    DataSnapshot(List<String> path, Object value) {
        this.path = path;
        this.value = value;
    }

    /**
     * The value as String, Boolean, Long, Double, or a Map of child names to such values; null
     * when the location holds nothing.
     */
    public Object getValue() {
        // Index-keyed maps stay HashMaps here; Firebase returns them as Lists.
        return Repo.plainCopy(value);
    }

    /**
     * The value read into an object of the given class: a child becomes the property of the same
     * name, set through its setter or its field (any visibility); the class needs a no-arg
     * constructor (any visibility).
     */
    public <T> T getValue(Class<T> valueType) {
        return Repo.convert(value, valueType);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + value + " }";
    }
}
