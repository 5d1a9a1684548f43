// Stand-in of ServerPlayNetworkHandler (the server side of a player's connection: handles the player's packets, records the ones sent), for running the mod here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;

public class class_3244 {
    public class_3222 field_14140;
    public final List<class_2596> sent = new ArrayList<>();
    // what the last block or entity use came to, as the player's client would see it before falling back to an item use
    public class_1269 used = class_1269.field_5811;

    public class_3244(class_3222 player) { field_14140 = player; }

    public void method_14364(class_2596 packet) { sent.add(packet); }
    /**
     * Moves the player at once, where the real handler sends a position packet and waits for the
     * client to confirm it.
     */
    public void method_14363(double x, double y, double z, float yaw, float pitch) { field_14140.method_5808(x, y, z, yaw, pitch); }

    /**
     * Applies the sent look and position with no speed, distance or collision checks, unlike the
     * real handler.
     */
    public void method_12063(class_2828 packet) {
        class_3222 p = field_14140;
        if (packet.changeLook()) { p.method_36456(packet.yaw()); p.method_36457(packet.pitch()); }
        if (packet.changePosition() && !p.method_5765()) p.method_5814(packet.x(), packet.y(), packet.z());
        p.onGround = packet.onGround();
    }

    public void method_12078(class_2833 packet) {
        class_1297 vehicle = field_14140.method_5854();
        if (vehicle == null || vehicle.method_31483() != field_14140) return;
        vehicle.method_5784(class_1313.field_6305, new class_243(packet.method_12279() - vehicle.method_23317(),
                packet.method_12280() - vehicle.method_23318(), packet.method_12276() - vehicle.method_23321()));
        vehicle.method_36456(packet.method_12281());
        vehicle.method_36457(packet.method_12277());
        vehicle.method_5865(field_14140);
    }

    public void method_12065(class_2886 packet) {
        class_3222 p = field_14140;
        class_1268 hand = packet.hand();
        p.method_36456(packet.yaw());
        p.method_36457(packet.pitch());
        class_1271<class_1799> result = UseItemCallback.EVENT.invoker().interact(p, p.method_51469(), hand);
        class_1799 stack = p.method_5998(hand);
        if (result.method_5467() == class_1269.field_5811) {
            if (p.method_7325() || stack.method_7960() || p.method_7357().method_7904(stack.method_7909())) return;
            result = stack.method_7909().method_7836(p.method_51469(), p, hand);
        }
        if (result.method_5466() != stack) p.method_6122(hand, result.method_5466());
    }

    public void method_12046(class_2885 packet) {
        class_3222 p = field_14140;
        used = UseBlockCallback.EVENT.invoker().interact(p, p.method_51469(), packet.hand(), packet.hit());
        if (used != class_1269.field_5811) return;
        class_2338 pos = packet.hit().method_17777();
        // Sneaking skips the block's own use here even with empty hands; the real game skips it
        // only when sneaking while holding something in either hand.
        if (!p.method_5715() && p.method_51469().method_8320(pos).method_26204() instanceof class_2237 block && (used = block.use(p.method_51469(), pos, p)) != class_1269.field_5811) return;
        class_1799 stack = p.method_5998(packet.hand());
        if (!p.method_7325() && !stack.method_7960() && !p.method_7357().method_7904(stack.method_7909()))
            used = stack.method_7909().method_7884(new class_1838(p, packet.hand(), packet.hit()));
    }

    public void method_12062(class_2824 packet) {
        class_3222 p = field_14140;
        class_1297 target = p.method_51469().method_8469(packet.entityId());
        if (target == null || target == p || p.method_7325()) return;
        if (packet.attack()) {
            if (AttackEntityCallback.EVENT.invoker().interact(p, p.method_51469(), class_1268.field_5808, target, null) == class_1269.field_5811)
                p.method_7324(target);
        } else if ((used = UseEntityCallback.EVENT.invoker().interact(p, p.method_51469(), packet.hand(), target, null)) == class_1269.field_5811)
            used = p.method_7287(target, packet.hand());
    }

    public void method_12066(class_2846 packet) {
        class_3222 p = field_14140;
        class_3218 w = p.method_51469();
        switch (packet.action()) {
            case field_12974 -> p.method_6075();
            case field_12969 -> {
                class_1799 off = p.method_5998(class_1268.field_5810);
                p.method_6122(class_1268.field_5810, p.method_5998(class_1268.field_5808));
                p.method_6122(class_1268.field_5808, off);
            }
            case field_12975, field_12970 -> {
                class_1799 held = p.method_5998(class_1268.field_5808);
                class_1799 drop = held.method_7972();
                if (packet.action() == class_2846.class_2847.field_12975 && held.method_7947() > 1) drop.method_7939(1);
                held.method_7934(drop.method_7947());
                p.method_7328(drop, true);
            }
            case field_12968 -> {
                if (p.method_7325() || p.gameMode() == class_1934.field_9216) return;
                class_2680 state = w.method_8320(packet.pos());
                if (PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(w, p, packet.pos(), state, w.blockEntity(packet.pos()))) w.method_8650(packet.pos(), false);
            }
            default -> { }
        }
    }
}
