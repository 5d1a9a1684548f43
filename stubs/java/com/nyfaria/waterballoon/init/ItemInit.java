// Stand-in of Water Balloon's item registrations (the water balloon item), for running the mod here.
package com.nyfaria.waterballoon.init;

import com.nyfaria.waterballoon.item.BalloonItem;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class ItemInit {
    public static final class_1792 WATER_BALLOON = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("waterballoon", "water_balloon"),
            new BalloonItem(new class_1792.class_1793().method_7889(16)));

    // Calling it runs the registrations above.
    public static void loadClass() { EntityInit.WATER_BALLOON.getClass(); }
}
