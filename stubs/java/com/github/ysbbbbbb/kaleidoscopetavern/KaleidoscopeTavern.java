// Stand-in of Kaleidoscope Tavern's initializer (shaker, tipsy effect and shaker sounds), for running the mod here.
package com.github.ysbbbbbb.kaleidoscopetavern;

import com.github.ysbbbbbb.kaleidoscopetavern.init.ModItems;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1291;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_4081;
import net.minecraft.class_7923;

public class KaleidoscopeTavern implements ModInitializer {
    @Override
    public void onInitialize() {
        ModItems.SHAKER.getClass();
        class_2378.method_47985(class_7923.field_41174, class_2960.method_60655("kaleidoscope_tavern", "slightly_tipsy"), new class_1291(class_4081.field_18272, 0xE8A33B));
        for (String sound : new String[]{"item.shaker.shaking", "item.shaker.end"}) {
            class_2960 id = class_2960.method_60655("kaleidoscope_tavern", sound);
            class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
        }
    }
}
