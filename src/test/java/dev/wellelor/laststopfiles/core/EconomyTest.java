/*
 * Exercises the round economy on one RoundState and one player id. purchase splits a price across
 * credit, cash and a loan and records the order under its request id. income repays the owner's
 * order debt before anything is kept, refund returns value and repays that order's debt, and
 * ticketAmount and fee are plain arithmetic.
 */
package dev.wellelor.laststopfiles.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;
import org.junit.jupiter.api.Test;

class EconomyTest {
    final RoundState r = new RoundState();
    final UUID me = UUID.randomUUID();

    /**
     * Sets up a debtor with one loan slot and the given credit, the state every loan case below
     * starts from.
     */
    RoundState.Person debtor(int credit) {
        var p = r.person(me);
        p.debtor = true;
        p.loanLimit = 1;
        p.credit = credit;
        return p;
    }

    /**
     * Always buys one crowbar with a loan cap of 20; only the request id, price, wallet and
     * contract flag vary.
     */
    RoundState.Order buy(UUID request, int price, int wallet, boolean contract) {
        return Economy.purchase(r, request, me, "wathe:crowbar", 1, price, wallet, 20, contract);
    }

    @Test
    void purchasePaysCreditThenCashThenALoanOnlyWithinTheLoanRules() {
        var p = debtor(30);
        UUID req = UUID.randomUUID();
        assertNull(buy(req, 100, 50, false), "a loan needs a formal contract");
        // A refused purchase does not mark its request as executed, which lets the same id succeed
        // on the next line.
        assertFalse(r.executed.contains(req), "a refused request may be retried");
        var o = buy(req, 100, 50, true);
        // Worked split of 100: credit 30 goes first, then all 50 of cash, and the remaining 20 is
        // a loan, which becomes both the order's and the person's debt.
        assertEquals(List.of(30, 50, 20, 20), List.of(o.credit, o.cash, o.loan, o.remainingDebt));
        assertEquals(List.of(0, 20, 1), List.of(p.credit, p.debt, p.loansUsed));
        assertSame(o, r.orders.get(req));
        // The same request id is refused again even for a smaller price.
        assertNull(buy(req, 10, 50, true), "a request runs once");

        p.debt = 0;
        assertNull(buy(UUID.randomUUID(), 100, 80, true), "loan slots used up");
        p.loanLimit = 2;
        p.debt = 1;
        assertNull(buy(UUID.randomUUID(), 100, 80, true), "debt still open");
        p.debt = 0;
        // With 79 in cash the loan would be 100 - 79 = 21, one over the cap of 20.
        assertNull(buy(UUID.randomUUID(), 100, 79, true), "loan 21 over cap 20");
        p.debtor = false;
        assertNull(buy(UUID.randomUUID(), 100, 80, true), "not a debtor");
        assertNotNull(buy(UUID.randomUUID(), 100, 100, false), "cash alone needs no loan rights");

        p.credit = 150;
        o = buy(UUID.randomUUID(), 100, 0, false);
        // Credit of 150 covers the whole price of 100, leaving 50 credit and needing no cash or
        // loan.
        assertEquals(List.of(100, 0, 0, 50), List.of(o.credit, o.cash, o.loan, p.credit));
        assertNull(buy(UUID.randomUUID(), 0, 100, false));
        // A price of 0 above and a quantity of 0 here are both refused.
        assertNull(Economy.purchase(r, UUID.randomUUID(), me, "x", 0, 10, 100, 20, false));
    }

    @Test
    void incomeRepaysDebtFirstAcrossTheOwnersOrdersInPurchaseOrder() {
        var p = r.person(me);
        p.debt = 30;
        var other = order(UUID.randomUUID(), 5);
        var a = order(me, 10);
        var b = order(me, 20);
        // Of income 15, a's 10 is cleared first and then 5 goes to b, so all 15 repays debt and
        // none is kept; the other owner's order is untouched.
        assertEquals(new Economy.Income(15, 15, 0), Economy.income(r, me, 15));
        assertEquals(List.of(0, 15, 5, 15), List.of(a.remainingDebt, b.remainingDebt, other.remainingDebt, p.debt));
        // Of 50, 15 finishes b and the person's debt, and the other 35 is kept.
        assertEquals(new Economy.Income(50, 15, 35), Economy.income(r, me, 50));
        assertEquals(List.of(0, 0), List.of(b.remainingDebt, p.debt));
        // Negative income is passed through as kept and touches no debt.
        assertEquals(new Economy.Income(-5, 0, -5), Economy.income(r, me, -5));
    }

    /**
     * Stores the order under a fresh random request id, so only its owner and debt matter to
     * income.
     */
    RoundState.Order order(UUID owner, int debt) {
        var o = new RoundState.Order();
        o.owner = owner;
        o.remainingDebt = debt;
        r.orders.put(UUID.randomUUID(), o);
        return o;
    }

    @Test
    void refundGoesToCreditFirstRepaysTheOrdersDebtAndHappensOnce() {
        var p = debtor(30);
        UUID id = UUID.randomUUID();
        var o = buy(id, 100, 50, true);
        Economy.income(r, me, 5);
        assertNull(Economy.refund(r, id, me, id, 100), "request id already executed");
        assertNull(Economy.refund(r, UUID.randomUUID(), UUID.randomUUID(), id, 100), "not the owner");
        assertNull(Economy.refund(r, UUID.randomUUID(), me, id, 101), "more than the price");
        assertNull(Economy.refund(r, UUID.randomUUID(), me, id, 0));
        assertNull(Economy.refund(r, UUID.randomUUID(), me, UUID.randomUUID(), 100), "unknown order");
        o.invalidated = true;
        assertNull(Economy.refund(r, UUID.randomUUID(), me, id, 100), "used or lost item");
        o.invalidated = false;
        // Worked refund: after the purchase with a loan of 20 and income of 5, 15 of debt is left;
        // of the 100, 15 repays it, 30 restores the credit spent, and the other 55 makes up the
        // rest.
        assertEquals(new Economy.Refund(15, 55, 30), Economy.refund(r, UUID.randomUUID(), me, id, 100));
        assertEquals(List.of(0, 30, 0), List.of(p.debt, p.credit, o.remainingDebt));
        assertNull(Economy.refund(r, UUID.randomUUID(), me, id, 100), "already refunded");
    }

    @Test
    void ticketTakesAFifthOfTheWalletUpToMaxAndTheFeeIsAQuarter() {
        // A fifth of 120 is 24, capped by the maximum of 20; a fifth of 50 is 10.
        assertEquals(20, Economy.ticketAmount(120, 20));
        assertEquals(10, Economy.ticketAmount(50, 20));
        assertEquals(0, Economy.ticketAmount(-50, 20));
        assertEquals(0, Economy.ticketAmount(50, -1));
        // A quarter of 7 rounds down to 1.
        assertEquals(1, Economy.fee(7));
        assertEquals(0, Economy.fee(-8));
    }
}
