// Stand-in of Water Balloon's BalloonItem (thrown on use), for running the mod here.
package com.nyfaria.waterballoon.item;

import com.nyfaria.waterballoon.entity.ThrownBalloon;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

public class BalloonItem extends class_1792 {
    public BalloonItem(class_1792.class_1793 settings) { super(settings); }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (!world.field_9236) {
            ThrownBalloon balloon = new ThrownBalloon(user, world);
            balloon.method_18799(user.method_5720().method_1021(1.5));
            world.method_8649(balloon);
        }
        if (!user.method_7337()) stack.method_7934(1);
        return class_1271.method_22428(stack);
    }
}
