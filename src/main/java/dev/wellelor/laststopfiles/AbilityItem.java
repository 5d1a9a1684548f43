/*
 * A single-stack item that passes use in the air, on blocks and on living entities to Abilities
 * under its fixed action name. The client only starts the hold animation for channelled actions
 * and for sneaking with the case. The server runs Abilities.use or Abilities.target, keeps the
 * item in use while Sessions reports a channel, and shows an action-bar failure otherwise.
 * Releasing the item cancels the channel.
 */
package dev.wellelor.laststopfiles;

import dev.doctor4t.wathe.util.AdventureUsable;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class AbilityItem extends class_1792 implements AdventureUsable {
    public final String action;
    public AbilityItem(String name) {
        // The stack size is limited to 1, and the action name picks the behaviour everywhere
        // below.
        super(new class_1792.class_1793().method_7889(1)); action = name;
    }

    @Override public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        // The off-hand rejection matches the one in Abilities.
        if ((action.equals("case") || action.equals("poison") || action.equals("trap")) && hand != class_1268.field_5808)
            return class_1271.method_22431(player.method_5998(hand));
        // The client never calls Abilities. It starts the hold only where a channel may follow,
        // and the server's answer decides the outcome.
        if (world.field_9236) {
            if (channelAction() || action.equals("case") && player.method_5715()) player.method_6019(hand);
            return class_1271.method_22428(player.method_5998(hand));
        }
        if (player instanceof class_3222 sp && Abilities.use(sp, action, hand)) {
            // A running channel keeps the item held, so releasing it triggers the cancel in
            // method_7840. Otherwise the active use is cleared at once.
            if (Sessions.hasChannel(sp)) player.method_6019(hand); else player.method_6021();
            return class_1271.method_22428(player.method_5998(hand));
        }
        if (player instanceof class_3222 sp) failed(sp);
        return class_1271.method_22431(player.method_5998(hand));
    }

    @Override public class_1269 method_7847(class_1799 stack, class_1657 player, class_1309 target, class_1268 hand) {
        if ((action.equals("case") || action.equals("poison") || action.equals("trap")) && hand != class_1268.field_5808)
            return class_1269.field_5814;
        if (player.method_37908().field_9236) {
            if (channelAction() || action.equals("case") && player.method_5715()) player.method_6019(hand);
            return class_1269.field_5812;
        }
        if (player instanceof class_3222 sp && Abilities.target(sp, action, target, hand)) {
            if (Sessions.hasChannel(sp)) player.method_6019(hand); else player.method_6021();
            return class_1269.field_5812;
        }
        if (player instanceof class_3222 sp) failed(sp);
        return class_1269.field_5814;
    }

    @Override public class_1269 method_7884(class_1838 context) {
        if (context.method_8036() == null) return class_1269.field_5811;
        // Block use goes through the air-use path, because Abilities.use does its own block ray
        // for trap placement.
        return method_7836(context.method_8045(), context.method_8036(), context.method_20287()).method_5467();
    }

    public void failed(class_3222 p) { p.method_7353(class_2561.method_43471("message.laststopfiles.ability_unavailable"), true); }

    @Override public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> lines, class_1836 flag) {
        lines.add(class_2561.method_43471("tooltip.laststopfiles.ability." + action));
    }

    /**
     * Lists the actions whose client use starts holding the item.
     */
    private boolean channelAction() { return action.equals("poison") || action.equals("trap")
            || action.equals("bury") || action.equals("inject") || action.equals("bag"); }
    /**
     * A use time of 72000 ticks keeps the item held, so Sessions decides when a channel ends.
     */
    @Override public int method_7881(class_1799 stack, class_1309 entity) { return 72000; }
    /**
     * bury, inject and poison use one hold animation, and every other action uses another.
     */
    @Override public class_1839 method_7853(class_1799 stack) {
        return action.equals("bury") || action.equals("inject") || action.equals("poison")
            ? class_1839.field_8951 : class_1839.field_8952;
    }
    /**
     * Letting go early cancels the player's channel, so its finish never applies.
     */
    @Override public void method_7840(class_1799 stack, class_1937 world, class_1309 entity, int remaining) {
        if (entity instanceof class_3222 p) Sessions.cancelChannel(p);
    }
}
