/*
 * Registers the "laststop" command tree. The bare command shows a help text. "mark" and "clue"
 * both call HoverboardControl.inspect, and "board" calls HoverboardControl.reclaim. "account"
 * reports the player's balance, credit, debt and remaining loans, and "refund" tries to refund one
 * of the round's orders. Both of the last two look up the round for the player's world and stop
 * with result 0 when there is none.
 */
package dev.wellelor.laststopfiles;

import com.mojang.brigadier.CommandDispatcher;

import dev.doctor4t.wathe.cca.PlayerShopComponent;
import dev.wellelor.laststopfiles.core.RoundState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class AccountCommands {
    public static void register(CommandDispatcher<class_2168> d) {
        // Each branch returns 1 on success and 0 otherwise, which Brigadier passes back as the
        // command result.
        d.register(class_2170.method_9247("laststop").executes(c -> {
            c.getSource().method_9226(() -> class_2561.method_43471("command.laststopfiles.account_help"), false);
            return 1;
        }).then(class_2170.method_9247("mark").executes(c -> HoverboardControl.inspect(c.getSource().method_9207()) ? 1 : 0))
                .then(class_2170.method_9247("clue").executes(c -> HoverboardControl.inspect(c.getSource().method_9207()) ? 1 : 0))
                .then(class_2170.method_9247("board").executes(c -> HoverboardControl.reclaim(c.getSource().method_9207()) ? 1 : 0))
                .then(class_2170.method_9247("account").executes(c -> {
                    class_3222 p = c.getSource().method_9207();
                    RoundState r = Sessions.round(p.method_37908());
                    if (r == null) {
                        c.getSource().method_9213(class_2561.method_43471("message.laststopfiles.no_round"));
                        return 0;
                    }
                    // person() creates a blank record if this player has none yet.
                    RoundState.Person s = r.person(p.method_5667());
                    // Remaining loans are clamped at zero, so a loan limit of 3 with 5 loans used
                    // shows 0, not -2.
                    c.getSource().method_9226(() -> class_2561.method_43469("command.laststopfiles.account", PlayerShopComponent.KEY.get(p).balance,
                            s.credit, s.debt, Math.max(0, Factions.loanLimit(p) - s.loansUsed)), false);
                    return 1;
                })).then(class_2170.method_9247("refund").executes(c -> {
                    class_3222 p = c.getSource().method_9207();
                    RoundState r = Sessions.round(p.method_37908());
                    // Unlike "account", this branch sends no message when there is no round.
                    if (r == null) {
                        return 0;
                    }
                    // newest orders are tried first
                    ArrayList<RoundState.Order> orders = new ArrayList<>(r.orders.values());
                    Collections.reverse(orders);
                    for (RoundState.Order o : orders) {
                        // An order is only refunded if refundableSlot finds a slot for it, and
                        // each attempt passes a newly generated random UUID. The first successful
                        // refund ends the loop.
                        if (EconomyService.refundableSlot(p, o) >= 0
                                && EconomyService.refund(p, UUID.randomUUID(), o.id)) {
                            c.getSource().method_9226(() -> class_2561.method_43471("command.laststopfiles.refunded"), false);
                            return 1;
                        }
                    }
                    // Reached when no order passes both checks, including when the round has no
                    // orders.
                    c.getSource().method_9213(class_2561.method_43471("message.laststopfiles.refund_unavailable"));
                    return 0;
                })));
    }
}
