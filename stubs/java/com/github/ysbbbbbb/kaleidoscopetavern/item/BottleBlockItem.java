// Stand-in of Kaleidoscope Tavern's BottleBlockItem (a placeable bottle that carries a brew level), for running the mod here.
package com.github.ysbbbbbb.kaleidoscopetavern.item;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9331;

public class BottleBlockItem extends class_1747 {
    public static final class_9331<Integer> BREW_LEVEL = class_2378.method_10230(class_7923.field_49658, class_2960.method_60655("kaleidoscope_tavern", "brew_level"),
            class_9331.<Integer>method_57873().method_57880());

    public BottleBlockItem(class_2248 block, class_1792.class_1793 settings) { super(block, settings); }

    public static void setBrewLevel(class_1799 stack, int level) { stack.method_57379(BREW_LEVEL, level); }

    public static int getBrewLevel(class_1799 stack) { return stack.method_57825(BREW_LEVEL, 1); }
}
