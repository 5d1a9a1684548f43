/*
 * Runs a two-step ticket exchange between players. invite records a pending offer on the round,
 * keyed by the recipient. accept later uses that offer to move money from the accepting player to
 * the inviter. Both steps re-check the round state, the players' positions and the inviter's
 * ticket allowance, because any of these can change between the two calls. Practice rounds end in
 * a truce only, while real rounds charge a fee, withhold the inviter's debt, start the ticket
 * cooldown and mark the pair as having traded.
 */
package dev.wellelor.laststopfiles;

import dev.doctor4t.wathe.cca.PlayerShopComponent;
import dev.wellelor.laststopfiles.core.BalanceProfile;
import dev.wellelor.laststopfiles.core.Economy;
import dev.wellelor.laststopfiles.core.RoundState;

import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class Trade {
    public static boolean invite(class_3222 from, class_3222 to) {
        RoundState r = Sessions.round(from.method_37908());
        // Any failed check rejects the invite with false and changes nothing. The value 9 bounds
        // the check between the two players, and the sender must be holding Content.TICKET.
        if (r == null || r.paused || !Practice.running(from.method_37908()) || to == from || to.method_37908() != from.method_37908() || !Practice.living(from) || !Practice.living(to)
                || from.method_5858(to) > 9 || !from.method_6057(to)
                || !from.method_6047().method_31574(Content.TICKET)) {
            return false;
        }
        RoundState.Person p = r.person(from.method_5667());
        if (p.ticketLeft <= 0 || r.tick < p.ticketReady
                || r.tradedPairs.contains(RoundState.pair(from.method_5667(), to.method_5667()))) {
            return false;
        }
        // Invites are keyed by the recipient, so a player has at most one pending offer. A live
        // offer blocks new senders, while an expired one is simply overwritten.
        RoundState.Invite prior = r.invites.get(to.method_5667());
        if (prior != null && prior.expires > r.tick) return false;
        RoundState.Invite i = new RoundState.Invite();
        i.from = from.method_5667();
        i.to = to.method_5667();
        // Seconds are converted to ticks at 20 per second, so a 10-second window expires 200 ticks
        // from now.
        i.expires = r.tick + LastStopFiles.CONFIG.tradeConfirmSeconds * 20L;
        r.invites.put(i.to, i);
        to.method_43496(class_2561.method_43469("message.laststopfiles.invite", from.method_5477(), LastStopFiles.CONFIG.tradeConfirmSeconds));
        from.method_7353(class_2561.method_43469("message.laststopfiles.ticket_sent", to.method_5476()), true);
        Net.sync(to);
        return true;
    }

    public static boolean accept(class_3222 to, UUID fromId) {
        RoundState r = Sessions.round(to.method_37908());
        if (r == null || r.paused || !Practice.running(to.method_37908())) return false;
        RoundState.Invite i = r.invites.get(to.method_5667());
        class_3222 from = to.method_5682().method_3760().method_14602(fromId);
        // The invite must be unexpired and from fromId. The inviter must also be found, be in the
        // same world, pass the same bound of 9 and be living.
        if (i == null || !i.from.equals(fromId) || i.expires <= r.tick || from == null || from.method_37908() != to.method_37908() || from.method_5858(to) > 9 || !Practice.living(from) || !Practice.living(to)) {
            return false;
        }

        RoundState.Person p = r.person(fromId);
        BalanceProfile b = Sessions.profile(r);
        String pair = RoundState.pair(fromId, to.method_5667());
        // These checks are repeated because the inviter may have spent a ticket on someone else
        // since sending the invite.
        if (p.ticketLeft <= 0 || r.tick < p.ticketReady || r.tradedPairs.contains(pair)) return false;
        // Practice trades grant only the truce. No ticket is spent and the pair is not recorded,
        // so the two players can trade again.
        if (Practice.enabled(to.method_37908())) {
            r.truces.put(pair, r.tick + LastStopFiles.CONFIG.truceSeconds * 20L);
            r.invites.remove(to.method_5667());
            from.method_43496(class_2561.method_43470("Practice: truce accepted; no money transferred."));
            Net.sync(to);
            Net.sync(from);
            return true;
        }

        PlayerShopComponent payer = PlayerShopComponent.KEY.get(to), receiver = PlayerShopComponent.KEY.get(from);
        int gross = Economy.ticketAmount(payer.balance, b.ticketMax);
        if (gross <= 0 || payer.balance < gross) return false;
        int fee = Economy.fee(gross);
        // the receiver's outstanding debt is withheld from the payout
        int added = gross - fee - Math.min(gross - fee, p.debt);
        int nextReceiver;
        // An overflow returns false before any balance, income or round field is touched, so a
        // refused accept leaves everything unchanged.
        try {
            nextReceiver = Math.addExact(receiver.balance, added);
        } catch (ArithmeticException e) {
            return false;
        }
        Economy.income(r, fromId, gross - fee);
        payer.balance -= gross;
        receiver.balance = nextReceiver;
        p.ticketLeft--;
        p.ticketReady = r.tick + Economy.ticketCooldown(p, b) * 20L;
        r.tradedPairs.add(pair);
        r.truces.put(pair, r.tick + LastStopFiles.CONFIG.truceSeconds * 20L);
        r.invites.remove(to.method_5667());
        payer.sync();
        receiver.sync();
        to.method_43496(class_2561.method_43469("message.laststopfiles.ticket_paid", gross, fee));
        from.method_43496(class_2561.method_43469("message.laststopfiles.ticket_received", gross - fee));
        Net.sync(to);
        Net.sync(from);
        Sessions.save(to.method_5682());
        return true;
    }
}
