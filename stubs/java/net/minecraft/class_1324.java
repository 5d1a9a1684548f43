// Stand-in of EntityAttributeInstance (an attribute's base value and modifiers by id on one entity), for running the mod here.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1324 {
    private final class_6880<class_1320> attribute;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();
    private double base;

    public class_1324(class_6880<class_1320> attribute) { this.attribute = attribute; base = attribute.comp_349().method_26829(); }

    public double method_6201() { return base; }
    public void method_6192(double base) { this.base = base; }
    public boolean method_6200(class_2960 id) { return modifiers.remove(id) != null; }
    public void method_26837(class_1322 modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }
    /**
     * Behaves like a temporary modifier in this stub, while Minecraft keeps persistent modifiers
     * apart so they are saved.
     */
    public void method_26835(class_1322 modifier) { method_26837(modifier); }

    /**
     * The result is returned without clamping to the attribute's range, unlike Minecraft, which
     * clamps it.
     */
    public double method_6194() {
        double value = base;
        for (class_1322 m : modifiers.values()) if (m.operation() == class_1322.class_1323.field_6328) value += m.value();
        double result = value;
        for (class_1322 m : modifiers.values()) if (m.operation() == class_1322.class_1323.field_6330) result += value * m.value();
        for (class_1322 m : modifiers.values()) if (m.operation() == class_1322.class_1323.field_6331) result *= 1.0 + m.value();
        return result;
    }
}
