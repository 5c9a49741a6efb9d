/*
 * Stand-in for the Firebase Realtime Database SDK (see FirebaseDatabase): a query on the in-process
 * tree, with orderByChild, equalTo, limitToFirst/limitToLast and value listeners.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final List<String> path;
    private final String orderBy;
    private final Double equalTo;
    private final int limit;
    private final boolean fromLast;

    Query(List<String> path, String orderBy, Double equalTo, int limit, boolean fromLast) {
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
        this.limit = limit;
        this.fromLast = fromLast;
    }

    public Query orderByChild(String key) {
        return new Query(path, key, equalTo, limit, fromLast);
    }

    public Query equalTo(double value) {
        return new Query(path, orderBy, value, limit, fromLast);
    }

    /**
     * A second limit replaces the first, and a limit of 0 or less means no limit here; the SDK
     * throws for both.
     */
    public Query limitToFirst(int n) {
        return new Query(path, orderBy, equalTo, n, false);
    }

    public Query limitToLast(int n) {
        return new Query(path, orderBy, equalTo, n, true);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.addListener(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.addListener(this, listener, true);
    }

    /**
     * Drops the listener from every query it was added to, unlike the SDK, which removes it only
     * from this query.
     */
    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.removeListener(listener);
    }

    DataSnapshot snapshot() {
        String key = path.isEmpty() ? null : path.get(path.size() - 1);
        Object value = FirebaseDatabase.read(path);
        if ((orderBy == null && equalTo == null && limit == 0) || !(value instanceof Map)) {
            return new DataSnapshot(key, value);
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) value).entrySet());
        if (orderBy != null) {
            // Stable sort: children with equal values keep their key order.
            children.sort((a, b) -> compareValues(childValue(a.getValue()), childValue(b.getValue())));
        }
        if (equalTo != null) {
            children.removeIf(e -> !(childValue(e.getValue()) instanceof Number)
                    || ((Number) childValue(e.getValue())).doubleValue() != equalTo);
        }
        if (limit > 0 && children.size() > limit) {
            children = fromLast ? children.subList(children.size() - limit, children.size()) : children.subList(0, limit);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : children) result.put(e.getKey(), e.getValue());
        return new DataSnapshot(key, result.isEmpty() ? null : result);
    }

    /**
     * orderBy is read as a single key, so a nested path such as a/b matches nothing here, unlike
     * the SDK.
     */
    private Object childValue(Object child) {
        return orderBy != null && child instanceof Map ? ((Map<?, ?>) child).get(orderBy) : null;
    }

    /** Firebase value order: null, false, true, numbers, strings, then objects. */
    private static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }
}
