// Stand-in of ItemEntity (a dropped item stack that falls onto the blocks below and that players pick up on touch), for running the mod here.
package net.minecraft;

import java.util.UUID;

public class class_1542 extends class_1297 {
    private class_1799 stack = class_1799.field_8037;
    private int pickupDelay, age;
    public UUID thrower, owner;

    public class_1542(class_1299<? extends class_1542> type, class_1937 world) { super(type, world); }
    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        this(class_1299.field_6052, world);
        method_5814(x, y, z);
        this.stack = stack;
    }

    public class_1799 method_6983() { return stack; }
    public void method_6979(class_1799 stack) { this.stack = stack; }
    public void method_6982(int ticks) { pickupDelay = ticks; }

    @Override public void method_5773() {
        super.method_5773();
        if (pickupDelay > 0 && pickupDelay != Short.MAX_VALUE) pickupDelay--;
        // Only vertical motion is simulated: horizontal velocity never moves the item, and nearby
        // stacks never merge as they do in Minecraft.
        if (!method_5740()) fall();
        if (stack.method_7960() || ++age >= 6000 || method_23318() < world.method_31607() - 64) method_31472();
    }

    // Falls with gravity until it lies on a solid block.
    private void fall() {
        double vy = (method_18798().field_1351 - 0.04) * 0.98, to = method_23318() + vy;
        for (int y = (int) Math.floor(method_23318()); y >= Math.floor(to); y--)
            if (world.method_8320(class_2338.method_49637(method_23317(), y, method_23321())).solid()) { to = y + 1; vy = 0; break; }
        method_5814(method_23317(), to, method_23321());
        method_18800(method_18798().field_1352, vy, method_18798().field_1350);
    }

    public void method_5694(class_1657 player) {
        if (world.field_9236 || pickupDelay > 0 || owner != null && !owner.equals(player.method_5667())) return;
        if (player.method_31548().method_7394(stack) && stack.method_7960()) method_31472();
    }
}
