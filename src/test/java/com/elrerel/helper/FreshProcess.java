/*
 * Resets static state between tests by reflection. The first call records the value of each
 * non-final static field, later calls write those values back, and every call empties the static
 * final fields that hold a Map.
 */
package com.elrerel.helper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Each test that loads the module plays a new process: the static state of these classes goes back
 * to what it was before any test used them.
 */
public final class FreshProcess {
    private static final Map<Field, Object> initial = new HashMap<>();

    private FreshProcess() {
    }

    public static void start(Class<?>... classes) throws IllegalAccessException {
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                // A final field can't be reassigned, so only its contents are reset, and only when
                // it holds a Map; any other final static keeps its state.
                if (Modifier.isFinal(field.getModifiers())) {
                    if (field.get(null) instanceof Map) {
                        ((Map<?, ?>) field.get(null)).clear();
                    }
                } else if (initial.containsKey(field)) {
                    field.set(null, initial.get(field));
                } else {
                    // The value seen on a field's first visit becomes the baseline that every
                    // later call restores.
                    initial.put(field, field.get(null));
                }
            }
        }
    }
}
