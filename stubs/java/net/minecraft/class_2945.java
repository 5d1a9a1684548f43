// Stand-in of DataTracker (an entity's tracked values by key), for running the mod here.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2945 {
    private static int nextId;
    private final Map<Integer, Object> values;

    private class_2945(Map<Integer, Object> values) { this.values = values; }

    /**
     * Ignores the owner class and numbers keys from one global counter; the game counts ids
     * separately for each entity class hierarchy.
     */
    public static <T> class_2940<T> method_12791(Class<? extends class_1297> owner, class_2941<T> handler) { return new class_2940<>(nextId++, handler); }

    public <T> T method_12789(class_2940<T> key) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Unregistered tracked data " + key.id());
        return key.handler().type().cast(values.get(key.id()));
    }

    /**
     * Stores the value without telling the entity; the game calls the entity's tracked-data
     * callback when the value changes.
     */
    public <T> void method_12778(class_2940<T> key, T value) {
        method_12789(key);
        values.put(key.id(), key.handler().type().cast(value));
    }

    public static class class_9222 {
        private final Map<Integer, Object> values = new HashMap<>();

        public <T> class_9222 method_56912(class_2940<T> key, T value) {
            if (values.putIfAbsent(key.id(), key.handler().type().cast(value)) != null) throw new IllegalArgumentException("Duplicate tracked data " + key.id());
            return this;
        }

        public class_2945 method_56911() { return new class_2945(values); }
    }
}
