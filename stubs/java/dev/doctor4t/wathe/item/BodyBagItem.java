// Stand-in of Wathe's BodyBagItem (used on a body, it bags the body away), for running the mod here.
package dev.doctor4t.wathe.item;

import dev.doctor4t.wathe.entity.PlayerBodyEntity;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;

public class BodyBagItem extends class_1792 {
    public BodyBagItem(class_1792.class_1793 settings) { super(settings); }

    // The body is removed and one bag used up; a body that stays (kept by another mod) keeps the bag.
    @Override
    public class_1269 method_7847(class_1799 stack, class_1657 user, class_1309 target, class_1268 hand) {
        if (!(target instanceof PlayerBodyEntity body)) return class_1269.field_5811;
        if (user.method_37908().field_9236) return class_1269.field_5812;
        body.method_5650(class_1297.class_5529.field_26999);
        if (!body.method_31481()) return class_1269.field_5814;
        stack.method_7934(1);
        return class_1269.field_5812;
    }
}
