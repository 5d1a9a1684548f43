// Stand-in of Registry (values by identifier), for running the mod here.
package net.minecraft;

import java.util.Optional;
import java.util.Set;

public interface class_2378<T> extends Iterable<T> {
    class_5321<? extends class_2378<T>> method_30517();
    T method_10223(class_2960 id);
    class_2960 method_10221(T value);
    Optional<T> method_17966(class_2960 id);
    Optional<class_6880.class_6883<T>> method_55841(class_2960 id);
    class_6880<T> method_47983(T value);
    boolean method_10250(class_2960 id);
    Set<class_2960> method_10235();
    /**
     * Minecraft's Registry interface declares no add; registering goes through a mutable registry.
     */
    class_6880.class_6883<T> add(class_2960 id, T value);

    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        registry.add(id, value);
        return value;
    }

    static <T> class_6880.class_6883<T> method_47985(class_2378<T> registry, class_2960 id, T value) { return registry.add(id, value); }
}
