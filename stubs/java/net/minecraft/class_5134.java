// Stand-in of EntityAttributes (the vanilla attributes the entities use), for running the mod here.
package net.minecraft;

public class class_5134 {
    public static final class_6880<class_1320> field_23716 = of("generic.max_health", 20.0);
    public static final class_6880<class_1320> field_23718 = of("generic.knockback_resistance", 0.0);
    public static final class_6880<class_1320> field_23719 = of("generic.movement_speed", 0.7);
    public static final class_6880<class_1320> field_23721 = of("generic.attack_damage", 2.0);
    public static final class_6880<class_1320> field_23722 = of("generic.attack_knockback", 0.0);

    /**
     * Entries here carry no registry key, unlike Minecraft's registered references.
     */
    private static class_6880<class_1320> of(String key, double fallback) { return class_6880.method_40223(new class_1320("attribute.name." + key, fallback)); }
}
