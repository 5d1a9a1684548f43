/*
 * Defines a drinkable role item that stacks to one and carries a drink kind, an optional effect
 * source and a sound id. Starting to drink and finishing both ask TrioRoles.canDrink. When the
 * drink finishes, the item applies the source's effects through TavernBridge and lets vodka
 * refresh reverse gravity. TrioRoles.drink then records the drink and one item is used up. A
 * refused player gets an action-bar message whose reason is worked out by unavailable. Using the
 * item on a block goes down the same path as using it in the air.
 */
package dev.wellelor.laststopfiles;

import dev.doctor4t.wathe.util.AdventureUsable;
import dev.wellelor.laststopfiles.core.RoundState;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_7923;

public final class RoleDrinkItem extends class_1792 implements AdventureUsable {
    public final String kind;
    public final String source;
    public final String sound;

    /**
     * The max stack size is fixed at 1 for every kind. Any per-stack data read by TrioRoles
     * therefore belongs to a single item.
     */
    public RoleDrinkItem(String kind, String source, String sound) {
        super(new class_1792.class_1793().method_7889(1));
        this.kind = kind;
        this.source = source;
        this.sound = sound;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> lines, class_1836 flag) {
        lines.add(class_2561.method_43471("tooltip.laststopfiles.role_drink"));
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8946;
    }

    /**
     * Gives a drinking time of 32 ticks before the finish handler runs.
     */
    @Override
    public int method_7881(class_1799 stack, class_1309 entity) {
        return 32;
    }

    /**
     * Looks up the configured sound id in the sound registry. An id with no registered sound falls
     * back to the generic drink sound.
     */
    @Override
    public class_3414 method_21830() {
        return class_7923.field_41172.method_17966(class_2960.method_60654(sound))
                .orElse(class_3417.field_20613);
    }

    /**
     * Sends a refused server player a reason and returns a failing result, so the drink never
     * starts. A player that is not a server player, such as on the client, always starts drinking.
     */
    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 p, class_1268 hand) {
        class_1799 stack = p.method_5998(hand);
        if (p instanceof class_3222 sp && !TrioRoles.canDrink(sp, stack, kind)) {
            unavailable(sp, stack);
            return class_1271.method_22431(stack);
        }
        p.method_6019(hand);
        return class_1271.method_22428(stack);
    }

    /**
     * Returns a pass result when there is no player. Otherwise it reuses the same use path and
     * converts its typed result to a plain action result.
     */
    @Override
    public class_1269 method_7884(class_1838 context) {
        return context.method_8036() == null ? class_1269.field_5811 :
                method_7836(context.method_8045(), context.method_8036(), context.method_20287()).method_5467();
    }

    /**
     * The reasons are checked in order: inactive, then cooldown, then expired. Anything else is
     * "invalid". For example, a live player at tick 500 with drinkReady 600 gets "cooldown".
     * Expiry is only reported when the stack's trioDrink id matches a known round drink whose
     * expires tick has passed. The result becomes the key suffix, such as
     * message.laststopfiles.drink_cooldown.
     */
    private void unavailable(class_3222 p, class_1799 stack) {
        RoundState r = Sessions.round(p.method_37908());
        String reason = "invalid";
        if (!TrioRoles.live(p)) {
            reason = "inactive";
        } else if (r.tick < TrioRoles.state(p).drinkReady) {
            reason = "cooldown";
        } else {
            class_2487 n = TrioRoles.tag(stack);
            if (n.method_25928("trioDrink")) {
                RoundState.Drink d = r.drinks.get(n.method_25926("trioDrink"));
                if (d != null && r.tick >= d.expires) reason = "expired";
            }
        }
        p.method_7353(class_2561.method_43471("message.laststopfiles.drink_" + reason), true);
    }

    @Override
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 entity) {
        // canDrink is asked again here because the round tick moves on during the 32-tick drink. A
        // drink that was allowed at the start can be refused at the finish.
        if (entity instanceof class_3222 p && TrioRoles.canDrink(p, stack, kind)) {
            if (!source.isEmpty()) TavernBridge.effects(source, p);
            // This runs after TavernBridge.effects, so the 300-tick duration replaces whatever
            // duration that call gave the effect. The new instance is not ambient and shows both
            // particles and an icon.
            if (kind.equals("vodka")) {
                // Re-apply an existing reverse gravity effect with a fixed duration, keeping its amplifier
                class_7923.field_41174.method_55841(class_2960.method_60654("kaleidoscope_world_liquor:reverse_gravity"))
                        .ifPresent(effect -> {
                            var current = p.method_6112(effect);
                            if (current != null) {
                                int amplifier = current.method_5578();
                                p.method_6016(effect);
                                p.method_6092(new class_1293(effect, 300, amplifier, false, true, true));
                            }
                        });
            }
            // TrioRoles.drink receives the stack before its count is lowered.
            TrioRoles.drink(p, stack, kind);
            stack.method_7934(1);
        } else if (entity instanceof class_3222 p) {
            unavailable(p, stack);
        }
        return stack;
    }
}
