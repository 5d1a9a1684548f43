// Stand-in of Wathe's poison vial (used on a player, it poisons them), for running the mod here.
package dev.doctor4t.wathe.item;

import dev.doctor4t.wathe.cca.PlayerPoisonComponent;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;

public class PoisonVialItem extends class_1792 {
    public static final int TICKS = 1200;

    public PoisonVialItem(class_1792.class_1793 settings) { super(settings); }

    @Override
    public class_1269 method_7847(class_1799 stack, class_1657 user, class_1309 target, class_1268 hand) {
        if (!(target instanceof class_1657 victim)) return class_1269.field_5811;
        if (user.method_37908().field_9236) return class_1269.field_5812;
        PlayerPoisonComponent.KEY.get(victim).setPoisonTicks(TICKS, user.method_5667());
        stack.method_7934(1);
        return class_1269.field_5812;
    }
}
