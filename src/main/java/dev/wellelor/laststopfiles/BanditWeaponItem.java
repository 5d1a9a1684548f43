/*
 * One class serves two bandit weapons, chosen by the axe flag: a gun that fires an instant hitscan
 * shot on use, and an axe that is charged by holding use and thrown on release. Both paths first
 * pass the ready check: practice usable, bandit role, no cooldown and not locked by Sessions. A
 * thrown axe is stored as a RoundState.Axe entry together with a display entity. tick moves each
 * entry one step, handling hits, sticking, pickup and removal, while clear drops them all. Changes
 * to round state are persisted through Sessions.save.
 */
package dev.wellelor.laststopfiles;

import dev.doctor4t.wathe.game.GameConstants;
import dev.doctor4t.wathe.game.GameFunctions;
import dev.doctor4t.wathe.index.WatheItems;
import dev.doctor4t.wathe.index.WatheSounds;
import dev.doctor4t.wathe.util.AdventureUsable;
import dev.wellelor.laststopfiles.core.RoundState;
import dev.wellelor.laststopfiles.core.TrioState;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_811;
import net.minecraft.class_8113;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public final class BanditWeaponItem extends class_1792 implements AdventureUsable {
    /**
     * True for the throwing axe, false for the gun.
     */
    private final boolean axe;

    public BanditWeaponItem(boolean axe) {
        super(new class_1792.class_1793().method_7889(1));
        this.axe = axe;
    }

    /**
     * Only the axe gets a held use action; the gun returns a different one and has no use
     * duration.
     */
    @Override public class_1839 method_7853(class_1799 stack) {
        return axe ? class_1839.field_8951 : class_1839.field_8952;
    }

    @Override public int method_7881(class_1799 stack, class_1309 user) {
        // The large use time keeps the axe charging for as long as use is held, and release
        // reports how much of it is left.
        return axe ? 72000 : 0;
    }

    @Override public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (hand != class_1268.field_5808) return class_1271.method_22431(stack);
        if (player instanceof class_3222 serverPlayer) {
            // The ready check only runs on the server; the client starts holding the axe without
            // it, and the server repeats the check at release.
            if (!ready(serverPlayer)) return class_1271.method_22431(stack);
            if (!axe) shoot(serverPlayer, stack);
        }
        // the axe is charged by holding use and thrown on release
        if (axe) player.method_6019(hand);
        return class_1271.method_29237(stack, world.field_9236);
    }

    private boolean ready(class_3222 player) {
        return Practice.usable(player) && Practice.role(player, "bandit")
                && !player.method_7357().method_7904(this) && !Sessions.weaponLocked(player, this);
    }

    @Override public void method_7840(class_1799 stack, class_1937 world, class_1309 entity, int left) {
        // Time held is 72000 minus the ticks left. With axeChargeTicks set to 10, a release after
        // 8 ticks (left = 71992) throws nothing. ready is checked again here, so a cooldown or
        // lock that started during the charge still blocks the throw.
        if (!axe || !(entity instanceof class_3222 player) || 72000 - left < LastStopFiles.CONFIG.axeChargeTicks || !ready(player)) return;
        RoundState round = Sessions.round(world);
        RoundState.Axe entry = new RoundState.Axe();
        entry.owner = player.method_5667();
        // The axe starts at eye height and moves 1.35 blocks per tick along the look direction.
        class_243 eye = player.method_33571(), look = player.method_5720().method_1021(1.35);
        entry.x = eye.field_1352; entry.y = eye.field_1351; entry.z = eye.field_1350;
        entry.vx = look.field_1352; entry.vy = look.field_1351; entry.vz = look.field_1350;

        // An item display entity shows the flying axe and carries the tag "laststopfiles_axe". Its
        // UUID is stored in the entry so that tick and clear can find it again.
        class_8113.class_8122 display = new class_8113.class_8122(class_1299.field_42456, world);
        display.method_48897(new class_1799(this));
        display.method_48896(class_811.field_4319);
        display.method_5814(entry.x, entry.y, entry.z);
        display.method_5780("laststopfiles_axe");
        player.method_51469().method_8649(display);
        entry.display = display.method_5667();
        round.axes.add(entry);

        // Throwing uses up the held axe and starts the throw cooldown.
        stack.method_7934(1);
        player.method_7357().method_7906(this, LastStopFiles.CONFIG.axeThrowCooldown);
        Sessions.save(player.method_5682());
    }

    private void shoot(class_3222 player, class_1799 stack) {
        player.method_7357().method_7906(this, LastStopFiles.CONFIG.banditShotCooldown);
        class_243 start = player.method_33571();
        // The shot reaches 15 blocks. If the block raycast hits something, the end point moves to
        // that hit, so a player behind a wall cannot be struck.
        class_243 end = start.method_1019(player.method_5720().method_1021(15.0));
        class_3965 block = player.method_37908().method_17742(new class_3959(start, end,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        if (block.method_17783() != class_239.class_240.field_1333) end = block.method_17784();

        class_3222 target = null;
        // Squared distances are compared throughout. A player only becomes the target if their
        // hitbox, grown by 0.1, meets the segment nearer than the current best, so the closest
        // such player is chosen.
        double nearest = start.method_1025(end);
        for (class_3222 other : player.method_51469().method_18456()) {
            if (other == player || !Practice.living(other)) continue;
            Optional<class_243> hit = other.method_5829().method_1014(0.1).method_992(start, end);
            if (hit.isPresent() && hit.get().method_1025(start) < nearest) {
                nearest = hit.get().method_1025(start);
                target = other;
            }
        }
        // The shot sound plays whether or not anyone is hit.
        player.method_51469().method_8396(null, player.method_24515(), WatheSounds.ITEM_REVOLVER_SHOOT, class_3419.field_15248, 5.0F, 1.0F);
        if (target != null) GameFunctions.killPlayer(target, true, player, GameConstants.DeathReasons.GUN);
        // unless kept by chance, the weapon is used up and a plain revolver drops
        if (player.method_59922().method_43058() >= LastStopFiles.CONFIG.banditGunKeepChance) {
            stack.method_7934(1);
            class_1542 gun = player.method_7328(new class_1799(WatheItems.REVOLVER), false);
            if (gun != null) gun.method_6982(10);
        }
        Sessions.save(player.method_5682());
        Net.sync(player);
    }

    /**
     * Builds a fresh axe stack whose custom data records the owner's UUID and, when a round
     * exists, that round's id; canPickup checks both.
     */
    public static class_1799 ownedAxe(class_1657 player) {
        class_1799 stack = new class_1799(TrioItems.AXE);
        class_2487 nbt = new class_2487();
        nbt.method_25927("axeOwner", player.method_5667());
        RoundState round = Sessions.round(player.method_37908());
        if (round != null) nbt.method_25927("round", round.id);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
        return stack;
    }

    /**
     * Scans every inventory slot and counts any axe, whoever owns it.
     */
    public static boolean hasAxe(class_1657 player) {
        for (int i = 0; i < player.method_31548().method_5439(); i++) if (player.method_31548().method_5438(i).method_31574(TrioItems.AXE)) return true;
        return false;
    }

    /**
     * The stack's round tag must match the current round and an owner tag must exist.
     * TrioState.axeAvailable then decides from four facts: whether the player is the owner and a
     * bandit, whether they are alive, whether they already hold an axe, and whether a free slot
     * exists (the slot lookup gives a negative value when the inventory is full).
     */
    public static boolean canPickup(class_1657 player, class_1799 stack) {
        RoundState round = Sessions.round(player.method_37908()); class_2487 nbt = TrioRoles.tag(stack);
        return round != null && nbt.method_25928("round") && round.id.equals(nbt.method_25926("round"))
                && nbt.method_25928("axeOwner") && TrioState.axeAvailable(player.method_5667().equals(nbt.method_25926("axeOwner"))
                && Practice.role(player, "bandit"), Practice.living(player), hasAxe(player),
                player.method_31548().method_7376() >= 0);
    }

    /**
     * Advances every thrown axe by one step. Entries are removed through the iterator while
     * looping, and each removal also discards its display entity.
     */
    public static void tick(class_3218 world, RoundState round) {
        Iterator<RoundState.Axe> iterator = round.axes.iterator();
        while (iterator.hasNext()) {
            RoundState.Axe entry = iterator.next();
            class_1657 owner = world.method_18470(entry.owner);
            class_1297 display = world.method_14190(entry.display);
            // Age is incremented before the comparison. An online owner who is dead or no longer a
            // bandit ends the axe at once. An offline owner (null) does not, but such an axe
            // cannot fly or be picked up, so only its age ends it.
            boolean remove = ++entry.age > LastStopFiles.CONFIG.axeGroundTicks || owner != null && (!Practice.living(owner) || !Practice.role(owner, "bandit"));
            // 2.25 is 1.5 squared, so the owner must be within 1.5 blocks of a grounded axe to
            // pick it up.
            if (!remove && entry.grounded && owner != null && owner.method_5649(entry.x, entry.y, entry.z) < 2.25
                    && canPickup(owner, ownedAxe(owner))) {
                owner.method_31548().method_7394(ownedAxe(owner));
                owner.method_17356(class_3417.field_15197, class_3419.field_15248, 0.3F, 1.0F);
                Sessions.save(world.method_8503());
                remove = true;
            }
            if (!remove && !entry.grounded && owner != null) {
                // The step runs from the current position by the current velocity and is cut short
                // at the first block hit.
                class_243 a = new class_243(entry.x, entry.y, entry.z), b = a.method_1031(entry.vx, entry.vy, entry.vz);
                class_3965 hit = world.method_17742(new class_3959(a, b, class_3959.class_3960.field_17558,
                        class_3959.class_242.field_1348, owner));
                if (hit.method_17783() != class_239.class_240.field_1333) b = hit.method_17784();
                class_243 end = b;
                // Players already hit by this axe are skipped. The remaining ones whose hitbox,
                // grown by 0.15, crosses the step are sorted by distance from its start, so kills
                // happen in the order they lie along the path.
                List<class_3222> hits = world.method_18456().stream().filter(p -> p != owner
                        && !entry.hit.contains(p.method_5667()) && Practice.living(p)
                        && p.method_5829().method_1014(0.15).method_992(a, end).isPresent())
                        .sorted(Comparator.comparingDouble(p -> p.method_5829().method_1014(0.15).method_992(a, end).orElseThrow().method_1025(a))).toList();
                for (class_3222 target : hits) {
                    entry.hit.add(target.method_5667());
                    // Every hit restarts the owner's axe cooldown.
                    owner.method_7357().method_7906(TrioItems.AXE, LastStopFiles.CONFIG.axeHitCooldown);
                    GameFunctions.killPlayer(target, true, owner, TrioRoles.AXE_DEATH);
                    // Only hits that actually eliminate a player count as kills. With axeMaxKills
                    // at 2, the second elimination removes the axe and skips any further targets
                    // in this step.
                    if (GameFunctions.isPlayerEliminated(target) && ++entry.kills >= LastStopFiles.CONFIG.axeMaxKills) {
                        remove = true;
                        break;
                    }
                }
                // Gravity is applied after the move, lowering vertical speed by 0.025 per tick.
                entry.x = b.field_1352; entry.y = b.field_1351; entry.z = b.field_1350; entry.vy -= 0.025;
                if (display != null) {
                    display.method_5814(entry.x, entry.y, entry.z);
                    // The display's pitch turns 35 degrees per tick of age, and its yaw follows
                    // the owner's facing.
                    display.method_36457(entry.age * 35);
                    display.method_36456(owner.method_36454());
                }
                // An axe that has hit a player is removed when it reaches a block. If it reaches
                // no block, it is removed once its age passes axeFlightTicks.
                if (hit.method_17783() != class_239.class_240.field_1333) {
                    // an axe that hit nobody sticks in the block and can be picked up again
                    if (entry.hit.isEmpty()) {
                        // Velocity is zeroed so later ticks skip flight, and the display is set to
                        // a fixed 45 degree tilt. A sound and eight block-breaking particles of
                        // the struck block mark the spot.
                        entry.grounded = true; entry.vx = entry.vy = entry.vz = 0;
                        if (display != null) { display.method_36457(45.0F); display.method_36456(owner.method_36454()); }
                        world.method_8396(null, class_2338.method_49638(b), class_3417.field_15104, class_3419.field_15248, 1.0F, 1.0F);
                        world.method_14199(new class_2388(class_2398.field_11217, world.method_8320(hit.method_17777())),
                                entry.x, entry.y, entry.z, 8, 0.1, 0.1, 0.1, 0.05);
                    } else remove = true;
                } else if (entry.age > LastStopFiles.CONFIG.axeFlightTicks) remove = true;
            }
            if (remove) {
                // The display entity is discarded before its entry is dropped, so that no entity
                // is left behind without an entry.
                if (display != null) display.method_31472();
                iterator.remove();
            }
        }
    }

    /**
     * Discards the display entity of every thrown axe that can still be found, then empties the
     * list; a null round does nothing.
     */
    public static void clear(class_3218 world, RoundState round) {
        if (round == null) return;
        for (RoundState.Axe entry : round.axes) {
            class_1297 entity = world.method_14190(entry.display);
            if (entity != null) entity.method_31472();
        }
        round.axes.clear();
    }
}
