/*
 * Wires the mod into Fabric and the game framework at startup: it loads config, registers content,
 * roles and two modifiers, then hooks game, death, tick, lifecycle, connection, interaction and
 * command events. Most handlers hand off to Sessions, which keeps a RoundState per world. The
 * death handler writes into that state and the tick handler reads it later. Each interaction
 * callback tests its cases in a fixed order and returns on the first match, with riding checked
 * first. On server start, saved sessions and class commands are loaded; on stop, transient state
 * is cleared before sessions are saved.
 */
package dev.wellelor.laststopfiles;

import dev.doctor4t.wathe.api.event.AllowPlayerDeath;
import dev.doctor4t.wathe.api.event.GameEvents;
import dev.doctor4t.wathe.entity.PlayerBodyEntity;
import dev.wellelor.laststopfiles.core.RoundState;

import java.util.ArrayList;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.agmas.harpymodloader.Harpymodloader;
import org.agmas.harpymodloader.events.ModdedRoleAssigned;
import org.agmas.harpymodloader.events.ModifierAssigned;
import org.agmas.harpymodloader.modifiers.HMLModifiers;
import org.agmas.harpymodloader.modifiers.Modifier;

/**
 * Entry point for the Last Stop: Files mod; registers content, modifiers,
 * event handlers and commands.
 */
public final class LastStopFiles implements ModInitializer {
    /**
     * Namespace for every identifier built here and prefix of the startup log line.
     */
    public static final String ID = "laststopfiles";
    /**
     * Set as the first step of onInitialize, so it is null only before initialization runs.
     */
    public static Config CONFIG;
    /**
     * Filled in during initialization; the ModifierAssigned listener compares against this exact
     * instance with ==, so it must be the object returned by registerModifier.
     */
    public static Modifier POISON_SENSE;
    public static Modifier DEBTOR;
    public static final class_2960 COMPENSATION = class_2960.method_60655(ID, "medical_compensation");

    @Override
    public void onInitialize() {
        // Config is loaded before any registration call, so CONFIG is already set when those calls
        // run.
        CONFIG = Config.load();
        Roles.register();
        Content.register();
        TrioItems.register();
        RescueItems.register();
        HoverboardControl.register();
        Net.register();
        RoleShop.register();
        // Both modifiers are built with a colour, two empty lists and two false flags; the
        // instance that registerModifier returns is the one kept in the static field.
        POISON_SENSE = HMLModifiers.registerModifier(new Modifier(class_2960.method_60655(ID, "poison_sense"),
                0x9576BC, new ArrayList<>(), new ArrayList<>(), false, false));
        DEBTOR = HMLModifiers.registerModifier(new Modifier(class_2960.method_60655(ID, "debtor"),
                0xC9AD6A, new ArrayList<>(), new ArrayList<>(), false, false));
        // Every role in Roles.ALL and both modifiers get a maximum of zero here; the role caps are
        // set again after server start, following the load steps there.
        Roles.ALL.values().forEach(role -> Harpymodloader.setRoleMaximum(role, 0));
        Harpymodloader.MODIFIER_MAX.put(POISON_SENSE.identifier(), 0);
        Harpymodloader.MODIFIER_MAX.put(DEBTOR.identifier(), 0);
        // Sessions begin and finish only for server worlds; a client world is ignored.
        GameEvents.ON_FINISH_INITIALIZE.register((world, game) -> {
            if (world instanceof class_3218 w) Sessions.begin(w, game);
        });
        GameEvents.ON_FINISH_FINALIZE.register((world, game) -> {
            if (world instanceof class_3218 w) Sessions.finish(w);
        });
        // Role changes are forwarded only for server players.
        ModdedRoleAssigned.EVENT.register((player, role) -> {
            if (player instanceof class_3222 p) Sessions.roleChanged(p, role);
        });
        ModifierAssigned.EVENT.register((player, modifier) -> {
            // With no round in the player's world the assignment leaves no trace; otherwise flags
            // go on that player's Person record.
            RoundState r = Sessions.round(player.method_37908());
            if (r != null) {
                RoundState.Person p = r.person(player.method_5667());
                if (modifier == POISON_SENSE) p.poisonSense = true;
                // Debtor is set only when the faction loan limit is positive; with a limit of 0
                // the modifier is assigned but debtor stays false and no limit is stored.
                if (modifier == DEBTOR && Factions.loanLimit(player) > 0) {
                    p.debtor = true;
                    p.loanLimit = Factions.loanLimit(player);
                }
            }
        });
        // Sessions decides whether the death goes ahead; confirmedDeath runs only for allowed
        // deaths, and a refused death returns false with no state written.
        AllowPlayerDeath.EVENT.register((victim, killer, reason) -> {
            boolean allowed = Sessions.allowDeath(victim, killer, reason);
            if (allowed) TrioRoles.confirmedDeath(victim, killer);
            // The reason is kept for Sessions.tick, which records the death when it sees it.
            RoundState r = Sessions.round(victim.method_37908());
            // The containsKey check limits this to victims already in the round's people map; a
            // null reason or a missing round skips it.
            if (allowed && reason != null && r != null && r.people.containsKey(victim.method_5667())) r.person(victim.method_5667()).deathReason = reason.toString();
            return allowed;
        });
        // Runs at the start of every server tick, so deaths stored in the handler above are seen
        // on the next tick.
        ServerTickEvents.START_SERVER_TICK.register(Sessions::tick);
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            SprintStorage.verify();
            TavernBridge.verify();
            Sessions.load(server);
            ClassCommands.load(server);
            DevelopmentChecks.run(server);
            // Roles get the zero cap again after sessions, class commands and checks have loaded.
            Roles.ALL.values().forEach(role -> Harpymodloader.setRoleMaximum(role, 0));
        });
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // Shutdown order: transient network data, riders, then every online player leaves any
            // hoverboard, practice stops, and sessions are saved last.
            Net.clearTransient();
            RiderControl.stop(server);
            for (var p : server.method_3760().method_14571()) HoverboardControl.leave(p);
            Practice.stop(server);
            Sessions.save(server);
        });
        ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, base, taken, blocked) -> {
            // Only damage actually taken frees a rider; a fully blocked hit with taken 0 leaves
            // them riding.
            if (taken > 0 && entity instanceof class_3222 p && RiderControl.isRider(p)) RiderControl.release(p);
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // A leaving player is dropped from network tracking, rider and hoverboard control, and
            // any body they carry is let go.
            Net.forget(handler.field_14140.method_5667());
            RiderControl.release(handler.field_14140);
            HoverboardControl.leave(handler.field_14140);
            Sessions.dropCarry(handler.field_14140);
        });
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // Session state for the joining player is set up before Net.sync sends data to them.
            Sessions.join(handler.field_14140);
            Net.sync(handler.field_14140);
        });
        UseItemCallback.EVENT.register((player, world, hand) -> {
            // Riding players, shaker-bound items and locked weapons get the fail result; a record
            // held by a player in the bartender practice role goes to BarMusic; anything else
            // passes.
            if (RiderControl.isRider(player) || HoverboardControl.riding(player)) return class_1271.method_22431(player.method_5998(hand));
            if (Shakers.bound(player.method_5998(hand))) return class_1271.method_22431(player.method_5998(hand));
            if (player instanceof class_3222 p && BarMusic.record(p.method_5998(hand)) && Practice.role(p, "bartender")) return BarMusic.use(p, hand);
            if (player instanceof class_3222 p && Sessions.weaponLocked(p, p.method_5998(hand).method_7909())) return class_1271.method_22431(p.method_5998(hand));
            return class_1271.method_22430(player.method_5998(hand));
        });
        UseEntityCallback.EVENT.register((player, world, hand, entity, hit) -> {
            // Riding blocks all entity use; after that the held item decides, whether saddle, role
            // drink or ability item, before the body check.
            if (RiderControl.isRider(player) || HoverboardControl.riding(player)) return class_1269.field_5814;
            if (player.method_5998(hand).method_7909() instanceof RiderSaddleItem saddle && entity instanceof class_1309 t) return saddle.method_7847(player.method_5998(hand), player, t, hand);
            if (player.method_5998(hand).method_7909() instanceof RoleDrinkItem drink) return drink.method_7836(world, player, hand).method_5467();
            if (player.method_5998(hand).method_7909() instanceof AbilityItem ability && entity instanceof class_1309 living) return ability.method_7847(player.method_5998(hand), player, living, hand);
            if (player instanceof class_3222 p && entity instanceof PlayerBodyEntity body) {
                RoundState r = Sessions.round(world);
                if (r != null) {
                    var b = r.bodies.get(body.getPlayerUuid());
                    // A body that is already carried cannot be used by anyone else; an uncarried
                    // body or a missing round falls through to pass.
                    if (b != null && b.carrier != null) return class_1269.field_5814;
                }
            }
            return class_1269.field_5811;
        });
        // Attacks fail for server players who ride, have a bare attack refused by TrioRoles, hold
        // an ability or bandit weapon, or hold a locked weapon; any other attacker passes.
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hit) ->
                (player instanceof class_3222 p && (RiderControl.isRider(p) || HoverboardControl.riding(p) || TrioRoles.bareAttack(p, entity) || p.method_6047().method_7909() instanceof AbilityItem
                        || p.method_6047().method_7909() instanceof BanditWeaponItem || p.method_6047().method_7909() instanceof BanditRevolverItem
                        || Sessions.weaponLocked(p, p.method_6047().method_7909()))) ? class_1269.field_5814 : class_1269.field_5811);
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            if (RiderControl.isRider(player) || HoverboardControl.riding(player)) return class_1269.field_5814;
            if (player.method_5998(hand).method_7909() instanceof RoleDrinkItem drink) return drink.method_7836(world, player, hand).method_5467();
            if (player instanceof class_3222 p && BarMusic.record(p.method_5998(hand)) && Practice.role(p, "bartender")) {
                BarMusic.use(p, hand);
                return class_1269.field_5812;
            }
            if (player instanceof class_3222 p && Practice.enabled(world)
                    && p.method_5998(hand).method_31574(TrioItems.INGREDIENT) && !Shakers.isCup(world, hit.method_17777())) Shakers.adopt(p, hit.method_17777());
            // Cup clicks succeed on both sides; the client only forwards to clientInteraction, and
            // the server acts only in practice mode with the main hand, so the off-hand call does
            // nothing.
            if (Shakers.isCup(world, hit.method_17777())) {
                if (world.field_9236) Shakers.clientInteraction.accept(hit, hand);
                else if (Practice.enabled(world) && hand == class_1268.field_5808) Shakers.use((class_3222) player, hit.method_17777(), player.method_5998(hand));
                return class_1269.field_5812;
            }
            // A bound shaker item consumes block use even when no cup is targeted.
            if (Shakers.bound(player.method_5998(hand))) {
                if (world.field_9236) Shakers.clientInteraction.accept(hit, hand);
                return class_1269.field_5812;
            }
            if (player.method_5998(hand).method_7909() instanceof AbilityItem ability) return ability.method_7836(world, player, hand).method_5467();
            // Station blocks reject use only while a session is active in that world.
            return world.method_8320(hit.method_17777()).method_27852(Content.STATION) && Sessions.active(world) ? class_1269.field_5814 : class_1269.field_5811;
        });
        // Cups can never be broken; stations are protected only during an active session.
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) ->
                !Shakers.isCup(world, pos) && !(state.method_27852(Content.STATION) && Sessions.active(world)));
        // Three command groups are registered each time the dispatcher is built.
        CommandRegistrationCallback.EVENT.register((dispatcher, registry, environment) -> {
            AdminCommands.register(dispatcher);
            AccountCommands.register(dispatcher);
            Commands.register(dispatcher);
        });
        // orElseThrow makes initialization fail if no mod container with id wathe is present.
        System.out.println("[" + ID + "] Initialized roles, modifiers and administrator commands; Wathe " +
                FabricLoader.getInstance().getModContainer("wathe").orElseThrow().getMetadata().getVersion().getFriendlyString());
    }
}
