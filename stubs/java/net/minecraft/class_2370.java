// Stand-in of SimpleRegistry (values by identifier, with an optional default id), for running the mod here.
package net.minecraft;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class class_2370<T> implements class_2378<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final class_2960 defaultId;
    private final Map<class_2960, class_6880.class_6883<T>> byId = new LinkedHashMap<>();
    private final Map<T, class_6880.class_6883<T>> byValue = new HashMap<>();

    public class_2370(String name, String defaultId) {
        key = class_5321.method_29180(class_2960.method_60656(name));
        this.defaultId = defaultId == null ? null : class_2960.method_60656(defaultId);
    }

    @Override public class_5321<? extends class_2378<T>> method_30517() { return key; }

    /**
     * Adding never fails because the registry is frozen, unlike the game's registries, which
     * refuse new entries once frozen.
     */
    @Override public class_6880.class_6883<T> add(class_2960 id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration of " + id + " in " + key.method_29177());
        class_6880.class_6883<T> entry = new class_6880.class_6883<>(class_5321.method_29179(key, id), value);
        byId.put(id, entry);
        // A value already registered under another id is not refused here, as it is in the game;
        // it is just remapped to the new entry.
        byValue.put(value, entry);
        if (value instanceof class_1747 item) class_1792.field_8003.put(item.method_7711(), item);
        return entry;
    }

    @Override public T method_10223(class_2960 id) {
        class_6880.class_6883<T> entry = id == null ? null : byId.get(id);
        if (entry == null && defaultId != null) entry = byId.get(defaultId);
        return entry == null ? null : entry.comp_349();
    }

    @Override public class_2960 method_10221(T value) {
        class_6880.class_6883<T> entry = byValue.get(value);
        return entry != null ? entry.method_40237().method_29177() : defaultId;
    }

    @Override public Optional<T> method_17966(class_2960 id) { return method_55841(id).map(class_6880.class_6883::comp_349); }
    @Override public Optional<class_6880.class_6883<T>> method_55841(class_2960 id) { return Optional.ofNullable(byId.get(id)); }

    @Override public class_6880<T> method_47983(T value) {
        class_6880.class_6883<T> entry = byValue.get(value);
        return entry != null ? entry : class_6880.method_40223(value);
    }

    @Override public boolean method_10250(class_2960 id) { return byId.containsKey(id); }
    @Override public Set<class_2960> method_10235() { return Collections.unmodifiableSet(byId.keySet()); }
    @Override public Iterator<T> iterator() { return byId.values().stream().map(class_6880.class_6883::comp_349).iterator(); }
}
