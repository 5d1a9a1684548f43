// Stand-in of DamageTypes (keys of the vanilla damage types used here), for running the mod here.
package net.minecraft;

public class class_8111 {
    static final class_5321<class_2378<class_8110>> REGISTRY = class_5321.method_29180(class_2960.method_60656("damage_type"));
    public static final class_5321<class_8110> field_42347 = of("fall");
    public static final class_5321<class_8110> PLAYER_ATTACK = of("player_attack");
    public static final class_5321<class_8110> GENERIC = of("generic");

    private static class_5321<class_8110> of(String id) { return class_5321.method_29179(REGISTRY, class_2960.method_60656(id)); }
}
