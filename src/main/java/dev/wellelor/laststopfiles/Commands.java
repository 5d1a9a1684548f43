/*
 * Builds one Brigadier command tree under the literal "laststop" and registers it with the given
 * dispatcher. Most branches look up the round for a world through Sessions and either report on
 * it, change it, or pass the work to EconomyService, Trade or Stations. Round state lives in
 * Sessions and is shared by all branches; pause changes it and then saves, assign changes it and
 * then gives. The pause, assign and stations branches add a requires predicate that is checked on
 * the command source.
 */
package dev.wellelor.laststopfiles;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import dev.wellelor.laststopfiles.core.RoundState;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2232;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Registers the /laststop command tree. Each branch returns 1 on success and 0 when nothing was
 * done (stations returns the number of stations listed), so a missing round is a failed command
 * rather than an error.
 */
public final class Commands {
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // Every then call hangs a sibling branch off the root literal, so the subcommands are
        // independent of one another.
        dispatcher.register(class_2170.method_9247("laststop")
            .then(class_2170.method_9247("status").executes(ctx -> {
                class_3222 player = ctx.getSource().method_9207();
                RoundState round = Sessions.round(player.method_37908());
                // Without a round the caller gets a message and the command fails with 0 instead
                // of throwing.
                if (round == null) { player.method_43496(class_2561.method_43471("message.laststopfiles.no_round")); return 0; }
                // In the status reply a negative deadline shows 0, and otherwise remaining ticks
                // are clamped at 0 and divided by 20 in integer math, so a deadline of 1200 at
                // tick 800 shows 20, and 19 ticks left shows 0.
                RoundState.Person person = round.person(player.method_5667());
                // remaining compensation time is shown in seconds (20 ticks per second)
                player.method_43496(class_2561.method_43469("message.laststopfiles.status", person.debt, person.credit, person.compensationDeadline < 0L ? 0L : Math.max(0L, person.compensationDeadline - round.tick) / 20L));
                return 1;
            }))
            .then(class_2170.method_9247("buy").then(class_2170.method_9244("item", class_2232.method_9441()).executes(ctx -> EconomyService.buy(ctx.getSource().method_9207(), UUID.randomUUID(), class_2232.method_9443(ctx, "item").toString()) ? 1 : 0)))
            .then(class_2170.method_9247("refund").then(class_2170.method_9244("order", StringArgumentType.word()).executes(ctx -> {
                // a malformed order id fails the command instead of throwing
                try { return EconomyService.refund(ctx.getSource().method_9207(), UUID.randomUUID(), UUID.fromString(StringArgumentType.getString(ctx, "order"))) ? 1 : 0; } catch (IllegalArgumentException e) { return 0; }
            })))
            .then(class_2170.method_9247("accept").executes(ctx -> {
                class_3222 player = ctx.getSource().method_9207();
                RoundState round = Sessions.round(player.method_37908());
                // Invites are keyed by the invitee's UUID, and the invite's from field names the
                // player whose trade is accepted.
                RoundState.Invite invite = round == null ? null : round.invites.get(player.method_5667());
                return invite != null && Trade.accept(player, invite.from) ? 1 : 0;
            }))
            .then(class_2170.method_9247("pause").requires(src -> src.method_9259(2)).then(class_2170.method_9244("paused", BoolArgumentType.bool()).executes(ctx -> {
                // The round is taken from the source's world rather than a player's, and the
                // server is saved right after the flag is set so the change is persisted.
                RoundState round = Sessions.round(ctx.getSource().method_9225()); if (round == null) return 0; round.paused = BoolArgumentType.getBool(ctx, "paused"); Sessions.save(ctx.getSource().method_9211()); return 1; })))
            .then(class_2170.method_9247("assign").requires(src -> src.method_9259(2)).then(class_2170.method_9244("player", class_2186.method_9305()).then(class_2170.method_9244("role", StringArgumentType.word()).suggests((ctx, b) -> { Roles.ALL.keySet().forEach(b::suggest); return b.buildFuture(); }).executes(ctx -> {
                // Role suggestions come from Roles.ALL, but any typed word is passed to
                // Sessions.assign unchecked, and give always runs after assign.
                class_3222 player = class_2186.method_9315(ctx, "player");
                if (Sessions.round(player.method_37908()) == null) return 0;
                Sessions.assign(player, StringArgumentType.getString(ctx, "role")); Sessions.give(player); return 1;
            }))))
            .then(class_2170.method_9247("stations").requires(src -> src.method_9259(2)).executes(ctx -> { List<RoundState.Station> stations = Stations.list(ctx.getSource().method_9225()); ctx.getSource().method_9226(() -> class_2561.method_43470(Net.GSON.toJson(stations)), false); return stations.size(); })));
    }
}
