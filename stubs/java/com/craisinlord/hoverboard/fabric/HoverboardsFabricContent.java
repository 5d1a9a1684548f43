// Stand-in of Hoverboards' registrations (the board entity type and its item), for running the mod here.
package com.craisinlord.hoverboard.fabric;

import com.craisinlord.hoverboard.content.entity.HoverboardEntity;
import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class HoverboardsFabricContent {
    public static final class_1299<HoverboardEntity> HOVERBOARD = class_2378.method_10230(class_7923.field_41177, class_2960.method_60655("hoverboard", "hoverboard"),
            new class_1299<>(HoverboardEntity::new, 0.9F, 0.3F));
    public static final class_1792 HOVERBOARD_ITEM = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("hoverboard", "hoverboard"),
            new class_1792(new class_1792.class_1793().method_7889(1)));
}
