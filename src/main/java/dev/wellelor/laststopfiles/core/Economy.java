/*
 * Moves money between a round's people and their orders: purchase pays from credit, then cash,
 * then a loan; income repays loans before adding the rest; refund returns credit and pays down the
 * order's debt first. The request UUID kept in the round's executed set lets purchase and refund
 * run at most once per request.
 */
package dev.wellelor.laststopfiles.core;

import java.util.UUID;

public final class Economy {
    private Economy() {
    }

    public record Income(int amount, int repaid, int added) {
    }

    public record Refund(int repaid, int returnedCash, int returnedCredit) {
    }

    /**
     * Example: with debt 30, income 50 repays 30 and adds 20; zero or negative amounts pass
     * through untouched.
     */
    public static Income income(RoundState r, UUID who, int amount) {
        if (amount <= 0) {
            return new Income(amount, 0, amount);
        }
        RoundState.Person p = r.person(who);
        int paid = Math.min(amount, p.debt);
        int left = paid;
        // The repaid amount is spread over the owner's orders in purchase order.
        for (RoundState.Order o : r.orders.values())
            if (who.equals(o.owner)) {
                int part = Math.min(o.remainingDebt, left);
                o.remainingDebt -= part;
                left -= part;
            }
        p.debt -= paid;
        return new Income(amount, paid, amount - paid);
    }

    public static RoundState.Order purchase(RoundState r, UUID request, UUID who, String item, int count,
                                            int price, int wallet, int cap, boolean formalContract) {
        // A request id already executed returns null, so a repeated request cannot buy twice.
        if (price <= 0 || count <= 0 || wallet < 0 || r.executed.contains(request)) {
            return null;
        }
        RoundState.Person p = r.person(who);
        // Example: price 100, credit 30, wallet 50 gives credit 30, cash 50, loan 20; the wallet
        // itself is not changed here.
        int credit = Math.min(p.credit, price);
        int cash = Math.min(wallet, price - credit);
        int loan = price - credit - cash;
        // A loan needs a formal contract, the debtor flag, no current debt, an unused loan slot
        // and a size within cap.
        if (loan > 0 && (!formalContract || !p.debtor || p.debt > 0 || p.loansUsed >= p.loanLimit || loan > cap)) {
            return null;
        }
        RoundState.Order o = new RoundState.Order();
        o.id = request;
        o.owner = who;
        o.item = item;
        o.count = count;
        o.price = price;
        o.credit = credit;
        o.cash = cash;
        o.loan = loan;
        o.remainingDebt = loan;
        p.credit -= credit;
        p.debt += loan;
        if (loan > 0) {
            p.loanUsed = true;
            p.loansUsed++;
        }
        r.orders.put(request, o);
        r.executed.add(request);
        return o;
    }

    public static Refund refund(RoundState r, UUID request, UUID who, UUID orderId, int amount) {
        RoundState.Order o = r.orders.get(orderId);
        if (r.executed.contains(request) || o == null || !who.equals(o.owner) || o.refunded || o.invalidated
                || amount <= 0 || amount > o.price) {
            return null;
        }
        // Example: order credit 30, remaining debt 20, refund 100 gives 30 credit back, 20 repaid
        // and 50 cash returned.
        int credit = Math.min(o.credit, amount);
        int cash = amount - credit;
        int paid = Math.min(o.remainingDebt, cash);
        RoundState.Person p = r.person(who);
        p.debt -= paid;
        p.credit += credit;
        o.remainingDebt -= paid;
        o.refunded = true;
        r.executed.add(request);
        return new Refund(paid, cash - paid, credit);
    }

    public static int awardCredit(RoundState.Person p, int amount, int cap) {
        // Example: cap 50, already earned 40, amount 25 gives 10.
        int reward = Math.min(Math.max(0, amount), Math.max(0, cap - p.creditEarned));
        p.credit += reward;
        p.creditEarned += reward;
        return reward;
    }

    public static int ticketCooldown(RoundState.Person p, BalanceProfile profile) {
        return profile.ticketCooldown;
    }

    public static int ticketAmount(int wallet, int max) {
        // A fifth of the wallet, capped at max: wallet 120 with max 20 gives 20.
        return Math.min(Math.max(wallet, 0) / 5, Math.max(max, 0));
    }

    public static int fee(int gross) {
        return Math.max(gross, 0) / 4;
    }
}
