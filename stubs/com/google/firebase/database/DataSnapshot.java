// Stand-in for Firebase's DataSnapshot: the value at a path of the in-memory tree when an event
// was raised.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.Map;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The value as the class asks (null when absent): a Long, String, Boolean or Double as stored, or a plain class (public empty constructor) with its fields set from the map. */
    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        if (!(value instanceof Map)) {
            // Asking Integer.class for a stored Long throws ClassCastException here; Firebase
            // converts numbers that fit.
            return valueType.cast(value);
        }
        try {
            T object = valueType.getDeclaredConstructor().newInstance();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Field field = valueType.getDeclaredField(entry.getKey().toString());
                field.setAccessible(true);
                Object child = entry.getValue();
                if (field.getType() == long.class || field.getType() == Long.class) {
                    field.set(object, ((Number) child).longValue());
                } else if (field.getType() == int.class || field.getType() == Integer.class) {
                    field.set(object, ((Number) child).intValue());
                } else if (field.getType() == double.class || field.getType() == Double.class) {
                    field.set(object, ((Number) child).doubleValue());
                } else {
                    field.set(object, child);
                }
            }
            return object;
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new IllegalStateException("Can't convert to " + valueType.getName() + ": " + e);
        }
    }
}
