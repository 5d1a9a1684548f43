/*
 * A water balloon bazooka that loads projectiles by holding use and fires one per click. Sneaking,
 * or holding with an empty magazine, starts a hold. Releasing after at least 25 ticks pulls valid
 * ammo from the inventory. Each shot or load marks the item used, refreshes the inventory, syncs
 * and saves. Server players must pass RescueItems.usable on both paths.
 */
package dev.wellelor.laststopfiles;

import com.nyfaria.waterballoon.item.BazookaItem;

import dev.doctor4t.wathe.util.AdventureUsable;
import dev.wellelor.laststopfiles.core.RescueRules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_9278;
import net.minecraft.class_9334;

public final class WaterBazookaItem extends BazookaItem implements AdventureUsable {
    public WaterBazookaItem() {
        // Stack size is limited to one.
        super(new class_1792.class_1793().method_7889(1));
    }

    /**
     * Returns the charged projectile list, which is empty when the component is absent.
     */
    public static List<class_1799> loaded(class_1799 stack) {
        return stack.method_57825(class_9334.field_49649, class_9278.field_49298).method_57437();
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (player instanceof class_3222 server && !RescueItems.usable(server)) return class_1271.method_22431(stack);
        // Sneaking or an empty magazine starts a loading hold, unless four are already loaded, in
        // which case the use fails.
        if (player.method_5715() || loaded(stack).isEmpty()) {
            if (loaded(stack).size() >= 4) return class_1271.method_22431(stack);
            player.method_6019(hand);
            return class_1271.method_22428(stack);
        }
        if (player instanceof class_3222 server) {
            EconomyService.markUsed(stack);
            ArrayList<class_1799> remaining = new ArrayList<>(loaded(stack));
            // fire only the first loaded projectile and keep the rest
            class_1799 shot = remaining.removeFirst();
            // Only the first projectile is charged for the shot, and the rest are written back
            // afterwards, so three loaded leaves two.
            stack.method_57379(class_9334.field_49649, class_9278.method_57441(List.of(shot)));
            super.performShooting(level, server, hand, stack, 3.15F, 1F, null);
            stack.method_57379(class_9334.field_49649, class_9278.method_57441(remaining));
            sync(server);
        }
        return class_1271.method_22428(stack);
    }

    @Override
    public void method_7840(class_1799 stack, class_1937 level, class_1309 entity, int left) {
        if (!(entity instanceof class_3222 player) || !RescueItems.usable(player)) return;
        // Elapsed hold time is the 72000 maximum minus the remaining ticks; releasing before 25
        // ticks abandons the load.
        if (method_7881(stack, entity) - left < 25) return;
        ArrayList<class_1799> loaded = new ArrayList<>(loaded(stack));
        // RescueRules.loadCount decides how many to add from the current count and the argument 2.
        int need = RescueRules.loadCount(loaded.size(), 2);
        for (int slot = 0; slot < player.method_31548().method_5439() && need > 0; slot++) {
            class_1799 ammo = player.method_31548().method_5438(slot);
            if (!RescueItems.validAmmo(player, ammo)) continue;
            // Slots are scanned in order and single items are split off each valid stack until
            // need reaches zero.
            while (!ammo.method_7960() && need > 0) {
                loaded.add(ammo.method_46651(1));
                ammo.method_7934(1);
                need--;
            }
        }
        EconomyService.markUsed(stack);
        stack.method_57379(class_9334.field_49649, class_9278.method_57441(loaded));
        level.method_8396(null, player.method_24515(), class_3417.field_14626.comp_349(), class_3419.field_15248, 1F, 1F);
        sync(player);
    }

    @Override
    public int method_7881(class_1799 stack, class_1309 user) {
        // The hold limit is long enough that loading ends on release rather than by timeout.
        return 72000;
    }

    /**
     * Marks the inventory changed, sends screen handler updates, syncs mod state and saves the
     * round.
     */
    private static void sync(class_3222 player) {
        player.method_31548().method_5431();
        player.field_7512.method_7623();
        Net.sync(player);
        Sessions.save(player.method_5682());
    }
}
