// Stand-in of Water Balloon's BazookaItem (fires its loaded balloons), for running the mod here.
package com.nyfaria.waterballoon.item;

import com.nyfaria.waterballoon.entity.ThrownBalloon;
import java.util.List;
import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_9278;
import net.minecraft.class_9334;

public class BazookaItem extends class_1792 {
    public BazookaItem(class_1792.class_1793 settings) { super(settings); }

    // Every loaded balloon flies along the shooter's look at the given speed, spread by divergence degrees; the load empties.
    public void performShooting(class_1937 level, class_1309 shooter, class_1268 hand, class_1799 stack, float speed, float divergence, class_1309 target) {
        List<class_1799> loaded = stack.method_57825(class_9334.field_49649, class_9278.field_49298).method_57437();
        stack.method_57379(class_9334.field_49649, class_9278.field_49298);
        for (int i = 0; i < loaded.size(); i++) {
            ThrownBalloon balloon = new ThrownBalloon(shooter, level);
            class_243 look = shooter.method_5720();
            double spread = Math.toRadians(divergence) * (i - (loaded.size() - 1) / 2.0);
            balloon.method_18799(new class_243(look.field_1352 * Math.cos(spread) - look.field_1350 * Math.sin(spread), look.field_1351,
                    look.field_1352 * Math.sin(spread) + look.field_1350 * Math.cos(spread)).method_1021(speed));
            level.method_8649(balloon);
        }
    }
}
