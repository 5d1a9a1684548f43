// Stand-in of the Kaleidoscope World Liquor add-on and its smc ice tea (drinks, effects, record and sounds), for running the mod here.
package com.github.ysbbbbbb.kaleidoscopetavern.compat;

import com.github.ysbbbbbb.kaleidoscopetavern.item.DrinkBlockItem;
import java.util.List;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1291;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_4081;
import net.minecraft.class_4970;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

public class WorldLiquor implements ModInitializer {
    @Override
    public void onInitialize() {
        var elbowStrike = effect("smc:elbow_strike", class_4081.field_18271);
        var reverseGravity = effect("kaleidoscope_world_liquor:reverse_gravity", class_4081.field_18273);
        var tipsy = class_7923.field_41174.method_55841(class_2960.method_60654("kaleidoscope_tavern:slightly_tipsy"));
        drink("smc:ice_tea", List.of(elbowStrike));
        drink("kaleidoscope_world_liquor:cool_tea", List.of());
        drink("kaleidoscope_world_liquor:sour_plum", List.of());
        drink("kaleidoscope_world_liquor:absolut_vodka", tipsy.isPresent() ? List.of(reverseGravity, tipsy.get()) : List.of(reverseGravity));
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60654("kaleidoscope_world_liquor:custom_record"), new class_1792(new class_1792.class_1793().method_7889(1)));
        for (String sound : new String[]{"ice_tea_eat", "cool_ice_tea_drink", "sour_plum_drink", "music_disc.random_disc_long", "music_disc.random_disc_short"}) {
            class_2960 id = class_2960.method_60655("kaleidoscope_world_liquor", sound);
            class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
        }
    }

    private static class_6880<class_1291> effect(String id, class_4081 category) {
        return class_2378.method_47985(class_7923.field_41174, class_2960.method_60654(id), new class_1291(category, 0x7FB8D8));
    }

    private static void drink(String id, List<class_6880<class_1291>> effects) {
        class_2248 block = class_2378.method_10230(class_7923.field_41175, class_2960.method_60654(id), new class_2248(class_4970.class_2251.method_9637().method_22488()));
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60654(id), new DrinkBlockItem(block, new class_1792.class_1793().method_7889(16), effects));
    }
}
