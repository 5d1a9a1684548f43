// Stand-in of ParticleTypes (particles the mod names), for running the mod here.
package net.minecraft;

public final class class_2398 {
    public static final class_2396<class_2388> field_11217 = new class_2396<>("minecraft:block");
    public static final class_2400 field_11207 = new class_2400("minecraft:happy_villager");
}
