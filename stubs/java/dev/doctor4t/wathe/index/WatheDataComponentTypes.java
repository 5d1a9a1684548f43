// Stand-in of Wathe's WatheDataComponentTypes (its item data components), for running the mod here.
package dev.doctor4t.wathe.index;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9331;

public final class WatheDataComponentTypes {
    public static final class_9331<Boolean> USED = class_2378.method_10230(class_7923.field_49658, class_2960.method_60655("wathe", "used"), class_9331.<Boolean>method_57873().method_57880());
}
