/*
 * Keeps a per-world ledger of round state, keyed by the world's identifier string, and drives it
 * through a round. begin() builds the ledger and hands out extra roles, traits and items at game
 * start, tick() advances it on each server tick, and finish() tears it down. Between those, hooks
 * such as onDeath, allowDeath, revive and roleChanged read and update the same ledger entries, and
 * timed hand actions live in a separate in-memory channel map. Practice worlds get their round
 * from Practice instead of the ledger and follow a shorter tick path. The ledger is written as
 * JSON at begin, finish, role changes, deliveries, trap hits and every 200 server ticks, and
 * load() restores it with a few field repairs.
 */
package dev.wellelor.laststopfiles;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import dev.doctor4t.wathe.api.Role;
import dev.doctor4t.wathe.api.WatheRoles;
import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.doctor4t.wathe.cca.PlayerPoisonComponent;
import dev.doctor4t.wathe.cca.PlayerPsychoComponent;
import dev.doctor4t.wathe.entity.PlayerBodyEntity;
import dev.doctor4t.wathe.game.GameConstants;
import dev.doctor4t.wathe.game.GameFunctions;
import dev.doctor4t.wathe.index.WatheEntities;
import dev.doctor4t.wathe.index.WatheItems;
import dev.wellelor.laststopfiles.core.AdaptiveRolePool;
import dev.wellelor.laststopfiles.core.BalanceProfile;
import dev.wellelor.laststopfiles.core.FieldRules;
import dev.wellelor.laststopfiles.core.RoleBudget;
import dev.wellelor.laststopfiles.core.RoundState;
import dev.wellelor.laststopfiles.core.TrioState;

import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5218;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.agmas.harpymodloader.component.WorldModifierComponent;
import org.agmas.harpymodloader.events.ModdedRoleAssigned;

public final class Sessions {
    /**
     * Ledger of live rounds, keyed by the same world identifier string that recorded(), active(),
     * begin() and finish() build. It is not final because load() swaps in the map read from disk,
     * and it is the exact object that save() serializes.
     */
    private static Map<String, RoundState> rounds = new HashMap<>();
    /**
     * Channels in progress, at most one per player. They are kept outside the ledger, so they are
     * never saved and are lost on restart. Each entry stores its world string so that tickChannels
     * and cancelChannels touch only that world's entries.
     */
    private static final Map<UUID, Channel> channels = new HashMap<>();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Returns only the saved ledger round and ignores practice. It is null when no round was begun
     * for this world or the round was finished.
     */
    static RoundState recorded(class_1937 w) {
        return rounds.get(w.method_27983().method_29177().toString());
    }

    /**
     * Most hooks in this class look the round up here. A server world with practice enabled gets
     * its practice round; any other world falls back to the ledger.
     */
    public static RoundState round(class_1937 w) {
        return w instanceof class_3218 sw && Practice.enabled(w) ? Practice.round(sw) : recorded(w);
    }

    /**
     * True only for a ledger round whose game status is ACTIVE. A practice round alone never
     * counts. A round left over after the game stopped reads as inactive, which halts its clock in
     * tick().
     */
    public static boolean active(class_1937 w) {
        return rounds.containsKey(w.method_27983().method_29177().toString())
                && GameWorldComponent.KEY.get(w).getGameStatus() == GameWorldComponent.GameStatus.ACTIVE;
    }

    /**
     * The profile is picked by the player count frozen into the round at begin(), so later joins
     * or deaths do not change slot counts or durations mid-round.
     */
    public static BalanceProfile profile(RoundState r) {
        return LastStopFiles.CONFIG.profile(r.profilePlayers);
    }
    /**
     * Order matters here. Practice state is cleared and the new round is stored before anything
     * calls round(), so Carriages, initialize and give all see it.
     */
    public static void begin(class_3218 w, GameWorldComponent game) {
        Practice.clear(w);
        RoundState r = new RoundState();
        rounds.put(w.method_27983().method_29177().toString(), r);
        // Counts every player holding a role at game start; this one number picks the balance
        // profile for the whole round.
        r.profilePlayers = game.getRoles().size();
        Carriages.refresh(w, r);
        Config cfg = LastStopFiles.CONFIG;
        BalanceProfile b = profile(r);
        r.balanceDiagnostics.addAll(RoleEvidence.inspect(game.getRoles().values()));
        r.stations.addAll(Stations.list(w));
        // Drops stations whose block at the saved position is no longer the station block. An
        // empty list later keeps body_porter out of the civilian pool.
        r.stations.removeIf(s -> !w.method_8320(new class_2338(s.x, s.y, s.z)).method_27852(Content.STATION));
        // Auto-assignment only upgrades players who already hold a base role. Killers become
        // killer variants, civilians become civilian variants, and one vigilante becomes
        // track_sheriff.
        if (cfg.autoAssign) {
            ArrayList<class_1657> killers = new ArrayList<>();
            ArrayList<class_1657> civilians = new ArrayList<>();
            ArrayList<class_1657> sheriffs = new ArrayList<>();
            // Players not loaded in this world are skipped, so they keep their base role.
            for (UUID id : game.getRoles().keySet()) {
                var p = w.method_18470(id);
                if (p == null) continue;
                Role role = game.getRole(p);
                if (role == WatheRoles.KILLER || role == WatheRoles.SECRET_KILLER) killers.add(p);
                else if (role == WatheRoles.CIVILIAN) civilians.add(p);
                else if (role == WatheRoles.VIGILANTE) sheriffs.add(p);
            }
            // Shuffling each bucket makes the first-N slicing below a random pick.
            Collections.shuffle(killers);
            Collections.shuffle(civilians);
            Collections.shuffle(sheriffs);
            // Killer pool
            ArrayList<String> evil = new ArrayList<>(List.of("scorpioner", "circuit_breaker"));
            Collections.shuffle(evil);
            // With strict prerequisites, a killer role is offered only when its counterpart role
            // is already in the game. If both are removed, the killer loop below assigns nothing.
            if (cfg.strictPrerequisites) {
                if (!hasRole(game, "physician")) evil.remove("scorpioner");
                if (!hasRole(game, "technician")) evil.remove("circuit_breaker");
            }
            // Asks AdaptiveRolePool for at most min(killerSlots, killers) roles, passing the
            // player count, tags, exclusions and current role ids. It may return fewer, and its
            // reasons are appended to balanceDiagnostics.
            evil = new ArrayList<>(AdaptiveRolePool.select(evil, Math.min(b.killerSlots, killers.size()),
                    r.profilePlayers, cfg.balanceRoleTags, new HashSet<>(cfg.balanceExcludedRoles),
                    game.getRoles().values().stream().map(role -> role.identifier().toString()).toList(),
                    r.balanceDiagnostics, cfg.adaptiveBalance));
            // Runs to the smallest of slots, killers and offered roles. For example, killerSlots
            // 2, three killers and one offered role upgrades one player and leaves two as plain
            // killers.
            for (int i = 0; i < Math.min(Math.min(b.killerSlots, killers.size()), evil.size()); i++)
                assign((class_3222) killers.get(i), evil.get(i));
            // Civilian pool
            ArrayList<String> good = new ArrayList<>(List.of("gravedigger", "life_physician", "rider", "waterballooner", "hover_inspector"));
            if (TavernBridge.available()) {
                good.add("laoda");
                if (cfg.bartenderEnabled) good.add("bartender");
            }
            // body_porter needs both the profile flag and at least one station that survived the
            // block check.
            if (b.porterEnabled && !r.stations.isEmpty()) good.add("body_porter");
            if (cfg.strictPrerequisites && !hasRole(game, "coroner")) good.remove("gravedigger");
            // The bandit is taken off the end of the civilian list before the pool is sized, so it
            // uses up one civilian. With exactly one civilian, that player becomes the bandit and
            // no other civilian role is given.
            if (cfg.banditEnabled && !cfg.balanceExcludedRoles.contains("laststopfiles:bandit") && !civilians.isEmpty()) assign((class_3222) civilians.removeLast(), "bandit");
            Collections.shuffle(good);
            // Sized like the killer pool, from civilianSlots and the civilians left after the
            // bandit.
            good = new ArrayList<>(AdaptiveRolePool.select(good, Math.min(b.civilianSlots, civilians.size()),
                    r.profilePlayers, cfg.balanceRoleTags, new HashSet<>(cfg.balanceExcludedRoles),
                    game.getRoles().values().stream().map(role -> role.identifier().toString()).toList(),
                    r.balanceDiagnostics, cfg.adaptiveBalance));
            for (int i = 0; i < Math.min(Math.min(b.civilianSlots, civilians.size()), good.size()); i++)
                assign((class_3222) civilians.get(i), good.get(i));
            // Only the first shuffled vigilante is upgraded; any others stay vigilantes.
            if (!sheriffs.isEmpty()) assign((class_3222) sheriffs.getFirst(), "track_sheriff");
            // Trait pools
            ArrayList<UUID> players = new ArrayList<>(game.getRoles().keySet());
            Collections.shuffle(players);
            WorldModifierComponent mods = WorldModifierComponent.KEY.get(w);
            // Poison sense goes to the first traitSlots shuffled players. For example, traitSlots
            // 2 with 8 players marks two of them, both in the ledger and as world modifiers.
            for (int i = 0; i < Math.min(b.traitSlots, players.size()); i++) {
                r.person(players.get(i)).poisonSense = true;
                mods.addModifier(players.get(i), LastStopFiles.POISON_SENSE);
            }
            // Debtor candidates exclude unloaded players and anyone with a zero loan limit. The
            // list is reshuffled, so debtors are drawn independently and one player can hold both
            // traits.
            players.removeIf(id -> {
                var p = w.method_18470(id);
                return p == null || Factions.loanLimit(p) == 0;
            });
            Collections.shuffle(players);
            for (int i = 0; i < Math.min(b.traitSlots, players.size()); i++) {
                r.person(players.get(i)).debtor = true;
                mods.addModifier(players.get(i), LastStopFiles.DEBTOR);
            }
            // One sync after all modifiers are added, rather than one per player.
            mods.sync();
        }
        // Queued class commands apply after auto-assignment, so whatever they set is what the
        // final-role loop below sees.
        ClassCommands.applyNext(w, game);
        r.balanceDiagnostics.add("final roles=" + game.getRoles().entrySet().stream()
                .map(entry -> entry.getKey() + "=" + entry.getValue().identifier()).toList());
        // Every loaded player's ledger entry is set up from the final role, even when
        // auto-assignment is off.
        for (UUID id : game.getRoles().keySet())
            if (w.method_18470(id) instanceof class_3222 sp) {
                String assigned = Roles.id(game.getRole(sp));
                initialize(sp, assigned);
                // A scorpioner has every slot holding a revolver overwritten with
                // class_1799.field_8037 before give(), so it never keeps a revolver alongside its
                // kit.
                if (assigned.equals("scorpioner"))
                    for (int slot = 0; slot < sp.method_31548().method_5439(); slot++)
                        if (sp.method_31548().method_5438(slot).method_31574(WatheItems.REVOLVER)) sp.method_31548().method_5447(slot, class_1799.field_8037);
                give(sp);
                System.out.println("[laststopfiles] Round role: " + sp.method_5667() + " -> " + game.getRole(sp).identifier() + " / ledger=" + r.person(sp.method_5667()).role);
            }
        // Roles are synced once before the per-player refresh and Net sync below, so client data
        // follows the final roles.
        game.sync();
        for (UUID id : game.getRoles().keySet())
            if (w.method_18470(id) instanceof class_3222 sp) { sp.field_7512.method_7623(); Net.sync(sp); }
        save(w.method_8503());
    }

    /**
     * Compares only method_12832 of each role identifier, not the full identifier, against path.
     */
    private static boolean hasRole(GameWorldComponent g, String path) {
        return g.getRoles().values().stream().anyMatch(r -> r.identifier().method_12832().equals(path));
    }

    /**
     * Looks the id up in Roles.ALL and throws IllegalArgumentException for an unknown id before
     * anything changes. It then adds and syncs the role, resets the ledger entry, fires
     * ModdedRoleAssigned and sends the player the key role.laststopfiles.<id>.
     */
    public static void assign(class_3222 p, String id) {
        Role role = Roles.ALL.get(id);
        if (role == null) throw new IllegalArgumentException("Unknown role");
        GameWorldComponent g = GameWorldComponent.KEY.get(p.method_37908());
        g.addRole(p, role);
        g.sync();
        initialize(p, id);
        ModdedRoleAssigned.EVENT.invoker().assignModdedRole(p, role);
        p.method_43496(class_2561.method_43471("role.laststopfiles." + id));
    }

    /**
     * Resets the player's ledger budgets for role and does nothing without a round. Trio and
     * hoverboard state is torn down only when role differs from the one on record, so
     * re-initializing the same role keeps it. The loan limit is re-read on every call.
     */
    private static void initialize(class_3222 p, String role) {
        RoundState r = round(p.method_37908());
        if (r == null) return;
        RoundState.Person s = r.person(p.method_5667());
        BalanceProfile b = profile(r);
        if (!role.equals(s.role)) { TrioRoles.cleanup(p); HoverboardControl.leave(p); }
        RoleBudget.initialize(s, b, role);
        s.loanLimit = Factions.loanLimit(p);
    }

    /**
     * Hook for role changes from elsewhere. It does nothing without a round; otherwise it
     * re-initializes the entry, drops any carried body or channel, syncs and saves.
     */
    public static void roleChanged(class_3222 p, Role role) {
        RoundState r = round(p.method_37908());
        if (r != null) {
            initialize(p, Roles.id(role));
            dropCarry(p);
            Net.sync(p);
            save(p.method_5682());
        }
    }

    /**
     * Hands out the kit for the role stored in the ledger, not the game's role, so it must run
     * after initialize().
     */
    public static void give(class_3222 p) {
        RoundState r = round(p.method_37908());
        if (r == null) return;
        String role = r.person(p.method_5667()).role;
        class_1792 tool = switch (role) {
            case "scorpioner" -> Content.CASE;
            case "circuit_breaker" -> Content.REMOTE;
            case "gravedigger" -> Content.SHOVEL;
            case "life_physician" -> Content.SYRINGE;
            case "body_porter" -> Content.BAG;
            case "track_sheriff" -> Content.DISARM;
            default -> null;
        };
        if (tool != null) {
            RoundState.Person s = r.person(p.method_5667());
            // A life_physician who has already used the syringe gets the empty version instead, so
            // a repeated give cannot refill it.
            if (tool == Content.SYRINGE && s.syringeUsed) tool = Content.EMPTY_SYRINGE;
            grant(p, s, tool);
        }
        // track_sheriff also gets a revolver on top of its disarm tool. Every role, including
        // those with no tool, gets a ticket.
        if (role.equals("track_sheriff")) grant(p, r.person(p.method_5667()), WatheItems.REVOLVER);
        grant(p, r.person(p.method_5667()), Content.TICKET);
        TrioRoles.give(p); RescueItems.give(p); HoverboardControl.give(p);
    }

    /**
     * Records each item id in grantedItems. Only the first grant of an id for this ledger entry
     * reaches the inventory, so give() can run again after role drift without duplicating kit. The
     * first call marks the id even when the method_7379 check skips the insert.
     */
    private static void grant(class_3222 p, RoundState.Person s, class_1792 item) {
        String id = class_7923.field_41178.method_10221(item).toString();
        if (s.grantedItems.add(id) && !p.method_31548().method_7379(new class_1799(item)))
            p.method_31548().method_7394(new class_1799(item));
    }

    /**
     * Tear-down order matters. Every subsystem is handed round(w) before the ledger entry is
     * removed, because after removal round(w) can be null for a non-practice world. Carried bodies
     * and trio state are cleared for all players before tea, then this world's channels are
     * cancelled, clients synced, and the ledger saved without this round.
     */
    public static void finish(class_3218 w) {
        HoverboardControl.finish(w, round(w));
        for (var p : w.method_18456()) { dropCarry(p); TrioRoles.cleanup(p); }
        for (var p : w.method_18456()) TrioRoles.clearTea(p);
        BarMusic.clear(w, round(w));
        Shakers.clearRound(w, round(w));
        BanditWeaponItem.clear(w, round(w));
        Stations.reset(w, round(w));
        rounds.remove(w.method_27983().method_29177().toString());
        cancelChannels(w);
        for (var p : w.method_18456()) Net.sync(p);
        save(w.method_8503());
    }

    /**
     * On join, a player already locked out of revival is forced back into compensation. Players
     * with no ledger entry are left alone and are not synced.
     */
    public static void join(class_3222 p) {
        RoundState r = round(p.method_37908());
        if (r == null) return;
        RoundState.Person s = r.people.get(p.method_5667());
        if (s == null) return;
        if (s.revivalLocked) forceCompensation(p);
        Net.sync(p);
    }

    /**
     * Runs once per server tick for every world. Practice state is cleared wherever practice is
     * off. In an active game, any player whose game role differs from the ledger role is
     * re-initialized and re-kitted, which catches role changes made outside assign().
     */
    public static void tick(MinecraftServer server) {
        for (class_3218 w : server.method_3738()) {
            if (!Practice.enabled(w)) Practice.clear(w);
            RoundState r = round(w);
            if (r == null) continue;
            if (active(w)) {
                GameWorldComponent game = GameWorldComponent.KEY.get(w);
                for (var player : w.method_18456()) {
                    RoundState.Person person = r.people.get(player.method_5667());
                    if (person != null && !person.role.equals(Roles.id(game.getRole(player)))) {
                        initialize(player, Roles.id(game.getRole(player)));
                        give(player); Net.sync(player);
                    }
                }
            }
            // Practice rounds advance every tick without the active or paused gate and skip
            // compensation, death, revival and economy handling. The continue keeps the normal
            // path below from also running.
            if (Practice.enabled(w)) {
                r.tick++;
                RiderControl.tick(w, r); HoverboardControl.tick(w, r); tickChannels(w, r);
                tickBodies(w, r); tickTraps(w, r); tickCircuit(w, r); Stations.tick(w, r);
                TrioRoles.tick(w, r);
                if (r.tick % 5 == 0) w.method_18456().forEach(Net::sync);
                continue;
            }
            // Rider and hoverboard ticks run for any round present, even a paused or inactive one.
            RiderControl.tick(w, r); HoverboardControl.tick(w, r);
            // The round clock advances only while the game is active and not paused, so every
            // deadline stored as a tick value pauses with it.
            if (active(w) && !r.paused) {
                r.tick++;
                for (var e : r.people.entrySet()) {
                    RoundState.Person s = e.getValue();
                    var p = server.method_3760().method_14602(e.getKey());
                    // When the compensation deadline is reached, revival is locked once and
                    // compensation is applied now if the player is online. Offline players get it
                    // from join().
                    if (s.compensationDeadline >= 0 && r.tick >= s.compensationDeadline && !s.revivalLocked) {
                        s.revivalLocked = true;
                        if (p != null) forceCompensation(p);
                    }
                    if (p != null && p.method_37908() == w) {
                        boolean dead = GameFunctions.isPlayerEliminated(p);
                        // Catches deaths that were not reported through onDeath. It reuses the
                        // stored reason, or wathe:generic when that is empty.
                        if (dead && !s.eliminated) onDeath(p, class_2960.method_12829(s.deathReason.isEmpty() ? "wathe:generic" : s.deathReason));
                        // A player seen alive after being recorded as eliminated is restored in
                        // the ledger, and their body's delivery is cleared.
                        if (!dead && s.eliminated) {
                            s.eliminated = false;
                            RoundState.Body body = r.bodies.get(e.getKey());
                            if (body != null) body.delivered = false;
                        }
                        // A locked player who is alive again is killed again on every tick until
                        // they stay dead.
                        if (s.revivalLocked && !dead) forceCompensation(p);
                        // A scheduled rescue fires only if the player is still dead and not
                        // locked. rescueAt and markedBy are cleared first, so it runs once even if
                        // revive fails.
                        if (s.rescueAt >= 0 && r.tick >= s.rescueAt && dead && !s.revivalLocked) {
                            s.rescueAt = -1;
                            UUID medic = s.markedBy;
                            s.markedBy = null;
                            if (revive(p) && medic != null) {
                                RoundState.Person m = r.person(medic);
                                // The reviving medic now owes compensation. For example, at tick
                                // 1000 with medicCompensationSeconds 30 the deadline is 1000 + 30
                                // * 20 = 1600. An existing deadline is kept, so a second rescue
                                // does not extend it.
                                if (m.compensationDeadline < 0) m.compensationDeadline = r.tick + LastStopFiles.CONFIG.medicCompensationSeconds * 20L;
                                var mp = server.method_3760().method_14602(medic);
                                if (mp != null) mp.method_43496(class_2561.method_43471("message.laststopfiles.rescue_success"));
                            }
                        }
                        // Poison sense warns once per round, the first time Compat reports real
                        // poison.
                        if (s.poisonSense && !s.sensed && Compat.realPoison(p)) {
                            s.sensed = true;
                            p.method_43496(class_2561.method_43471("message.laststopfiles.poison_sense"));
                        }
                    }
                }
                tickChannels(w, r);
                tickBodies(w, r);
                tickTraps(w, r);
                tickCircuit(w, r);
                Stations.tick(w, r);
                TrioRoles.tick(w, r);
                // Clients sync every 5 round ticks while the round runs; otherwise each world
                // syncs every 10 server ticks.
                if (r.tick % 5 == 0) w.method_18456().forEach(Net::sync);
                EconomyService.invalidateMissing(w, r);
                TrioRoles.endIfWon(w);
            } else if (server.method_3780() % 10 == 0) w.method_18456().forEach(Net::sync);
        }
        // Periodic save every 200 server ticks, whatever the round state.
        if (server.method_3780() % 200 == 0) save(server);
    }

    /**
     * Records a death once per ledger entry, since the eliminated flag makes later calls return
     * early. It stamps the death tick on the person and on any tracked body, stores the reason and
     * drops a carried body. If a medic marked the player and revival is not locked, it schedules
     * the rescue medicRescueSeconds * 20 ticks ahead. The hoverboard is left even when no round
     * exists.
     */
    public static void onDeath(class_1657 p, class_2960 reason) {
        if (p instanceof class_3222 sp) HoverboardControl.leave(sp);
        RoundState r = round(p.method_37908());
        if (r == null) return;
        RoundState.Person s = r.person(p.method_5667());
        if (s.eliminated) return;
        if (p instanceof class_3222 dead) TrioRoles.cleanup(dead);
        s.eliminated = true;
        s.deathTick = r.tick;
        RoundState.Body recorded = r.bodies.get(p.method_5667());
        if (recorded != null) recorded.deathTick = r.tick;
        s.deathReason = reason == null ? "wathe:generic" : reason.toString();
        if (p instanceof class_3222 sp) dropCarry(sp);
        if (s.markedBy != null && !s.revivalLocked) s.rescueAt = r.tick + LastStopFiles.CONFIG.medicRescueSeconds * 20L;
    }

    /**
     * Applies a compensation death to a living player. forcedDeath lets allowDeath pass this kill
     * whatever truce, weapon lock or trio rule would apply, and the finally block clears it even
     * if killPlayer throws. If the player still survives, their game mode is switched and a body
     * entity is spawned at their position and facing.
     */
    private static void forceCompensation(class_3222 p) {
        if (GameFunctions.isPlayerAliveAndSurvival(p)) {
            PlayerPsychoComponent.KEY.get(p).stopPsycho();
            forcedDeath.set(p.method_5667());
            try { GameFunctions.killPlayer(p, true, null, LastStopFiles.COMPENSATION); } finally { forcedDeath.remove(); }
            if (GameFunctions.isPlayerAliveAndSurvival(p)) {
                p.method_7336(class_1934.field_9219);
                PlayerBodyEntity corpse = WatheEntities.PLAYER_BODY.method_5883(p.method_51469());
                if (corpse != null) {
                    corpse.setPlayerUuid(p.method_5667());
                    corpse.method_5808(p.method_23317(), p.method_23318(), p.method_23321(), p.method_36454(), 0);
                    p.method_51469().method_8649(corpse);
                    Compat.medicalReason(corpse);
                }
            }
            // eliminated is cleared first so onDeath does not return early; onDeath then records
            // the compensation reason and death tick.
            RoundState r = round(p.method_37908());
            if (r != null) {
                r.person(p.method_5667()).eliminated = false;
                onDeath(p, LastStopFiles.COMPENSATION);
            }
        }
    }

    /**
     * Per-thread UUID of the player whose death forceCompensation is forcing; it is set only
     * around the killPlayer call.
     */
    public static final ThreadLocal<UUID> forcedDeath = new ThreadLocal<>();

    /**
     * Refuses without a round or when revival is locked. If a body is tracked, the player is moved
     * to its entity, which is removed while Compat.restoringWallet is set, and the body loses its
     * delivery and carrier. The game mode is then switched back and the entry unmarked. Returns
     * true even when no body entity was found.
     */
    public static boolean revive(class_3222 p) {
        RoundState r = round(p.method_37908());
        if (r == null || r.person(p.method_5667()).revivalLocked) return false;
        RoundState.Person s = r.person(p.method_5667());
        RoundState.Body body = r.bodies.get(p.method_5667());
        if (body != null) {
            class_1297 entity = p.method_51469().method_14190(body.entity);
            if (entity != null) {
                p.method_5859(entity.method_23317(), entity.method_23318(), entity.method_23321());
                Compat.restoringWallet.set(true);
                try { entity.method_31472(); } finally { Compat.restoringWallet.remove(); }
            }
            body.delivered = false;
            body.carrier = null;
        }
        p.method_7336(class_1934.field_9215);
        p.method_6033(p.method_6063());
        s.eliminated = false;
        return true;
    }

    /**
     * Decides whether a death may go ahead. Forced compensation deaths always pass, and nothing is
     * blocked without a round. With no attacker, only TrioRoles decides. For knife or gun deaths,
     * a truce between the pair or a weapon lock on the attacker's held item blocks the death
     * before TrioRoles is asked.
     */
    public static boolean allowDeath(class_1657 victim, class_1657 attacker, class_2960 reason) {
        if (victim.method_5667().equals(forcedDeath.get())) return true;
        RoundState r = round(victim.method_37908());
        if (r == null) return true;
        if (attacker == null) return TrioRoles.allowDeath(victim, null, reason);
        boolean weapon = GameConstants.DeathReasons.KNIFE.equals(reason) || GameConstants.DeathReasons.GUN.equals(reason);
        if (weapon && r.truce(victim.method_5667(), attacker.method_5667())) return false;
        if (weapon && attacker instanceof class_3222 sp && weaponLocked(sp, sp.method_6047().method_7909())) return false;
        return TrioRoles.allowDeath(victim, attacker, reason);
    }

    /**
     * weaponLocks maps an item id to the round tick the lock lasts until. For example, a lock of
     * 500 blocks at tick 499 and allows at tick 500. A missing id defaults to 0, so it is never
     * locked.
     */
    public static boolean weaponLocked(class_3222 p, class_1792 item) {
        RoundState r = round(p.method_37908());
        return r != null && r.person(p.method_5667()).weaponLocks.getOrDefault(class_7923.field_41178.method_10221(item).toString(), 0L) > r.tick;
    }

    /**
     * The item types that weapon rules apply to: three base weapons plus both bandit weapon
     * classes.
     */
    public static boolean supportedWeapon(class_1792 i) {
        return i == WatheItems.KNIFE || i == WatheItems.REVOLVER || i == WatheItems.DERRINGER || i instanceof BanditWeaponItem || i instanceof BanditRevolverItem;
    }

    /**
     * Cancels the player's channel even outside a round, then releases any carried body. The body
     * entity is put back at the body's last saved coordinates, and both sides of the carry link
     * are cleared.
     */
    public static void dropCarry(class_3222 p) {
        channels.remove(p.method_5667());
        RoundState r = round(p.method_37908());
        if (r == null) return;
        RoundState.Person s = r.person(p.method_5667());
        if (s.carriedBody == null) return;
        RoundState.Body b = r.bodies.get(s.carriedBody);
        if (b != null) {
            class_1297 entity = p.method_51469().method_14190(b.entity);
            if (entity != null) { entity.method_5648(false); entity.method_5875(false); entity.method_5814(b.x, b.y, b.z); }
            b.carrier = null;
        }
        s.carriedBody = null;
    }

    /**
     * Scans every entity for player bodies whose owner has a ledger entry, skipping fake bodies. A
     * ledger body is created the first time one is seen.
     */
    private static void tickBodies(class_3218 w, RoundState r) {
        for (class_1297 entity : w.method_27909()) {
            if (!(entity instanceof PlayerBodyEntity body)) continue;
            UUID owner = body.getPlayerUuid();
            if (owner == null || !r.people.containsKey(owner) || Compat.fakeBody(body)) continue;
            RoundState.Body b = r.bodies.computeIfAbsent(owner, id -> {
                RoundState.Body x = new RoundState.Body();
                x.owner = id; x.entity = body.method_5667(); x.deathTick = r.person(owner).deathTick;
                x.x = body.method_23317(); x.y = body.method_23318(); x.z = body.method_23321(); return x;
            });
            // A different body entity for the same owner is adopted only once the recorded entity
            // is gone from the world. Adoption resets the position and every body flag except
            // everCounted.
            if (!b.entity.equals(body.method_5667())) {
                if (w.method_14190(b.entity) != null) continue;
                b.entity = body.method_5667();
                b.x = body.method_23317();
                b.y = body.method_23318();
                b.z = body.method_23321();
                b.buried = false;
                b.wardUntil = 0;
                b.deathTick = r.person(owner).deathTick;
                b.delivered = false;
                b.carrier = null;
                b.consumed = false;
            }
            // A vultured body is marked consumed and skips carry handling.
            if (Compat.vultured(body)) { b.consumed = true; continue; }
            if (b.carrier != null) {
                var carrier = w.method_8503().method_3760().method_14602(b.carrier);
                // If the carrier is offline, in another world or eliminated, the body is put back
                // at its last saved spot and the carry link is cleared on both sides.
                if (carrier == null || carrier.method_37908() != w || GameFunctions.isPlayerEliminated(carrier)) {
                    body.method_5648(false); body.method_5875(false); body.method_5814(b.x, b.y, b.z);
                    r.person(b.carrier).carriedBody = null; b.carrier = null; continue;
                }
                body.method_5648(true); body.method_5875(true); body.method_5814(carrier.method_23317(), carrier.method_23318(), carrier.method_23321());
                // The saved drop spot follows the carrier only while the carrier's block and the
                // block below pass the two block-state checks, so a dropped body returns to the
                // last such spot.
                class_2338 safe = carrier.method_24515();
                if (w.method_8320(safe).method_26215() && w.method_8320(safe.method_10074()).method_26216(w, safe.method_10074()))
                    { b.x = carrier.method_23317(); b.y = carrier.method_23318(); b.z = carrier.method_23321(); }
                // Entering the area of a station whose block still exists ends the carry and
                // places the body on top of the station. everCounted lets a body count toward
                // delivery only once, even if it is carried in again, while the porter still gets
                // the progress message each time.
                for (RoundState.Station st : r.stations) if (w.method_8320(new class_2338(st.x, st.y, st.z)).method_27852(Content.STATION)
                        && RoundState.inStation(carrier.method_24515().method_10263(), carrier.method_24515().method_10264(), carrier.method_24515().method_10260(), st)) {
                    UUID porter = b.carrier; dropCarry(carrier); body.method_5814(st.x + .5, st.y + 1, st.z + .5);
                    if (!b.everCounted) { b.everCounted = true; b.delivered = true; b.deliveredBy = porter; Stations.delivered(w, r, st); save(w.method_8503()); }
                    carrier.method_43496(class_2561.method_43469("message.laststopfiles.delivered", r.deliveredBy(porter), profile(r).porterGoal)); break;
                }
            }
        }
    }
    /**
     * Walks the traps with an iterator so expired or spent ones can be removed in place; a trap is
     * gone once r.tick reaches expires.
     */
    private static void tickTraps(class_3218 w, RoundState r) {
        var it = r.traps.iterator();
        while (it.hasNext()) {
            var t = it.next();
            if (r.tick >= t.expires) { it.remove(); continue; }
            if (t.furniture) {
                // Furniture traps act only on multiples of the spread interval, for example every
                // 40 ticks when it is 40. They vanish once no connected furniture is found below
                // them.
                if (r.tick % LastStopFiles.CONFIG.scorpionSpreadIntervalTicks != 0) continue;
                class_2338 support = class_2338.method_49637(t.x, t.y - 1, t.z);
                var connected = ScorpionFurniture.connected(w, support);
                if (connected.isEmpty()) { it.remove(); continue; }
                // A furniture trap can poison several players, each at most once via t.hit. It
                // skips its owner, killers, players not alive in survival and anyone already
                // poisoned.
                for (var p : w.method_18456()) if (!p.method_5667().equals(t.owner) && !Factions.killer(p)
                        && GameFunctions.isPlayerAliveAndSurvival(p) && !t.hit.contains(p.method_5667())
                        && ScorpionFurniture.exposed(p, connected)
                        && PlayerPoisonComponent.KEY.get(p).poisonTicks <= 0) {
                    PlayerPoisonComponent.KEY.get(p).setPoisonTicks(LastStopFiles.CONFIG.poisonSeconds * 20, t.owner); t.hit.add(p.method_5667()); trapNotice(w, r, t, p); save(w.method_8503()); }
                continue;
            }
            // A plain trap hits the first eligible player under 0.9 from its position by
            // method_5649 and is then removed. The break is needed because the trap is already
            // gone from the iterator.
            for (var p : w.method_18456()) if (!p.method_5667().equals(t.owner) && !Factions.killer(p) && GameFunctions.isPlayerAliveAndSurvival(p)
                    && PlayerPoisonComponent.KEY.get(p).poisonTicks <= 0
                    && p.method_5649(t.x, t.y, t.z) < 0.9) {
                PlayerPoisonComponent.KEY.get(p).setPoisonTicks(LastStopFiles.CONFIG.poisonSeconds * 20, t.owner);
                it.remove(); trapNotice(w, r, t, p); save(w.method_8503()); break;
            }
        }
    }

    /**
     * Notifies the trap owner of a hit only if they are online in this world. A scorpioner for
     * whom FieldRules.echo holds gets the echo message instead. Furniture victims also get their
     * own notice.
     */
    private static void trapNotice(class_3218 w, RoundState r, RoundState.Trap trap, class_3222 victim) {
        RoundState.Person hunter = r.person(trap.owner);
        boolean echo = hunter.role.equals("scorpioner") && FieldRules.echo(hunter, r.tick, LastStopFiles.CONFIG.trapEchoSeconds * 20);
        var owner = w.method_8503().method_3760().method_14602(trap.owner);
        if (owner != null && owner.method_37908() == w) {
            owner.method_7353(class_2561.method_43469(echo ? "message.laststopfiles.trap_echo" : "message.laststopfiles.trap_hit",
                    victim.method_5476(), LastStopFiles.CONFIG.trapEchoSeconds), true);
            owner.method_17356(class_3417.field_15204.comp_349(), class_3419.field_15248, .7F, 1.2F);
            Net.sync(owner);
        }
        if (trap.furniture) victim.method_7353(class_2561.method_43471("message.laststopfiles.furniture_poisoned"), true);
    }

    /**
     * Drives the blackout cycle that started at circuitStart. FieldRules.circuitPhase maps the age
     * in ticks to a phase, messages go out only when the phase changes, and phase 3 ends the
     * cycle.
     */
    private static void tickCircuit(class_3218 w, RoundState r) {
        if (r.circuitStart < 0) return;
        long age = r.tick - r.circuitStart;
        int dur = profile(r).blackoutSeconds * 20, gap = LastStopFiles.CONFIG.circuitGapSeconds * 20;
        int phase = FieldRules.circuitPhase(age, dur, gap);
        if (phase != r.circuitPhase) {
            r.circuitPhase = phase;
            if (phase == 1) w.method_18456().forEach(p -> p.method_43496(class_2561.method_43471("message.laststopfiles.power_return")));
            if (phase == 3) { r.circuitStart = -1; w.method_18456().forEach(p -> p.method_43496(class_2561.method_43471("message.laststopfiles.circuit_done"))); }
        }
        // Warns one second before the gap ends. For example, dur 600 and gap 200 warn at age 780;
        // with a gap under 20, the warning falls at age dur.
        if (age == dur + Math.max(0, gap - 20)) w.method_18456().forEach(p -> p.method_43496(class_2561.method_43471("message.laststopfiles.power_warning")));
    }

    /**
     * Three-state result: null when there is no round or no running circuit, otherwise true during
     * phases 0 and 2 unless the round is paused.
     */
    public static Boolean blackout(class_1937 w) {
        RoundState r = round(w);
        if (r == null || r.circuitStart < 0) return null;
        return !r.paused && (r.circuitPhase == 0 || r.circuitPhase == 2);
    }

    public static void cancelCircuit(class_1937 w) {
        RoundState r = round(w);
        // Phase -1 makes the next cycle's first phase register as a change.
        if (r != null) { r.circuitStart = -1; r.circuitPhase = -1; }
    }

    /**
     * True only in an active round, only for the body entity the ledger currently tracks for that
     * owner, and only while FieldRules.protectedBody holds at the current tick.
     */
    public static boolean bodyProtected(PlayerBodyEntity body) {
        RoundState r = round(body.method_37908());
        if (r == null || !active(body.method_37908()) || Compat.fakeBody(body)) return false;
        RoundState.Body b = r.bodies.get(body.getPlayerUuid());
        return b != null && body.method_5667().equals(b.entity) && FieldRules.protectedBody(b, r.tick);
    }

    public static boolean hasChannel(class_3222 p) { return channels.containsKey(p.method_5667()); }

    /**
     * Starts a timed action that ends ticks round ticks from now. It refuses without a round,
     * while paused, when Practice reports the world not running or the player not living, or when
     * a channel already exists. The player's position and the item are captured for the checks in
     * tickChannels.
     */
    public static boolean channel(class_3222 p, String action, UUID target,
                                  class_243 position, class_1792 item, int ticks) {
        RoundState r = round(p.method_37908());
        if (r == null || r.paused || !Practice.running(p.method_37908()) || !Practice.living(p)
                || channels.containsKey(p.method_5667())) return false;
        channels.put(p.method_5667(), new Channel(p.method_37908().method_27983().method_29177().toString(), action, target,
                position, item, p.method_19538(), r.tick + ticks));
        return true;
    }

    private record Channel(String world, String action, UUID target, class_243 position,
                           class_1792 item, class_243 origin, long end) {
    }

    /**
     * Each tick, a channel is cancelled if the player left, moved more than 0.2 from its origin by
     * method_5707, stopped using the item, switched item, or Abilities reports it invalid. When
     * the round clock reaches end, the channel is removed before Abilities.finish runs.
     */
    private static void tickChannels(class_3218 w, RoundState r) {
        var it = channels.entrySet().iterator();
        while (it.hasNext()) {
            var e = it.next(); var c = e.getValue();
            if (!c.world.equals(w.method_27983().method_29177().toString())) continue;
            var p = w.method_8503().method_3760().method_14602(e.getKey());
            if (p == null || p.method_37908() != w || !Practice.living(p) || p.method_5707(c.origin) > 0.2
                    || !p.method_6115() || !p.method_6030().method_31574(c.item) || !Abilities.channelValid(p, c.action, c.target, c.position)) {
                if (p != null) p.method_6021();
                it.remove();
                continue;
            }
            if (r.tick >= c.end) {
                it.remove();
                Abilities.finish(p, c.action, c.target, c.position);
                p.method_6021();
            }
        }
    }

    public static void cancelChannel(class_3222 p) { channels.remove(p.method_5667()); }
    /**
     * Removes every channel started in w, as part of round tear-down.
     */
    public static void cancelChannels(class_3218 w) {
        channels.entrySet().removeIf(e -> e.getValue().world.equals(w.method_27983().method_29177().toString()));
    }
    /**
     * Ledger file path; save() writes its temporary file beside it.
     */
    private static Path path(MinecraftServer s) {
        return s.method_27050(class_5218.field_24188).resolve("data/laststopfiles-rounds.json");
    }

    /**
     * Writes the whole ledger to a temporary file, then moves it over the real one, atomically
     * where the file system allows, so the real file is only ever replaced by a fully written one.
     * Any failure is only logged.
     */
    public static void save(MinecraftServer s) {
        try {
            Path p = path(s); Files.createDirectories(p.getParent());
            Path tmp = p.resolveSibling("laststopfiles-rounds.tmp");
            Files.writeString(tmp, GSON.toJson(rounds));
            try { Files.move(tmp, p, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE); }
            catch (AtomicMoveNotSupportedException e) { Files.move(tmp, p, StandardCopyOption.REPLACE_EXISTING); }
        } catch (Exception e) { System.err.println("[laststopfiles] Cannot save round ledger: " + e); }
    }

    /**
     * Replaces the in-memory ledger with the saved one; a missing file or a null parse keeps the
     * current map. Any read or parse failure is rethrown as IllegalStateException rather than
     * leaving the server with an empty ledger.
     */
    public static void load(MinecraftServer s) {
        try {
            Path p = path(s);
            if (Files.exists(p)) {
                Map<String, RoundState> loaded = GSON.fromJson(Files.readString(p), new TypeToken<Map<String, RoundState>>() {
                }.getType());
                if (loaded != null) {
                    rounds = loaded;
                    rounds.values().forEach(r -> {
                        // Repairs each loaded person: it is marked initialized, given a trio state
                        // if it has none, and gets loansUsed 1 when loanUsed is set but loansUsed
                        // is zero.
                        r.people.values().forEach(person -> { person.initialized = true;
                            if (person.trio == null) person.trio = new TrioState();
                            if (person.loanUsed && person.loansUsed == 0) person.loansUsed = 1; });
                        r.bodies.forEach((owner, body) -> {
                            // Bodies saved as buried are moved into registeredDead, and their
                            // buried flag is cleared.
                            if (body.buried) { r.registeredDead.add(owner); body.buried = false; }
                        });
                    });
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load round ledger safely", e);
        }
    }
}
