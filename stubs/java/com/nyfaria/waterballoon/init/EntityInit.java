// Stand-in of Water Balloon's entity registrations, for running the mod here.
package com.nyfaria.waterballoon.init;

import com.nyfaria.waterballoon.entity.ThrownBalloon;
import net.minecraft.class_1299;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class EntityInit {
    public static final class_1299<ThrownBalloon> WATER_BALLOON = class_2378.method_10230(class_7923.field_41177, class_2960.method_60655("waterballoon", "water_balloon"),
            new class_1299<>(ThrownBalloon::new, 0.25F, 0.25F));
}
