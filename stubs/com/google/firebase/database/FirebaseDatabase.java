// Stand-in for Firebase's Realtime Database client (com.google.firebase:firebase-database), which
// no registry here serves and whose server can't be reached. It keeps the database as an
// in-memory tree of maps, strings, booleans, Longs and Doubles for this app run.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private Map<String, Object> root = new LinkedHashMap<>();
    final List<DatabaseReference.Listening> listenings = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        // Needs no initialized FirebaseApp here; Firebase throws without one.
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return new DatabaseReference(this, keys);
    }

    /** The value at path (null when absent); callers must not change it. */
    synchronized Object get(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Puts value (already a tree value; null removes) at path, copying the maps on the way so values handed out stay as they were. */
    synchronized void set(List<String> path, Object value) {
        root = copyWith(root, path, 0, value);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> copyWith(Object node, List<String> path, int index, Object value) {
        Map<String, Object> copy = node instanceof Map
                ? new LinkedHashMap<>((Map<String, Object>) node) : new LinkedHashMap<String, Object>();
        String key = path.get(index);
        Object child = index == path.size() - 1 ? value : copyWith(copy.get(key), path, index + 1, value);
        if (child == null || (child instanceof Map && ((Map<?, ?>) child).isEmpty())) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy;
    }

    static List<String> join(List<String> path, String child) {
        List<String> keys = new ArrayList<>(path);
        keys.addAll(Arrays.asList(child.split("/")));
        return keys;
    }
}
