// Stand-in for Firebase's DatabaseReference: a path in the in-memory tree of FirebaseDatabase.
// A listener hears the value at its path at once and then on each change to it; like Firebase on
// Android, every event reaches its listener on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, FirebaseDatabase.join(path, pathString));
    }

    /**
     * Returns nothing here, where Firebase's setValue returns a Task<Void>; setting the root
     * reference throws here, while Firebase allows it.
     */
    public void setValue(Object value) {
        if (path.isEmpty()) {
            throw new IllegalArgumentException("The root can't be set here");
        }
        List<Listening> listenings;
        List<Object> before = new ArrayList<>();
        synchronized (database) {
            listenings = new ArrayList<>(database.listenings);
            for (Listening listening : listenings) {
                before.add(database.get(listening.path));
            }
            database.set(path, toTree(value));
        }
        for (int i = 0; i < listenings.size(); i++) {
            Listening listening = listenings.get(i);
            if (!Objects.equals(before.get(i), database.get(listening.path))) {
                deliver(listening.path, listening.listener);
            }
        }
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        synchronized (database) {
            database.listenings.add(new Listening(path, listener));
        }
        deliver(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        synchronized (database) {
            database.listenings.removeIf(listening -> listening.listener == listener && listening.path.equals(path));
        }
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        deliver(path, listener);
    }

    private void deliver(List<String> at, final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(database.get(at));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    /** Numbers become Long or Double; a plain object becomes a map of its fields, as Firebase stores them. */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        Map<String, Object> map = new LinkedHashMap<>();
        // Keys are turned into strings here with toString, whereas Firebase rejects a map whose
        // keys are not strings.
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putChild(map, entry.getKey().toString(), toTree(entry.getValue()));
            }
            return map;
        }
        try {
            // Reads every non-static, non-transient declared field, private ones included, where
            // Firebase maps a class through its public getters and public fields.
            for (Field field : value.getClass().getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    field.setAccessible(true);
                    putChild(map, field.getName(), toTree(field.get(value)));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Can't store " + value.getClass().getName());
        }
        return map;
    }

    private static void putChild(Map<String, Object> map, String key, Object child) {
        if (child != null) {
            map.put(key, child);
        }
    }

    static class Listening {
        final List<String> path;
        final ValueEventListener listener;

        Listening(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
