// Stand-in of Items (the vanilla items the mod names), for running the mod here.
package net.minecraft;

public class class_1802 {
    public static final class_1792 field_8162 = register("air");
    public static final class_1792 field_8407 = register("paper");

    private static class_1792 register(String id) { return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(id), new class_1792(new class_1792.class_1793())); }
}
