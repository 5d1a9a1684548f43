// Stand-in of BlockState (a block with property values), for running the mod here.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;

    public class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) { this.block = block; this.values = java.util.Collections.unmodifiableMap(new LinkedHashMap<>(values)); }
    public class_2248 method_26204() { return block; }
    public boolean method_27852(class_2248 b) { return block == b; }
    /**
     * Counts only this one block as air; the game's isAir is also true for its cave air and void
     * air blocks.
     */
    public boolean method_26215() { return block == class_2246.field_10124; }
    public boolean method_26164(class_6862<class_2248> tag) { return block.tags.contains(tag); }
    public boolean method_28498(class_2769<?> p) { return values.containsKey(p); }
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> p) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + block);
        return (T) values.get(p);
    }
    /**
     * Returns a new object on each call, so states must be compared with equals; in the game each
     * property combination is one shared state, and == works.
     */
    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> p, V value) {
        if (!values.containsKey(p) || !p.values.contains(value)) throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + block);
        Map<class_2769<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(p, value);
        return new class_2680(block, next);
    }
    public boolean solid() { return block.field_23155.collidable; }
    /**
     * Ignores the side and position and answers from collidability alone, where the game tests the
     * block's collision shape on that face.
     */
    public boolean method_26206(class_1922 world, class_2338 pos, class_2350 side) { return solid(); }
    public boolean method_26216(class_1922 world, class_2338 pos) { return solid() && block.field_23155.opaque; }
    public class_3610 method_26227() { return new class_3610(!block.field_23155.fluid); }
    public int method_26213() { return block.field_23155.luminance.applyAsInt(this); }
    public boolean equals(Object o) { return o instanceof class_2680 s && s.block == block && s.values.equals(values); }
    public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }
    public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }
}
