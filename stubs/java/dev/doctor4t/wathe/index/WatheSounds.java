// Stand-in of Wathe's WatheSounds (its registered sound events), for running the mod here.
package dev.doctor4t.wathe.index;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public final class WatheSounds {
    public static final class_3414 ITEM_REVOLVER_CLICK = register("item.revolver.click");
    public static final class_3414 ITEM_REVOLVER_SHOOT = register("item.revolver.shoot");
    public static final class_3414 UI_SHOP_BUY = register("ui.shop.buy");

    private static class_3414 register(String id) {
        class_2960 key = class_2960.method_60655("wathe", id);
        return class_2378.method_10230(class_7923.field_41172, key, class_3414.method_47908(key));
    }
}
