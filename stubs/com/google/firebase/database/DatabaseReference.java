/*
 * Stand-in for the Firebase Realtime Database SDK (see FirebaseDatabase): a location in the
 * in-process tree, with child, push, setValue (null removes) and updateChildren.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(path, null, null, 0, false);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(FirebaseDatabase.split(pathString));
        return new DatabaseReference(childPath);
    }

    public DatabaseReference push() {
        return child(FirebaseDatabase.pushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * The returned task is already complete here, unlike the SDK, whose task completes only once
     * the server has taken the write.
     */
    public Task<Void> setValue(Object value) {
        FirebaseDatabase.write(path, Collections.singletonMap(Collections.<String>emptyList(), ClassMapper.toTree(value)));
        return Tasks.forResult(null);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<List<String>, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            values.put(FirebaseDatabase.split(e.getKey()), ClassMapper.toTree(e.getValue()));
        }
        FirebaseDatabase.write(path, values);
        return Tasks.forResult(null);
    }
}
