// Stand-in of Water Balloon's ThrownBalloon (a thrown water balloon that splashes the first entity it hits), for running the mod here.
package com.nyfaria.waterballoon.entity;

import com.nyfaria.waterballoon.init.EntityInit;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3959;
import net.minecraft.class_3966;

public class ThrownBalloon extends class_1297 {
    private class_1297 owner;

    public ThrownBalloon(class_1299<? extends ThrownBalloon> type, class_1937 world) { super(type, world); }

    public ThrownBalloon(double x, double y, double z, class_1937 world) {
        this(EntityInit.WATER_BALLOON, world);
        method_5814(x, y, z);
    }

    public ThrownBalloon(class_1309 owner, class_1937 world) {
        this(owner.method_23317(), owner.method_33571().field_1351 - 0.1, owner.method_23321(), world);
        this.owner = owner;
    }

    public class_1297 getOwner() { return owner; }

    // Flies along its velocity under gravity; the first living entity on the way (not the thrower) is hit, a block stops it.
    @Override
    public void method_5773() {
        super.method_5773();
        class_243 from = method_19538(), to = from.method_1019(method_18798());
        for (class_1297 e : method_37908().method_8333(this, method_5829().method_18804(method_18798()).method_1014(1.0), x -> x instanceof class_1309 && x != owner && x.method_5805()))
            if (e.method_5829().method_1014(0.3).method_992(from, to).isPresent()) {
                method_7454(new class_3966(e));
                method_31472();
                return;
            }
        if (method_37908().method_17742(new class_3959(from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this)).method_17783() != class_239.class_240.field_1333) {
            method_31472();
            return;
        }
        method_5814(to.field_1352, to.field_1351, to.field_1350);
        class_243 v = method_18798();
        method_18800(v.field_1352 * 0.99, v.field_1351 * 0.99 - 0.03, v.field_1350 * 0.99);
    }

    // The splash soaks the entity hit: a short slowness.
    protected void method_7454(class_3966 hit) {
        if (hit.method_17782() instanceof class_1309 target) target.method_6092(new class_1293(class_1294.field_5909, 40, 0));
    }
}
