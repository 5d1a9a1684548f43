/*
 * Registers the admin-only "laststopadmin" command tree with Brigadier: the bare root prints a
 * help text, and the subcommands list roles, set a player's role now or for the next round, clear
 * or inspect scheduled roles, pause the round and reload the config. Role lookup, display and
 * scheduled roles all go through ClassCommands, while round state and client syncing go through
 * Sessions and Net. Each handler returns a count of affected items, or 0 when it rejects the
 * input.
 */
package dev.wellelor.laststopfiles;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import dev.doctor4t.wathe.api.Role;
import dev.doctor4t.wathe.api.WatheRoles;
import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.doctor4t.wathe.game.GameFunctions;
import dev.wellelor.laststopfiles.core.RoundState;

import java.util.Collection;
import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2232;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

public final class AdminCommands {
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The requires predicate sits on the root, so it gates every subcommand attached below it
        // as well.
        LiteralArgumentBuilder<class_2168> root = class_2170.method_9247("laststopadmin").requires(s -> s.method_9259(2));
        root.executes(c -> { c.getSource().method_9226(() -> class_2561.method_43471("command.laststopfiles.help"), false); return 1; });

        root.then(class_2170.method_9247("roles").executes(c -> {
            // Duplicate identifiers are listed once and in alphabetical order, and the returned
            // count is that distinct count, so an empty registry prints nothing and returns 0.
            List<String> ids = WatheRoles.ROLES.stream().map(r -> r.identifier().toString()).distinct().sorted().toList();
            class_5250 list = class_2561.method_43473();
            for (String id : ids) {
                // A line break is added only once the list already has content, so entries are
                // separated without a leading break.
                if (!list.method_10855().isEmpty()) list.method_27693("\n");
                list.method_10852(ClassCommands.display(id));
            }
            c.getSource().method_9226(() -> list, false);
            return ids.size();
        }));

        // The "current" and "next" subtrees are built identically, and each lambda captures its
        // action to pick the branch and the message key at run time.
        for (String action : new String[] { "current", "next" }) {
            root.then(class_2170.method_9247(action).then(class_2170.method_9244("players", class_2186.method_9308()).then(class_2170.method_9244("role", class_2232.method_9441()).suggests((c, b) -> {
                // Suggestions are filtered by the typed prefix, so typing "ab" offers only ids
                // starting with "ab", each shown with its display text.
                WatheRoles.ROLES.stream().map(r -> r.identifier().toString()).distinct().sorted().filter(id -> id.startsWith(b.getRemaining())).forEach(id -> b.suggest(id, ClassCommands.display(id)));
                return b.buildFuture();
            }).executes(c -> {
                String id = class_2232.method_9443(c, "role").toString();
                Role role = ClassCommands.find(id);
                // An unparseable or unregistered id fails the whole command before any player is
                // touched.
                if (role == null) { c.getSource().method_9213(class_2561.method_43469("command.laststopfiles.unknown_role", id)); return 0; }
                int changed = 0;
                for (class_3222 player : class_2186.method_9312(c, "players")) {
                    GameWorldComponent game = GameWorldComponent.KEY.get(player.method_37908());
                    if (action.equals("current")) {
                        // Setting the current role needs an active session in the player's world,
                        // an existing entry in the game's role map, and a living survival player;
                        // anyone failing these gets an error, is skipped and is not counted.
                        if (!Sessions.active(player.method_37908()) || !game.getRoles().containsKey(player.method_5667()) || !GameFunctions.isPlayerAliveAndSurvival(player)) {
                            c.getSource().method_9213(class_2561.method_43469("command.laststopfiles.inactive_player", player.method_5477())); continue;
                        }
                        ClassCommands.setCurrent(player, role);
                    } else {
                        // Scheduling does no such checks, because the role is stored by UUID and
                        // only applied later by ClassCommands.applyNext.
                        ClassCommands.schedule(player, role);
                    }
                    changed++;
                    c.getSource().method_9226(() -> class_2561.method_43469("command.laststopfiles." + (action.equals("current") ? "setcurrent" : "setnext"), player.method_5477(), ClassCommands.display(role)), true);
                }
                // The result counts only the players actually changed, so a mixed selection can
                // partly succeed.
                return changed;
            }))));
        }
        root.then(class_2170.method_9247("clear-next").then(class_2170.method_9244("players", class_2186.method_9308()).executes(c -> {
            int changed = 0;
            for (class_3222 player : class_2186.method_9312(c, "players")) {
                // Only players who had a scheduled role add to the count, but every selected
                // player gets the "cleared" message.
                if (ClassCommands.clear(player)) changed++;
                c.getSource().method_9226(() -> class_2561.method_43469("command.laststopfiles.cleared", player.method_5477()), true);
            }
            return changed;
        })));
        root.then(class_2170.method_9247("inspect").then(class_2170.method_9244("players", class_2186.method_9308()).executes(c -> {
            Collection<class_3222> players = class_2186.method_9312(c, "players");
            for (class_3222 player : players) {
                Role role = GameWorldComponent.KEY.get(player.method_37908()).getRole(player);
                String next = ClassCommands.scheduled(player.method_5667());
                // A missing current role or an empty schedule is shown as "-".
                c.getSource().method_9226(() -> class_2561.method_43469("command.laststopfiles.inspect", player.method_5477(), role == null ? class_2561.method_43470("-") : ClassCommands.display(role), next == null ? class_2561.method_43470("-") : ClassCommands.display(next)), false);
            }
            return players.size();
        })));
        root.then(class_2170.method_9247("pause").then(class_2170.method_9244("paused", BoolArgumentType.bool()).executes(c -> {
            RoundState round = Sessions.round(c.getSource().method_9225());
            // The round is looked up for the world of the command source, and without one nothing
            // changes.
            if (round == null) { c.getSource().method_9213(class_2561.method_43471("message.laststopfiles.no_round")); return 0; }
            round.paused = BoolArgumentType.getBool(c, "paused");
            Sessions.save(c.getSource().method_9211());
            // Only players in the source's own world are synced, unlike reload, which syncs every
            // world.
            c.getSource().method_9225().method_18456().forEach(Net::sync);
            c.getSource().method_9226(() -> class_2561.method_43469("command.laststopfiles.paused", round.paused), true);
            return 1;
        })));
        root.then(class_2170.method_9247("reload").executes(c -> {
            // The global config is replaced outright, and the success message reports the role
            // registry size, not anything read from the config.
            LastStopFiles.CONFIG = Config.load();
            for (class_3218 world : c.getSource().method_9211().method_3738()) world.method_18456().forEach(Net::sync);
            c.getSource().method_9226(() -> class_2561.method_43469("command.laststopfiles.reloaded", WatheRoles.ROLES.size()), true);
            return 1;
        }));
        dispatcher.register(root);
    }
}
