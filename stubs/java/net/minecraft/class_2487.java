// Stand-in of NbtCompound (a named map of NBT values), for running the mod here.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_2487 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        copy.values.putAll(values);
        return copy;
    }

    private <T> T get(String key, Class<T> type, T fallback) { Object v = values.get(key); return type.isInstance(v) ? type.cast(v) : fallback; }

    public void method_10569(String key, int value) { values.put(key, value); }
    public int method_10550(String key) { return get(key, Integer.class, 0); }
    /**
     * Keeps a Boolean, where the game writes a byte of 0 or 1, so method_10550 on this key gives 0
     * here but that byte in the game.
     */
    public void method_10556(String key, boolean value) { values.put(key, value); }
    public boolean method_10577(String key) { return get(key, Boolean.class, false); }
    /**
     * Stores the UUID object itself, where the game writes an array of four ints.
     */
    public void method_25927(String key, UUID value) { values.put(key, value); }
    public boolean method_25928(String key) { return values.get(key) instanceof UUID; }

    public UUID method_25926(String key) {
        UUID id = get(key, UUID.class, null);
        if (id == null) throw new IllegalArgumentException("Expected UUID-Tag to be of type 11, but found " + values.get(key) + ".");
        return id;
    }

    @Override public boolean equals(Object o) { return o instanceof class_2487 c && c.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }

    @Override public String toString() {
        StringBuilder out = new StringBuilder("{");
        values.forEach((k, v) -> out.append(out.length() > 1 ? "," : "").append(k).append(':').append(v));
        return out.append('}').toString();
    }
}
