/*
 * Implements the trio round's role mechanics as static helpers over per-player TrioState and
 * per-round RoundState, both fetched through Sessions. It issues drinks tagged with a random id
 * and the round id, checks and applies them, runs bare-handed elbow strikes, vetoes or adjusts
 * deaths, and moves plunder to bandit killers. A per-round tick keeps the tea effect alive,
 * advances excursions, and pulls players back to a remembered safe spot. endIfWon stops the game
 * once a bandit passes the win test. Times are round ticks, so config seconds are multiplied by
 * 20.
 */
package dev.wellelor.laststopfiles;

import dev.doctor4t.wathe.cca.GameRoundEndComponent;
import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.doctor4t.wathe.cca.MapVariablesWorldComponent;
import dev.doctor4t.wathe.cca.PlayerShopComponent;
import dev.doctor4t.wathe.game.GameConstants;
import dev.doctor4t.wathe.game.GameFunctions;
import dev.doctor4t.wathe.index.WatheItems;
import dev.wellelor.laststopfiles.core.RoundState;
import dev.wellelor.laststopfiles.core.TrioState;
import dev.wellelor.laststopfiles.integration.BrinCompat;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * Static role logic for the trio round. Per-player data lives in RoundState and TrioState, reached
 * through Sessions. Most changes call Sessions.save; the rest are written by the periodic save in
 * Sessions.tick.
 */
public final class TrioRoles {
    /**
     * Returns null when no round exists for the player's world; otherwise it returns the trio
     * field of the entry that round.person gives for the player's UUID.
     */
    public static TrioState state(class_1657 player) {
        RoundState round = Sessions.round(player.method_37908());
        return round == null ? null : round.person(player.method_5667()).trio;
    }

    /**
     * A player is live only when a round exists and is not paused, Sessions reports the world
     * active, the player is alive in survival, and the UUID is registered in round.people; drink
     * checks and elbow strikes depend on this.
     */
    public static boolean live(class_3222 player) {
        RoundState round = Sessions.round(player.method_37908());
        return round != null && !round.paused && Sessions.active(player.method_37908()) && GameFunctions.isPlayerAliveAndSurvival(player) && round.people.containsKey(player.method_5667());
    }

    /**
     * Both records must agree: the role string stored in the round and the id that Roles maps from
     * the game's assigned role must each equal id, so a mismatch in either gives false.
     */
    public static boolean role(class_1657 player, String id) {
        RoundState round = Sessions.round(player.method_37908());
        return round != null && round.person(player.method_5667()).role.equals(id) && Roles.id(GameWorldComponent.KEY.get(player.method_37908()).getRole(player)).equals(id);
    }

    /**
     * Reads the stack's custom data component, or that component's default when the stack has
     * none, and returns its compound.
     */
    public static class_2487 tag(class_1799 stack) {
        return stack.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461();
    }

    /**
     * Registers a fresh Drink in round.drinks under a random UUID and stamps that UUID and the
     * round id into the stack, so later checks can reject stacks from another round or drinks
     * already used. Only rush, steady and refresh expire: with drinkExpirySeconds 60 at round tick
     * 1000, expires is 1000 + 1200 = 2200, while other kinds get Long.MAX_VALUE. The item must be
     * a RoleDrinkItem or the cast throws, and a round must exist.
     */
    public static class_1799 drinkStack(class_3222 player, class_1792 item) {
        RoundState round = Sessions.round(player.method_37908());
        class_1799 stack = new class_1799(item);
        UUID id = UUID.randomUUID();
        RoundState.Drink drink = new RoundState.Drink();
        drink.kind = ((RoleDrinkItem) item).kind;
        drink.expires = List.of("rush", "steady", "refresh").contains(drink.kind) ? round.tick + LastStopFiles.CONFIG.drinkExpirySeconds * 20L : Long.MAX_VALUE;
        round.drinks.put(id, drink);
        class_2487 tag = new class_2487();
        tag.method_25927("trioDrink", id);
        tag.method_25927("round", round.id);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(tag));
        if (Practice.enabled(player.method_37908())) Practice.mark(player, stack);
        return stack;
    }

    /**
     * In practice mode only being alive and the item cooldown matter. Otherwise the stack must
     * carry this round's id and a drink id whose Drink is unconsumed, of the requested kind, and
     * unexpired (tick strictly below expires), and the player's drinkReady tick must have been
     * reached.
     */
    public static boolean canDrink(class_3222 player, class_1799 stack, String kind) {
        if (Practice.enabled(player.method_37908())) return player.method_5805() && !player.method_7357().method_7904(stack.method_7909());
        if (!live(player)) return false;
        RoundState round = Sessions.round(player.method_37908());
        class_2487 n = tag(stack);
        if (!n.method_25928("round") || !round.id.equals(n.method_25926("round")) || !n.method_25928("trioDrink")) return false;
        RoundState.Drink drink = round.drinks.get(n.method_25926("trioDrink"));
        // state(player) is non-null here because live already required a round.
        return drink != null && !drink.consumed && kind.equals(drink.kind) && round.tick < drink.expires && round.tick >= state(player).drinkReady;
    }

    /**
     * Only TrioItems.INGREDIENT qualifies; any other stack gets an empty kind and returns false.
     * In practice mode one item is taken with no further checks. Otherwise the same round and
     * drink-id checks as canDrink apply, but without the drinkReady cooldown. On success the
     * shared Drink is marked consumed, so further items in the same tagged stack are rejected
     * afterwards.
     */
    public static boolean consumeIngredient(class_3222 player, class_1799 stack) {
        if (Practice.enabled(player.method_37908()) && stack.method_31574(TrioItems.INGREDIENT)) {
            stack.method_7934(1);
            return true;
        }
        String kind = stack.method_31574(TrioItems.INGREDIENT) ? "ingredient" : "";
        if (kind.isEmpty() || !live(player)) return false;
        RoundState round = Sessions.round(player.method_37908());
        class_2487 n = tag(stack);
        if (!n.method_25928("round") || !round.id.equals(n.method_25926("round")) || !n.method_25928("trioDrink")) return false;
        RoundState.Drink drink = round.drinks.get(n.method_25926("trioDrink"));
        if (drink == null || drink.consumed || !kind.equals(drink.kind) || round.tick >= drink.expires) return false;
        drink.consumed = true;
        stack.method_7934(1);
        return true;
    }

    /**
     * Applies a drink that has already been accepted. Outside practice mode the drink id is looked
     * up with no null check, so callers must pass canDrink first. The cooldown restarts at tick +
     * drinkIntervalTicks for every kind, and the result is synced to the client and saved.
     */
    public static void drink(class_3222 player, class_1799 stack, String kind) {
        RoundState round = Sessions.round(player.method_37908());
        TrioState state = state(player);
        Config c = LastStopFiles.CONFIG;
        if (!Practice.enabled(player.method_37908())) round.drinks.get(tag(stack).method_25926("trioDrink")).consumed = true;
        state.drinkReady = round.tick + c.drinkIntervalTicks;
        switch (kind) {
            case "ice" -> {
                // Plain ice gives laoda a shield claim and tea for the whole round; bartender_ice
                // below gives tea for bartenderTeaSeconds only.
                if (role(player, "laoda")) state.claimShield();
                activateTea(player, true);
            }
            case "bartender_ice" -> activateTea(player, false);
            case "defense" -> state.shield = true;
            case "rush" -> {
                // Rush and steady neither stack nor extend. A new end tick is set only after the
                // old one has passed, so speedUntil 1500 at tick 1400 stays 1500.
                if (state.speedUntil <= round.tick) state.speedUntil = round.tick + c.rushSeconds * 20L;
            }
            case "steady" -> {
                if (state.steadyUntil <= round.tick) state.steadyUntil = round.tick + c.steadySeconds * 20L;
            }
            case "refresh" -> {
                ((SprintAccess) player).laststop$restoreSprint(c.refreshPercent / 100F);
                state.refreshSequence++;
                class_7923.field_41174.method_55841(class_2960.method_60654("kaleidoscope_tavern:slightly_tipsy")).ifPresent(player::method_6016);
            }
        }
        Net.sync(player);
        Sessions.save(player.method_5682());
    }

    /**
     * Returns false only when the elbow path does not apply at all: no state, a non-empty main
     * hand, tea inactive, or no elbow strike. In those cases the normal attack proceeds. Every
     * other outcome returns true and swallows the attack, even when no push happens.
     */
    public static boolean bareAttack(class_3222 actor, class_1297 target) {
        // elbow strikes only apply bare-handed while the tea is active
        if (state(actor) == null || !actor.method_6047().method_7960() || !state(actor).teaActive || !TavernBridge.hasElbowStrike(actor)) return false;
        // The target must be another player who is alive in survival, within 3 blocks (squared
        // distance 9) and in the actor's line of sight.
        if (!(live(actor) && target instanceof class_3222 targetPlayer && targetPlayer != actor && GameFunctions.isPlayerAliveAndSurvival(targetPlayer) && actor.method_5858(targetPlayer) <= 9D && actor.method_6057(targetPlayer))) return true;
        RoundState round = Sessions.round(actor.method_37908());
        TrioState a = state(actor);
        TrioState t = state(targetPlayer);
        // Pushes are gated by both the actor's attack cooldown and the target's push immunity.
        // Both timers are armed before the push is tried, so one hit sets both.
        if (t == null || round.tick < a.attackReady || round.tick < t.pushImmuneUntil) return true;
        Config c = LastStopFiles.CONFIG;
        a.attackReady = round.tick + c.laodaAttackTicks;
        t.pushImmuneUntil = round.tick + c.laodaImmunityTicks;
        // The target's current legal position is saved before the knockback. A safe target gets a
        // return window of laodaReturnTicks, so being knocked out of the play area is undone by
        // returnToSafety.
        remember(targetPlayer);
        if (t.safe) t.returnUntil = round.tick + c.laodaReturnTicks;
        // For laoda, once a.elbow for this target returns at least laodaSecretHits, the target is
        // sent on an excursion instead of being knocked back.
        if (role(actor, "laoda") && t.safe && a.elbow(targetPlayer.method_5667(), c.laodaSecretHits) >= c.laodaSecretHits) {
            excursion(actor, targetPlayer);
            Sessions.save(actor.method_5682());
            return true;
        }
        // Strength is the actor's attribute value plus 1 while sprinting; zero or less skips the
        // push.
        double strength = actor.method_45325(class_5134.field_23722) + (actor.method_5624() ? 1D : 0D);
        if (strength <= 0D) return true;
        // The yaw gives the x and z arguments sin(yaw) and -cos(yaw); at yaw 0 these are 0 and -1.
        double yaw = Math.toRadians(actor.method_36454());
        targetPlayer.method_6005(strength * 0.5D, Math.sin(yaw), -Math.cos(yaw));
        targetPlayer.field_6037 = true;
        actor.method_51469().method_8396(null, targetPlayer.method_24515(), TrioItems.ICE_TEA.method_21830(), class_3419.field_15248, 1F, 1F);
        Sessions.save(actor.method_5682());
        return true;
    }

    /**
     * Returns false to cancel the death. Deaths outside a round, or of victims not alive in
     * survival, are allowed unchanged.
     */
    public static boolean allowDeath(class_1657 victim, class_1657 killer, class_2960 cause) {
        RoundState round = Sessions.round(victim.method_37908());
        if (round == null || !GameFunctions.isPlayerAliveAndSurvival(victim)) return true;
        // A fall out of the train is cancelled while an excursion is running, or when
        // returnToSafety manages to teleport the player back.
        if (GameConstants.DeathReasons.FELL_OUT_OF_TRAIN.equals(cause) && victim instanceof class_3222 player) {
            if (state(player).excursionUntil > round.tick) return false;
            if (returnToSafety(player)) return false;
        }
        // direct covers knife and gun kills by another player, plus throwing-axe kills only when
        // laodaShieldAxe is on, because && binds tighter than ||.
        boolean direct = killer != null && killer != victim && (GameConstants.DeathReasons.KNIFE.equals(cause) || GameConstants.DeathReasons.GUN.equals(cause) || LastStopFiles.CONFIG.laodaShieldAxe && TrioRoles.AXE_DEATH.equals(cause));
        // block() is consulted only for direct kills. A blocked hit is shown to server players,
        // then synced and saved.
        if (direct && state(victim).block()) {
            if (victim instanceof class_3222 player) {
                player.method_7353(class_2561.method_43471("message.laststopfiles.shield_block"), true);
                Net.sync(player);
                Sessions.save(player.method_5682());
            }
            return false;
        }
        if (direct && BrinCompat.blockDirectDeath(victim)) return false;
        // When a death with a killer goes ahead, the return, excursion and sound timers are
        // cleared so the dead player is not pulled back or moved.
        if (killer != null) {
            state(victim).returnUntil = 0;
            state(victim).excursionUntil = 0;
            state(victim).soundUntil = 0;
        }
        return true;
    }

    /**
     * Players already marked eliminated are ignored. When a bandit kills another player who, per
     * BrinCompat, is not a mimic or resurrected, TrioState.transfer picks the amount moved from
     * the victim's shop balance to the killer's. Both balances are synced, and the kill and
     * plunder totals are recorded and reported to the killer.
     */
    public static void confirmedDeath(class_1657 victim, class_1657 killer) {
        RoundState round = Sessions.round(victim.method_37908());
        if (round == null || round.person(victim.method_5667()).eliminated) return;
        if (killer instanceof class_3222 banditKiller && killer != victim && role(banditKiller, "bandit") && !BrinCompat.stuntDoubleMimicking(victim) && !BrinCompat.resurrected(victim)) {
            PlayerShopComponent victimShop = PlayerShopComponent.KEY.get(victim);
            PlayerShopComponent killerShop = PlayerShopComponent.KEY.get(banditKiller);
            int amount = TrioState.transfer(victimShop.balance, killerShop.balance);
            victimShop.balance -= amount;
            killerShop.balance += amount;
            victimShop.sync();
            killerShop.sync();
            state(banditKiller).kills++;
            state(banditKiller).reward(amount);
            banditKiller.method_43496(class_2561.method_43469("message.laststopfiles.plunder", amount, state(banditKiller).plundered));
            Net.sync(banditKiller);
        }
        // Server victims then go through cleanup; the round is saved in every case past the
        // elimination check.
        if (victim instanceof class_3222 player) cleanup(player);
        Sessions.save(victim.method_5682());
    }

    /**
     * A spot is legal only when the play area exists and contains both the feet and head height,
     * the block is inside the world border and loaded, the player's box moved there does not
     * collide, and the block below is solid on its top side.
     */
    private static boolean legal(class_3222 player, class_243 pos) {
        class_238 area = MapVariablesWorldComponent.KEY.get(player.method_37908()).getPlayArea();
        class_2338 at = class_2338.method_49638(pos);
        class_3218 w = player.method_51469();
        return area != null && area.method_1006(pos) && area.method_1006(pos.method_1031(0, player.method_17682(), 0)) && w.method_8621().method_11952(at) && w.method_22340(at) && w.method_8587(player, player.method_5829().method_997(pos.method_1020(player.method_19538()))) && w.method_8320(at.method_10074()).method_26206(w, at.method_10074(), class_2350.field_11036);
    }

    /**
     * Overwrites the safe spot only when the current position is legal. A player standing outside
     * the area therefore keeps the last good spot.
     */
    public static void remember(class_3222 player) {
        TrioState state = state(player);
        if (state == null || !GameFunctions.isPlayerAliveAndSurvival(player) || !legal(player, player.method_19538())) return;
        state.safe = true;
        state.safeX = player.method_23317();
        state.safeY = player.method_23318();
        state.safeZ = player.method_23321();
    }

    /**
     * Teleports only while a return window is open (tick below returnUntil), no excursion is
     * running, a safe spot exists, and the player is outside the play area. If the stored spot is
     * no longer legal, offsets are tried with radius 1 to 6, y from -2 to 3, then x and z, and the
     * first legal one is taken, so small radii win. Success zeroes velocity and fall distance and
     * closes the window, so each window teleports the player at most once.
     */
    public static boolean returnToSafety(class_3222 player) {
        RoundState round = Sessions.round(player.method_37908());
        TrioState state = state(player);
        if (round == null || state == null || state.excursionUntil > round.tick || round.tick >= state.returnUntil || !state.safe || !GameFunctions.isPlayerAliveAndSurvival(player)) return false;
        class_238 area = MapVariablesWorldComponent.KEY.get(player.method_37908()).getPlayArea();
        if (area == null || area.method_1006(player.method_19538())) return false;
        class_243 base = new class_243(state.safeX, state.safeY, state.safeZ);
        class_243 dest = null;
        if (!legal(player, base)) {
            // search outward around the remembered spot for a legal position
            outer:
            for (int radius = 1; radius <= 6; radius++) for (int y = -2; y <= 3; y++) for (int x = -radius; x <= radius; x++) for (int z = -radius; z <= radius; z++) {
                    class_243 candidate = base.method_1031(x, y, z);
                    if (legal(player, candidate)) {
                        dest = candidate;
                        break outer;
                    }
                }
        } else dest = base;
        if (dest == null) return false;
        player.method_5859(dest.field_1352, dest.field_1351, dest.field_1350);
        player.method_18799(class_243.field_1353);
        player.field_6017 = 0;
        player.field_6037 = true;
        state.returnUntil = 0;
        return true;
    }

    /**
     * Rider control is released even when there is no trio state; the shaker and life state are
     * cleared only when state exists.
     */
    public static void cleanup(class_3222 player) {
        RiderControl.release(player);
        TrioState state = state(player);
        if (state == null) return;
        Shakers.destroy(player);
        state.clearLife();
    }

    /**
     * For each registered player in the world, this keeps or drops tea, advances excursions, pulls
     * back and remembers safe spots, and drops a shaker whose block is gone. After the loop it
     * ticks bandit weapons and bar music.
     */
    public static void tick(class_3218 world, RoundState round) {
        for (class_3222 player : world.method_18456()) {
            if (!round.people.containsKey(player.method_5667())) continue;
            TrioState state = state(player);
            if (state.teaUntil > round.tick && GameFunctions.isPlayerAliveAndSurvival(player)) maintainTea(player);
            else if (state.teaActive) clearTea(player);
            // When an excursion ends, the spot saved before it becomes the safe spot and a 20-tick
            // return window opens, so returnToSafety brings the victim back. While it runs, a
            // sound plays on ticks divisible by 20 until soundUntil, and motion and fall distance
            // are zeroed on every tick.
            if (state.excursionUntil > 0 && GameFunctions.isPlayerAliveAndSurvival(player)) {
                if (round.tick >= state.excursionUntil) {
                    state.safe = true;
                    state.safeX = state.excursionX;
                    state.safeY = state.excursionY;
                    state.safeZ = state.excursionZ;
                    state.excursionUntil = 0;
                    state.soundUntil = 0;
                    state.returnUntil = round.tick + 20;
                    returnToSafety(player);
                } else {
                    if (round.tick < state.soundUntil && round.tick % 20 == 0) player.method_51469().method_8396(null, player.method_24515(), TrioItems.ICE_TEA.method_21830(), class_3419.field_15248, 1F, 1F);
                    player.method_18799(class_243.field_1353);
                    player.field_6017 = 0;
                }
            }
            if (GameFunctions.isPlayerAliveAndSurvival(player)) {
                returnToSafety(player);
                // Safe spots are not recorded during an excursion, so the spot from before the
                // excursion is kept.
                if (state.excursionUntil == 0) remember(player);
            }
            // A placed shaker is dropped from state, and the round saved, once the block at its
            // stored coordinates is no longer the shaker block.
            if (state.placed && !world.method_8320(new class_2338(state.x, state.y, state.z)).method_27852(TrioItems.SHAKER_BLOCK)) {
                state.destroyShaker();
                Sessions.save(world.method_8503());
            }
        }
        BanditWeaponItem.tick(world, round);
        BarMusic.tick(world, round);
    }

    /**
     * Paused or inactive rounds never end here. The first bandit for whom TrioState.wins accepts
     * the plundered total, the quota for profilePlayers, the living count and the bandit's own
     * aliveness becomes the loose-end winner; the game is then stopped and true is returned.
     */
    public static boolean endIfWon(class_3218 world) {
        RoundState round = Sessions.round(world);
        if (round == null || round.paused || !Sessions.active(world)) return false;
        Config c = LastStopFiles.CONFIG;
        int alive = (int) world.method_18456().stream().filter(GameFunctions::isPlayerAliveAndSurvival).count();
        for (class_3222 player : world.method_18456()) {
            if (role(player, "bandit") && TrioState.wins(state(player).plundered, c.banditQuota(round.profilePlayers), alive, GameFunctions.isPlayerAliveAndSurvival(player))) {
                GameWorldComponent game = GameWorldComponent.KEY.get(world);
                game.setLooseEndWinner(player.method_5667());
                game.sync();
                GameRoundEndComponent.KEY.get(world).setRoundEndData(world.method_18456(), GameFunctions.WinStatus.LOOSE_END);
                GameFunctions.stopGame(world);
                return true;
            }
        }
        return false;
    }

    /**
     * True while the session is active, BrinCompat reports no custom winner, and at least one
     * bandit is alive in survival.
     */
    public static boolean activeBandit(class_3218 world) {
        return Sessions.active(world) && !BrinCompat.customWinnerPresent(world) && world.method_18456().stream().anyMatch(player -> role(player, "bandit") && GameFunctions.isPlayerAliveAndSurvival(player));
    }

    private static void activateTea(class_3222 player, boolean wholeRound) {
        TrioState state = state(player);
        // Whole-round tea uses Long.MAX_VALUE to mean endless. Bartender tea ends
        // bartenderTeaSeconds later, so 30 seconds at tick 500 gives 1100.
        state.teaUntil = wholeRound ? Long.MAX_VALUE : Sessions.round(player.method_37908()).tick + LastStopFiles.CONFIG.bartenderTeaSeconds * 20L;
        state.teaActive = true;
        maintainTea(player);
    }

    private static void maintainTea(class_3222 player) {
        TrioState state = state(player);
        class_6880<class_1291> effect = class_7923.field_41174.method_55841(class_2960.method_60654("smc:elbow_strike")).orElseThrow();
        class_1293 current = player.method_6112(effect);
        int amp = LastStopFiles.CONFIG.elbowLevel - 1;
        // The effect is reapplied only when it is missing, has the wrong amplifier (elbowLevel
        // minus one), or has under 40 ticks left, which avoids replacing it every tick. Endless
        // tea passes duration -1; otherwise the remaining ticks are capped to the int range.
        // orElseThrow fails if the effect is not registered.
        if (current == null || current.method_5578() != amp || current.method_5584() < 40) {
            player.method_6016(effect);
            player.method_6092(new class_1293(effect, state.teaUntil == Long.MAX_VALUE ? -1 : (int) Math.min(Integer.MAX_VALUE, state.teaUntil - Sessions.round(player.method_37908()).tick), amp, false, true, true));
        }
        state.teaActive = true;
    }

    /**
     * A null state returns with no change. The effect is removed only if tea was active, then both
     * tea fields are reset.
     */
    public static void clearTea(class_3222 player) {
        TrioState state = state(player);
        if (state == null) return;
        if (state.teaActive) class_7923.field_41174.method_55841(class_2960.method_60654("smc:elbow_strike")).ifPresent(player::method_6016);
        state.teaActive = false;
        state.teaUntil = 0;
    }

    /**
     * The current safe spot is copied into the excursion fields so tick can restore it, and the
     * end and sound ticks are set. The victim is placed 16 past the area's max x and 16 above its
     * max y, but no higher than 4 below the world's top y, at the safe z. Nothing happens without
     * a play area.
     */
    private static void excursion(class_3222 actor, class_3222 victim) {
        RoundState round = Sessions.round(actor.method_37908());
        TrioState state = state(victim);
        class_238 area = MapVariablesWorldComponent.KEY.get(victim.method_37908()).getPlayArea();
        if (area == null) return;
        state.excursionX = state.safeX;
        state.excursionY = state.safeY;
        state.excursionZ = state.safeZ;
        state.excursionUntil = round.tick + LastStopFiles.CONFIG.laodaSecretSeconds * 20L;
        state.soundUntil = round.tick + LastStopFiles.CONFIG.laodaSecretSoundSeconds * 20L;
        // move the victim outside the play area until the excursion ends
        victim.method_5859(area.field_1320 + 16, Math.min(victim.method_51469().method_31600() - 4, area.field_1325 + 16), state.safeZ);
        victim.method_18799(class_243.field_1353);
        victim.field_6017 = 0;
        victim.field_6037 = true;
    }

    /**
     * During an excursion, fall distance is reset and true is returned. Otherwise protection
     * depends on whether returnToSafety actually teleports the player.
     */
    public static boolean protectedFromFall(class_3222 player) {
        RoundState round = Sessions.round(player.method_37908());
        TrioState state = state(player);
        if (round == null || state == null || !GameFunctions.isPlayerAliveAndSurvival(player)) return false;
        if (state.excursionUntil > round.tick) {
            player.field_6017 = 0;
            return true;
        }
        return returnToSafety(player);
    }

    /**
     * Bandits get a revolver and a crowbar, each at most once per round through grant. Bartenders
     * get one shaker, only while the inventory reports a free slot.
     */
    public static void give(class_3222 player) {
        RoundState round = Sessions.round(player.method_37908());
        RoundState.Person person = round.person(player.method_5667());
        if (role(player, "bandit")) {
            grant(player, person, TrioItems.REVOLVER);
            grant(player, person, WatheItems.CROWBAR);
        }
        if (role(player, "bartender") && !person.trio.shakerGranted && player.method_31548().method_7376() >= 0) {
            person.trio.shakerGranted = true;
            player.method_31548().method_7394(Shakers.issue(player));
        }
    }

    private static void grant(class_3222 player, RoundState.Person person, class_1792 item) {
        // grantedItems holds registry id strings, and add returns false on a repeat. Each item is
        // therefore handed out once, and only when a free slot exists.
        if (player.method_31548().method_7376() >= 0 && person.grantedItems.add(class_7923.field_41178.method_10221(item).toString())) {
            player.method_31548().method_7394(new class_1799(item));
        }
    }

    /**
     * Death cause that counts as direct in allowDeath only while laodaShieldAxe is set.
     */
    public static final class_2960 AXE_DEATH = class_2960.method_60655("laststopfiles", "throwing_axe");
}
