/*
 * Stand-in for the Firebase Realtime Database SDK (see FirebaseDatabase): an unchanging copy of
 * the data at a location or query, mapped to plain values or to the app's classes on request.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return key;
    }

    /** String, Long, Double, Boolean, Map<String,Object> or List<Object>; null when nothing is stored. */
    public Object getValue() {
        return ClassMapper.toPlain(value);
    }

    public <T> T getValue(Class<T> valueType) {
        return ClassMapper.fromTree(value, valueType);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
            }
        }
        return children;
    }
}
