/*
 * Intercepts gun-shot packets from clients and decides whether the shot is handled here or passed
 * on to Wathe. receive filters out riders, paused rounds, locked weapons and truces. It then
 * resolves the bandit revolver, practice-mode shots and the track sheriff's disarm shot itself.
 * The server runs its own ray test in target and confirms a hit only when that test agrees with
 * the entity id the client sent. The helpers play the shot sounds and broadcast Wathe's
 * muzzle-flash payload, whose constructor is resolved once and cached in a static field.
 */
package dev.wellelor.laststopfiles;

import dev.doctor4t.wathe.game.GameConstants;
import dev.doctor4t.wathe.game.GameFunctions;
import dev.doctor4t.wathe.index.WatheItems;
import dev.doctor4t.wathe.index.WatheSounds;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_7923;
import net.minecraft.class_8710;

public final class GunSupport {
    /**
     * Caches the "target" accessor for each payload class, so the lookup cost is paid once per
     * class. A payload class without that method fails with IllegalStateException.
     */
    private static final ClassValue<Method> TARGET = new ClassValue<>() {
        @Override
        protected Method computeValue(Class<?> type) {
            try {
                return type.getMethod("target");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Unsupported Wathe gun payload " + type.getName(), e);
            }
        }
    };
    private static Constructor<?> muzzle;

    // Nearest living player along the 15-block look ray, stopped by the first block in the way.
    private static class_3222 target(class_3222 player) {
        class_243 eye = player.method_33571();
        class_243 end = eye.method_1019(player.method_5720().method_1021(15.0));
        class_3965 block = player.method_37908().method_17742(new class_3959(eye, end,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        // Shortens the ray to the first block hit, so players behind walls cannot be selected.
        if (block.method_17783() != class_239.class_240.field_1333) end = block.method_17784();
        class_3222 victim = null;
        double nearest = eye.method_1025(end);
        for (class_3222 other : player.method_51469().method_18456()) {
            if (other == player || !Practice.living(other)) continue;
            // Each box is grown by the player's own margin before testing the eye-to-end segment.
            // Among all hits, the one closest to the eye wins.
            var hit = other.method_5829().method_1014(other.method_5871()).method_992(eye, end);
            if (hit.isPresent() && hit.get().method_1025(eye) < nearest) {
                nearest = hit.get().method_1025(eye);
                victim = other;
            }
        }
        return victim;
    }

    // True means the shot is handled here and Wathe must not process the packet.
    public static boolean receive(Object packet, class_3222 player) {
        // Returning true here drops the shot entirely for mounted players.
        if (RiderControl.isRider(player) || HoverboardControl.riding(player)) return true;
        class_1799 stack = player.method_6047();
        boolean bandit = stack.method_31574(TrioItems.REVOLVER);
        var round = Sessions.round(player.method_37908());
        // With no round running, only the bandit revolver is swallowed and every other gun goes on
        // to Wathe.
        if (round == null) return bandit;
        // In practice mode the bandit revolver damages any living entity in its line of fire.
        if (bandit && Practice.enabled(player.method_37908())) {
            // Practice shots still respect the revolver cooldown and require a living shooter.
            // They search any living entity in a box around the ray and deal a flat 20 damage to
            // the nearest one hit.
            if (!player.method_5805() || player.method_7357().method_7904(TrioItems.REVOLVER)) return true;
            revolverSound(player, true);
            muzzle(player);
            player.method_7357().method_7906(TrioItems.REVOLVER, LastStopFiles.CONFIG.banditShotCooldown);
            class_243 eye = player.method_33571();
            class_243 end = eye.method_1019(player.method_5720().method_1021(15.0));
            class_3965 block = player.method_37908().method_17742(new class_3959(eye, end,
                    class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
            if (block.method_17783() != class_239.class_240.field_1333) end = block.method_17784();
            class_1309 victim = null;
            double nearest = eye.method_1025(end);
            for (class_1297 target : player.method_37908().method_8333(player,
                    player.method_5829().method_18804(end.method_1020(eye)).method_1014(1.0),
                    candidate -> candidate instanceof class_1309 && candidate.method_5805())) {
                var hit = target.method_5829().method_1014(0.1).method_992(eye, end);
                if (hit.isPresent() && hit.get().method_1025(eye) < nearest) {
                    nearest = hit.get().method_1025(eye);
                    victim = (class_1309) target;
                }
            }
            if (victim != null) victim.method_5643(player.method_48923().method_48802(player), 20.0F);
            return true;
        }
        if (round.paused || Sessions.weaponLocked(player, stack.method_7909())) return true;
        int supplied;
        try {
            // The client-claimed target is only trusted when it equals the server-side ray result.
            supplied = (int) TARGET.get(packet.getClass()).invoke(packet);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read Wathe gun target", e);
        }
        class_3222 hit = target(player);
        if (hit != null && round.truce(player.method_5667(), hit.method_5667())) return true;

        if (bandit) {
            // A bandit shot also needs a live bandit and a revolver that is not cooling down;
            // otherwise it is swallowed without effect.
            if (!TrioRoles.live(player) || !TrioRoles.role(player, "bandit")
                    || player.method_7357().method_7904(TrioItems.REVOLVER)) return true;
            boolean confirmed = hit != null && hit.method_5628() == supplied;
            EconomyService.markUsed(stack);
            revolverSound(player, true);
            muzzle(player);
            player.method_7357().method_7906(TrioItems.REVOLVER, LastStopFiles.CONFIG.banditShotCooldown);
            if (confirmed) GameFunctions.killPlayer(hit, true, player, GameConstants.DeathReasons.GUN);
            // The roll keeps the gun only below banditGunKeepChance. With a chance of 0.25, a roll
            // of 0.6 uses up the stack and drops a Wathe revolver with a pickup delay of 10, while
            // a roll of 0.1 keeps it.
            if (!player.method_7337() && player.method_59922().method_43058() >= LastStopFiles.CONFIG.banditGunKeepChance) {
                stack.method_7934(1);
                class_1542 dropped = player.method_7328(WatheItems.REVOLVER.method_7854(), false);
                if (dropped != null) dropped.method_6982(10);
            }
            player.method_31548().method_5431();
            player.field_7512.method_7623();
            Net.sync(player);
            Sessions.save(player.method_5682());
            return true;
        }

        var person = round.person(player.method_5667());
        // Shots from anyone other than a track sheriff in disarm mode return false, so Wathe
        // handles them normally.
        if (!person.role.equals("track_sheriff") || !person.disarmMode) return false;
        if (!TrioRoles.live(player) || !stack.method_31574(WatheItems.REVOLVER)
                || player.method_7357().method_7904(WatheItems.REVOLVER) || person.disarmLeft <= 0
                || round.tick < person.disarmReady) return true;
        boolean confirmed = hit != null && hit.method_5628() == supplied;
        person.disarmLeft--;
        // The next disarm is allowed disarmCooldown seconds later in ticks. At tick 1000 with a
        // 30-second cooldown, it becomes ready at tick 1600.
        person.disarmReady = round.tick
                + Sessions.profile(round).disarmCooldown * 20L;
        // Uses Wathe's own revolver cooldown, or 20 ticks when that map has no entry.
        player.method_7357().method_7906(WatheItems.REVOLVER,
                GameConstants.ITEM_COOLDOWNS.getOrDefault(WatheItems.REVOLVER, 20));
        if (confirmed && Sessions.supportedWeapon(hit.method_6047().method_7909())) {
            // Merging with max keeps whichever lock expires later, so a fresh disarm never
            // shortens an existing lock.
            round.person(hit.method_5667()).weaponLocks.merge(
                    class_7923.field_41178.method_10221(hit.method_6047().method_7909()).toString(),
                    round.tick + LastStopFiles.CONFIG.disarmSeconds * 20L, Math::max);
            hit.method_7353(class_2561.method_43469("message.laststopfiles.disarmed",
                    LastStopFiles.CONFIG.disarmSeconds), true);
            player.method_7353(class_2561.method_43469("message.laststopfiles.disarm_hit",
                    hit.method_5476()), true);
            Net.sync(hit);
        }
        // A disarm whiff still spends the charge and cooldown, like any missed shot.
        revolverSound(player, false);
        muzzle(player);
        Net.sync(player);
        Sessions.save(player.method_5682());
        return true;
    }

    private static void revolverSound(class_3222 player, boolean click) {
        var world = player.method_51469();
        // The pitch varies randomly within about 0.05 either side of 1.0.
        float pitch = 1.0F + world.field_9229.method_43057() * 0.1F - 0.05F;
        if (click) {
            // The click plays at volume 0.5, before the louder shot at 5.0.
            world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    WatheSounds.ITEM_REVOLVER_CLICK, class_3419.field_15248, 0.5F, pitch);
        }
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                WatheSounds.ITEM_REVOLVER_SHOOT, class_3419.field_15248, 5.0F, pitch);
    }

    private static void muzzle(class_3222 player) {
        try {
            if (muzzle == null) {
                // Wathe versions whose version string starts with "1.3." keep the payload in the
                // util package, and other versions keep it in network.
                boolean classic = FabricLoader.getInstance().getModContainer("wathe").orElseThrow()
                        .getMetadata().getVersion().getFriendlyString().startsWith("1.3.");
                String pkg = classic ? "util" : "network";
                muzzle = Class.forName("dev.doctor4t.wathe." + pkg + ".ShootMuzzleS2CPayload")
                        .getConstructor(String.class);
            }
            var sync = (class_8710) muzzle.newInstance(player.method_5667().toString());
            // The payload goes to every player tracking the shooter and also to the shooter
            // directly.
            for (class_3222 tracking : PlayerLookup.tracking(player)) ServerPlayNetworking.send(tracking, sync);
            ServerPlayNetworking.send(player, sync);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unsupported Wathe muzzle packet", e);
        }
    }
}
