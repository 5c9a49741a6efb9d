/*
 * Stand-in for the Firebase Realtime Database SDK, which no registry serves. A small working
 * replacement: the database is a JSON tree kept in the app's process (maps with sorted keys,
 * strings, longs, doubles, booleans), written through DatabaseReference and read through value
 * listeners, which are called on the main thread as the real SDK does. Only the members the app
 * calls, plus reset() for a test's fresh start.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    /** Firebase key order: keys that are 32-bit integers first, by value; then the rest as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = intKey(a), y = intKey(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };

    private static Map<String, Object> root = newMap();
    private static final List<Registration> registrations = new ArrayList<>();
    private static Handler mainHandler;
    private static long lastPushTime, pushCounter;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(split(path));
    }

    /** Empties the tree and drops every listener. */
    public static synchronized void reset() {
        root = newMap();
        registrations.clear();
    }

    static Map<String, Object> newMap() {
        return new TreeMap<>(KEY_ORDER);
    }

    static List<String> split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(s);
        return out;
    }

    private static Integer intKey(String s) {
        if (!s.matches("-?[0-9]{1,10}")) return null;
        long v = Long.parseLong(s);
        return v == (int) v && String.valueOf(v).equals(s) ? (int) v : null;
    }

    /** The tree value at a path; null when nothing is stored there. */
    static synchronized Object read(List<String> path) {
        if (!path.isEmpty() && path.get(0).equals(".info")) {
            // The database lives in this process, so its clock is the device clock.
            if (path.equals(Arrays.asList(".info", "serverTimeOffset"))) return 0L;
            if (path.equals(Arrays.asList(".info", "connected"))) return true;
            return null;
        }
        Object node = root.isEmpty() ? null : root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Writes tree values (null removes) at paths below base in one step, then tells the listeners. */
    static void write(List<String> base, Map<List<String>, Object> values) {
        synchronized (FirebaseDatabase.class) {
            Object node = root;
            for (Map.Entry<List<String>, Object> e : values.entrySet()) {
                List<String> path = new ArrayList<>(base);
                path.addAll(e.getKey());
                node = put(node, path, 0, e.getValue());
            }
            root = node == null ? newMap() : castMap(node);
        }
        dispatch();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object node) {
        return (Map<String, Object>) node;
    }

    /** Copies the maps along the path, so snapshots already handed out never change. */
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        Map<String, Object> map = newMap();
        if (node instanceof Map) map.putAll(castMap(node));
        Object child = put(map.get(path.get(i)), path, i + 1, value);
        if (child == null) map.remove(path.get(i));
        else map.put(path.get(i), child);
        return map.isEmpty() ? null : map;
    }

    /** A push key: 8 characters of time then 12 of a counter, so keys sort in creation order. */
    static synchronized String pushKey() {
        long now = Math.max(System.currentTimeMillis(), lastPushTime);
        pushCounter = now == lastPushTime ? pushCounter + 1 : 0;
        lastPushTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--, now /= 64) key[i] = PUSH_CHARS.charAt((int) (now % 64));
        long count = pushCounter;
        for (int i = 19; i >= 8; i--, count /= 64) key[i] = PUSH_CHARS.charAt((int) (count % 64));
        return new String(key);
    }

    static void addListener(Query query, ValueEventListener listener, boolean single) {
        Registration registration = new Registration(query, listener, single);
        synchronized (FirebaseDatabase.class) {
            if (!single) registrations.add(registration);
        }
        registration.deliverIfChanged();
    }

    static synchronized void removeListener(ValueEventListener listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration r = it.next();
            if (r.listener == listener) {
                r.removed = true;
                it.remove();
            }
        }
    }

    private static void dispatch() {
        List<Registration> current;
        synchronized (FirebaseDatabase.class) {
            current = new ArrayList<>(registrations);
        }
        for (Registration r : current) r.deliverIfChanged();
    }

    private static synchronized void post(Runnable runnable) {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(runnable);
    }

    private static final class Registration {
        private static final Object NOTHING_YET = new Object();
        final Query query;
        final ValueEventListener listener;
        final boolean single;
        volatile boolean removed;
        private Object lastValue = NOTHING_YET;

        Registration(Query query, ValueEventListener listener, boolean single) {
            this.query = query;
            this.listener = listener;
            this.single = single;
        }

        synchronized void deliverIfChanged() {
            final DataSnapshot snapshot = query.snapshot();
            if (lastValue != NOTHING_YET && equal(lastValue, snapshot.value)) return;
            lastValue = snapshot.value;
            post(() -> {
                if (!removed) listener.onDataChange(snapshot);
            });
        }

        private static boolean equal(Object a, Object b) {
            return a == null ? b == null : a.equals(b) && String.valueOf(a).equals(String.valueOf(b));
        }
    }
}
