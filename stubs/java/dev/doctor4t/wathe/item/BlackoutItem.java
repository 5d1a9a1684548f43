// Stand-in of Wathe's BlackoutItem (used, it puts the lights out for everyone in the world), for running the mod here.
package dev.doctor4t.wathe.item;

import dev.doctor4t.wathe.cca.WorldBlackoutComponent;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

public class BlackoutItem extends class_1792 {
    public static final int TICKS = 200;

    public BlackoutItem(class_1792.class_1793 settings) { super(settings); }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (world.field_9236) return class_1271.method_22428(stack);
        WorldBlackoutComponent.KEY.get(world).triggerBlackout(TICKS);
        stack.method_7934(1);
        return class_1271.method_22428(stack);
    }
}
