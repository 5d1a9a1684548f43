// Stand-in of ItemStack (an item with a count and data components), for running the mod here.
package net.minecraft;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);
    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1935 item) { this(item, 1); }
    public class_1799(class_1935 item, int count) { this.item = item == null ? null : item.method_8389(); this.count = count; }

    public boolean method_7960() { return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0; }
    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }
    public boolean method_31574(class_1792 item) { return method_7909() == item; }
    public int method_7947() { return method_7960() ? 0 : count; }
    public void method_7939(int count) { if (this != field_8037) this.count = count; }
    public void method_7934(int amount) { method_7939(count - amount); }
    public int method_7914() { return method_7909().method_7882(); }
    public int method_7936() { return method_7909().method_7841(); }
    public int method_7919() { return method_57825(class_9334.field_49629, 0); }
    public void method_7974(int damage) { method_57379(class_9334.field_49629, Math.max(0, Math.min(damage, method_7936()))); }
    public class_1271<class_1799> method_7913(class_1937 world, class_1657 user, class_1268 hand) { return method_7909().method_7836(world, user, hand); }
    public class_1269 method_7981(class_1838 context) { return method_7909().method_7884(context); }
    public class_2561 method_7964() { return method_7909().method_7864(this); }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public class_1799 method_46651(int count) {
        class_1799 copy = method_7972();
        copy.method_7939(count);
        return copy;
    }

    public class_1799 method_7971(int amount) {
        int taken = Math.min(amount, method_7947());
        class_1799 part = method_46651(taken);
        method_7934(taken);
        return part;
    }

    /**
     * Only components set on this stack are read here; unlike the game's ItemStack, the item's own
     * default components are never consulted, so a value the item supplies only by default gives
     * null.
     */
    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) { return method_7960() ? null : (T) components.get(type); }
    public <T> T method_57825(class_9331<? extends T> type, T fallback) { T value = method_57824(type); return value != null ? value : fallback; }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        if (this == field_8037) return null;
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    public Map<class_9331<?>, Object> method_57353() {
        // Holds only the stack's own components, whereas the game's map also carries the item's
        // default components.
        Map<class_9331<?>, Object> sorted = new TreeMap<>(Comparator.comparing(Object::toString));
        if (!method_7960()) sorted.putAll(components); // an empty stack has no components
        return Collections.unmodifiableMap(sorted);
    }

    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909() && (a.method_7960() && b.method_7960() || a.components.equals(b.components));
    }

    @Override public String toString() { return method_7947() + " " + method_7909() + (components.isEmpty() ? "" : " " + components); }
}
