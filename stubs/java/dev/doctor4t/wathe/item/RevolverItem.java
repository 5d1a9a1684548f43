// Stand-in of Wathe's RevolverItem (the gun: the client aims along the look ray and sends the shot), for running the mod here.
package dev.doctor4t.wathe.item;

import dev.doctor4t.wathe.network.GunShootC2SPayload;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3959;

public class RevolverItem extends class_1792 {
    public RevolverItem(class_1792.class_1793 settings) { super(settings); }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (user.method_7357().method_7904(this)) return class_1271.method_22431(stack);
        if (world.field_9236) ClientPlayNetworking.send(new GunShootC2SPayload(target(user)));
        return class_1271.method_22428(stack);
    }

    // Id of the nearest other player hit along 15 blocks of the look ray before a block, or -1.
    public static int target(class_1657 user) {
        class_243 eye = user.method_33571(), end = eye.method_1019(user.method_5720().method_1021(15.0));
        class_239 block = user.method_37908().method_17742(new class_3959(eye, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, user));
        if (block.method_17783() != class_239.class_240.field_1333) end = block.method_17784();
        int target = -1;
        double nearest = eye.method_1025(end);
        for (class_1657 other : user.method_37908().method_18456()) {
            if (other == user || other.method_5667().equals(user.method_5667()) || !other.method_5805() || other.method_7325()) continue;
            var hit = other.method_5829().method_1014(other.method_5871()).method_992(eye, end);
            if (hit.isPresent() && hit.get().method_1025(eye) < nearest) {
                nearest = hit.get().method_1025(eye);
                target = other.method_5628();
            }
        }
        return target;
    }
}
