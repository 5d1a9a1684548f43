/*
 * Provides a revolver that stacks to one and only fires from the main hand. Use fails while the
 * item is on cooldown, or while the user is a rider or riding a hoverboard. Otherwise the client
 * runs the replaceable clientFire hook and both sides return success; the shared tooltip gets one
 * extra line.
 */
package dev.wellelor.laststopfiles;

import dev.doctor4t.wathe.item.RevolverItem;
import dev.doctor4t.wathe.util.AdventureUsable;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

public final class BanditRevolverItem extends RevolverItem implements AdventureUsable {
    /**
     * Does nothing by default; client code can assign a handler, which both the use path and
     * triggerAttackUseClient call.
     */
    public static Consumer<class_1657> clientFire = p -> {};
    public BanditRevolverItem() { super(new class_1792.class_1793().method_7889(1)); }
    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // A failed use hands back the held stack unchanged.
        if (hand != class_1268.field_5808 || user.method_7357().method_7904(this) ||
                RiderControl.isRider(user) || HoverboardControl.riding(user)) return class_1271.method_22431(stack);
        if (world.field_9236) clientFire.accept(user);
        return class_1271.method_22428(stack);
    }
    public void triggerAttackUseClient(class_1657 user) { clientFire.accept(user); }
    @Override
    public class_1269 method_7884(class_1838 c) {
        // Use on a block passes when there is no player; otherwise it runs the same path as use in
        // the air and reduces that result.
        return c.method_8036() == null ? class_1269.field_5811 : method_7836(c.method_8045(), c.method_8036(), c.method_20287()).method_5467();
    }
    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        super.method_7851(stack, context, tooltip, type);
        tooltip.add(class_2561.method_43471("tooltip.laststopfiles.bandit_revolver"));
    }
}
