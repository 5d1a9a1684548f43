// Stand-in of Kaleidoscope Tavern's item registrations (the cocktail shaker and its block), for running the mod here.
package com.github.ysbbbbbb.kaleidoscopetavern.init;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public final class ModItems {
    public static final class_2248 SHAKER_BLOCK = class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("kaleidoscope_tavern", "shaker"),
            new class_2248(class_4970.class_2251.method_9637().method_22488()));
    public static final class_1792 SHAKER = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("kaleidoscope_tavern", "shaker"),
            new class_1747(SHAKER_BLOCK, new class_1792.class_1793().method_7889(1)));
}
