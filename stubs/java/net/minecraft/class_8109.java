// Stand-in of DamageSources (makes the damage sources entities are hit with), for running the mod here.
package net.minecraft;

public class class_8109 {
    public class_1282 method_48802(class_1657 attacker) { return new class_1282(class_8111.PLAYER_ATTACK, attacker, attacker); }
    public class_1282 fall() { return new class_1282(class_8111.field_42347); }
    public class_1282 generic() { return new class_1282(class_8111.GENERIC); }
}
