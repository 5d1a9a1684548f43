/*
 * Lets a player start a rider link with another player, either by using the item on them directly
 * or by aiming at one within 2.5 blocks. Both paths accept only hand field_5808 and a player
 * target. On a server player they succeed only if RiderControl.begin accepts the pair; otherwise
 * they call method_6019 on the hand and report success.
 */
package dev.wellelor.laststopfiles;

import dev.doctor4t.wathe.util.AdventureUsable;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

public final class RiderSaddleItem extends class_1792 implements AdventureUsable {
    public RiderSaddleItem() { super(new class_1793().method_7889(1)); }

    public int method_7881(class_1799 stack, class_1309 user) { return 72000; }
    public class_1839 method_7853(class_1799 stack) { return class_1839.field_8949; }
    public class_1269 method_7847(class_1799 stack, class_1657 user, class_1309 target, class_1268 hand) {
        if (hand != class_1268.field_5808 || !(target instanceof class_1657)) return class_1269.field_5814;
        if (user instanceof class_3222 p && target instanceof class_3222 t) {
            if (!RiderControl.begin(p, t, hand)) return class_1269.field_5814;
        } else {
            user.method_6019(hand);
        }
        return class_1269.field_5812;
    }
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (hand != class_1268.field_5808) return class_1271.method_22431(stack);
        // Pick the nearest other player along the look ray within reach, not behind a wall.
        class_243 start = player.method_33571(), end = start.method_1019(player.method_5720().method_1021(2.5));
        class_3965 wall = level.method_17742(new class_3959(start, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        // Limits are squared distances: a miss leaves 6.25, which is 2.5 squared, the full ray
        // length; a block hit at 2.0 blocks gives 4.0, so only players nearer than the wall can
        // qualify.
        double limit = wall.method_17783() == class_239.class_240.field_1333 ? 6.25 : start.method_1025(wall.method_17784());
        class_1657 target = null;
        // Candidates come from the player's box swept 2.5 along the look vector and grown by 1,
        // excluding the player and non-players; each is then tested against the real segment.
        for (class_1297 candidate : level.method_8333(player, player.method_5829().method_18804(player.method_5720().method_1021(2.5)).method_1014(1), e -> e instanceof class_1657 && e != player)) {
            // The 0.15 growth lets a ray that grazes a box edge still count.
            var hit = candidate.method_5829().method_1014(0.15).method_992(start, end);
            // Each accepted hit lowers limit, so farther candidates later fail; equal distances go
            // to the later candidate.
            if (hit.isPresent() && start.method_1025(hit.get()) <= limit) { limit = start.method_1025(hit.get()); target = (class_1657) candidate; }
        }
        if (target == null) return class_1271.method_22431(stack);
        if (player instanceof class_3222 p) {
            if (!(target instanceof class_3222 t) || !RiderControl.begin(p, t, hand)) return class_1271.method_22431(stack);
        } else player.method_6019(hand);
        return class_1271.method_22428(stack);
    }
}
