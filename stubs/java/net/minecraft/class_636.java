// Stand-in of Minecraft's ClientPlayerInteractionManager (the local player's use/attack/release: client-side callbacks and item behaviour, then the packet to the server), for running the mod here.
package net.minecraft;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;

public class class_636 {
    private final class_310 client;
    private int sequence;

    public class_636(class_310 client) { this.client = client; }

    private class_3244 server(class_1657 player) { return ((class_746) player).source().field_13987; }

    public class_1269 method_2896(class_746 player, class_1268 hand, class_3965 hit) {
        class_1269 result = UseBlockCallback.EVENT.invoker().interact(player, player.method_37908(), hand, hit);
        if (result != class_1269.field_5811) {
            if (result.method_23665()) server(player).method_12046(new class_2885(hand, hit, ++sequence));
            return result;
        }
        // Sneaking alone skips the block here, while Minecraft skips it only when sneaking while
        // holding an item.
        if (!player.method_5715() && player.method_37908().method_8320(hit.method_17777()).method_26204() instanceof class_2237 block && (result = block.use(player.method_37908(), hit.method_17777(), player)) != class_1269.field_5811) {
            server(player).method_12046(new class_2885(hand, hit, ++sequence));
            return result;
        }
        class_1799 stack = player.method_5998(hand);
        if (!stack.method_7960() && !player.method_7357().method_7904(stack.method_7909())) result = stack.method_7981(new class_1838(player, hand, hit));
        server(player).method_12046(new class_2885(hand, hit, ++sequence));
        return result;
    }

    public class_1269 method_2919(class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // An empty or cooling-down hand returns pass here with no packet sent, while Minecraft
        // still sends the use packet.
        if (stack.method_7960() || player.method_7357().method_7904(stack.method_7909())) return class_1269.field_5811;
        class_1271<class_1799> result = UseItemCallback.EVENT.invoker().interact(player, player.method_37908(), hand);
        if (result.method_5467() == class_1269.field_5811) result = stack.method_7913(player.method_37908(), player, hand);
        server(player).method_12065(new class_2886(hand, ++sequence, player.method_36454(), player.method_36455()));
        return result.method_5467();
    }

    public class_1269 method_2905(class_1657 player, class_1297 entity, class_1268 hand) {
        class_1269 result = UseEntityCallback.EVENT.invoker().interact(player, player.method_37908(), hand, entity, null);
        if (result != class_1269.field_5811) {
            if (result.method_23665()) server(player).method_12062(new class_2824(entity.method_5628(), false, hand, player.method_5715()));
            return result;
        }
        server(player).method_12062(new class_2824(entity.method_5628(), false, hand, player.method_5715()));
        class_1799 stack = player.method_5998(hand);
        // Only the item reacts here, while Minecraft first lets the entity itself handle the
        // interaction.
        return !stack.method_7960() && entity instanceof class_1309 living ? stack.method_7909().method_7847(stack, player, living, hand) : class_1269.field_5811;
    }

    public void method_2918(class_1657 player, class_1297 target) {
        if (AttackEntityCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.field_5808, target, null) != class_1269.field_5811) return;
        // Only the packet is sent here, while Minecraft also runs the client-side attack and
        // resets the attack cooldown.
        server(player).method_12062(new class_2824(target.method_5628(), true, class_1268.field_5808, player.method_5715()));
    }

    public void method_2897(class_1657 player) {
        server(player).method_12066(new class_2846(class_2846.class_2847.field_12974, class_2338.field_10980, class_2350.field_11033));
        player.method_6075();
    }
}
