// Stand-in of Hoverboards' HoverboardEntity (a rideable board that glides, capped at the configured speed), for running the mod here.
package com.craisinlord.hoverboard.content.entity;

import com.craisinlord.hoverboard.config.HoverboardsConfig;
import com.craisinlord.hoverboard.fabric.HoverboardsFabricContent;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1313;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1767;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2945;

public class HoverboardEntity extends class_1308 {
    private class_1767 color = class_1767.field_7952;

    public HoverboardEntity(class_1299<? extends HoverboardEntity> type, class_1937 world) { super(type, world); }

    public class_1767 getColor() { return color; }

    public void setColor(class_1767 color) { this.color = color; }

    @Override
    protected void method_5693(class_2945.class_9222 builder) { super.method_5693(builder); }

    public void method_5652(class_2487 nbt) { nbt.method_10569("Color", color.method_7789()); }

    public void method_5749(class_2487 nbt) { color = class_1767.method_7791(nbt.method_10550("Color")); }

    // Using a free board mounts it.
    @Override
    protected class_1269 method_5992(class_1657 player, class_1268 hand) {
        if (method_5782() || player.method_5765()) return class_1269.field_5811;
        return player.method_5804(this) ? class_1269.field_5812 : class_1269.field_5811;
    }

    public class_1799 getDropStack() { return new class_1799(HoverboardsFabricContent.HOVERBOARD_ITEM); }

    // Any hit breaks the board into its item.
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_37908().field_9236 || method_31481()) return false;
        class_1799 drop = getDropStack();
        if (!drop.method_7960()) method_37908().method_8649(new class_1542(method_37908(), method_23317(), method_23318(), method_23321(), drop));
        method_31472();
        return true;
    }

    // Glides on its velocity, its horizontal speed capped at the configured maximum, rising or sinking by resolveVerticalMotion.
    @Override
    public void method_6091(class_243 input) {
        class_243 v = method_18798();
        double speed = Math.hypot(v.field_1352, v.field_1350), cap = HoverboardsConfig.maxSpeed(), scale = speed > cap ? cap / speed : 1.0;
        double dy = resolveVerticalMotion(input.field_1351 > 0);
        method_5784(class_1313.field_6308, new class_243(v.field_1352 * scale, dy, v.field_1350 * scale));
        method_18800(v.field_1352 * scale * 0.9, 0.0, v.field_1350 * scale * 0.9);
    }

    public double resolveVerticalMotion(boolean jumping) { return jumping ? 0.42 : method_24828() ? 0.0 : -0.08; }
}
