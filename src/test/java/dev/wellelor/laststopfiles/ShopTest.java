/*
 * Tests the mod's purchase, loan, income and refund rules, and the per-role filtering of Wathe's
 * shop entries. Purchases go in through three paths: /laststop commands, which return 1 on success
 * and 0 on refusal; LastStopClient.send packets; and PlayerShopComponent.tryBuy. The helpers find
 * things by registry id. order finds the round's order record, slot and held find an inventory
 * stack, and index finds an entry's position in GameConstants.SHOP_ENTRIES for tryBuy.
 */
package dev.wellelor.laststopfiles;

import static org.junit.jupiter.api.Assertions.*;

import dev.doctor4t.wathe.cca.PlayerShopComponent;
import dev.doctor4t.wathe.game.GameConstants;
import dev.doctor4t.wathe.index.WatheDataComponentTypes;
import dev.wellelor.laststopfiles.client.LastStopClient;
import dev.wellelor.laststopfiles.core.RoundState;

import java.util.List;
import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class ShopTest extends HostTest {
    /** Alice (the local client) is queued back to a plain civilian; the only one with a loan limit, she is the debtor. */
    private class_3222 civilian() {
        var alice = host.join("alice");
        host.join("bob");
        host.command(null, "/laststopadmin next alice wathe:civilian");
        host.start(Map.of("alice", "civilian", "bob", "killer"));
        return alice;
    }

    private static RoundState.Order order(class_3222 p, String item) {
        // Returns the first order whose item matches and throws if there is none, so a test fails
        // right away when a purchase made no order.
        return Sessions.round(p.method_37908()).orders.values().stream().filter(o -> o.item.equals(item)).findFirst().orElseThrow();
    }

    /**
     * Returns -1 when no slot holds the item; held turns that into the empty stack, so callers can
     * test it with method_7960.
     */
    private static int slot(class_3222 p, String item) {
        for (int i = 0; i < p.method_31548().method_5439(); i++)
            if (class_7923.field_41178.method_10221(p.method_31548().method_5438(i).method_7909()).toString().equals(item)) return i;
        return -1;
    }

    private static class_1799 held(class_3222 p, String item) {
        return slot(p, item) < 0 ? class_1799.field_8037 : p.method_31548().method_5438(slot(p, item));
    }

    private static int index(String item) {
        for (int i = 0; i < GameConstants.SHOP_ENTRIES.size(); i++)
            if (class_7923.field_41178.method_10221(GameConstants.SHOP_ENTRIES.get(i).stack().method_7909()).toString().equals(item)) return i;
        // An id missing from SHOP_ENTRIES throws, so a misspelled item fails the test instead of
        // buying nothing.
        throw new IllegalArgumentException(item);
    }

    @Test
    void purchasePaysCreditThenCashThenADebtorsLoanAndIncomeRepaysTheDebtFirst() {
        var alice = civilian();
        var me = Sessions.round(host.world()).person(alice.method_5667());
        var wallet = PlayerShopComponent.KEY.get(alice);
        assertTrue(me.debtor);
        wallet.setBalance(30);
        me.credit = 5;
        // The lockpick costs 50 and is paid in a fixed order: 5 of credit, then all 30 cash, then
        // a 15 loan. This leaves a balance of 0, credit of 0 and debt of 15.
        assertEquals(1, host.command("alice", "/laststop buy wathe:lockpick"));
        var o = order(alice, "wathe:lockpick");
        assertEquals(List.of(5, 30, 15), List.of(o.credit, o.cash, o.loan));
        assertEquals(List.of(0, 0, 15), List.of(wallet.balance, me.credit, me.debt));
        assertEquals(o.id, EconomyService.receipt(held(alice, "wathe:lockpick")), "the stack is tagged as the order");
        assertEquals(0, host.command("alice", "/laststop buy wathe:lockpick"), "one copy");
        assertEquals(0, host.command("alice", "/laststop buy wathe:note"), "a second loan while in debt");
        assertEquals(0, host.command("alice", "/laststop buy wathe:knife"), "not public");
        // The 40 income first clears the 15 debt, on both the person and the order, and the other
        // 25 goes to the balance.
        wallet.addToBalance(40);
        assertEquals(List.of(25, 0, 0), List.of(wallet.balance, me.debt, o.remainingDebt));
        assertTrue(said(alice).endsWith("Income 40: 15 paid toward your debt, 25 added."), said(alice));
        // The note costs 10, so 25 becomes 15; with the debt cleared, the next 5 income is added
        // in full.
        LastStopClient.send("buy", "wathe:note", null);
        assertEquals(15, wallet.balance);
        wallet.addToBalance(5);
        assertEquals(20, wallet.balance, "no debt: nothing withheld");
        // At 200, the body bag is more than the 20 cash plus the loan limit.
        assertEquals(0, host.command("alice", "/laststop buy wathe:body_bag"), "200 over cash and the loan cap");
        assertEquals(0, host.command("bob", "/laststop buy wathe:crowbar"), "no cash, no loan for a killer");
    }

    @Test
    void untouchedOrdersAreRefundedUsedOrLostOnesNot() {
        var alice = civilian();
        var wallet = PlayerShopComponent.KEY.get(alice);
        wallet.setBalance(200);
        for (String item : new String[] {"lockpick", "crowbar", "note", "firecracker"}) assertEquals(1, host.command("alice", "/laststop buy wathe:" + item));
        // 50 + 25 + 10 + 10 = 95 spent, so 200 becomes 105.
        assertEquals(105, wallet.balance);
        LastStopClient.send("refund", null, order(alice, "wathe:lockpick").id);
        // The untouched lockpick refunds its full 50 (105 becomes 155) and leaves the inventory.
        assertEquals(155, wallet.balance);
        assertTrue(held(alice, "wathe:lockpick").method_7960());
        assertEquals(1, host.command("alice", "/laststop refund " + order(alice, "wathe:crowbar").id));
        assertEquals(0, host.command("alice", "/laststop refund " + order(alice, "wathe:crowbar").id), "once");
        assertEquals(0, host.command("alice", "/laststop refund not-an-id"));
        // Once the note is marked used, its order can no longer be refunded.
        held(alice, "wathe:note").method_57379(WatheDataComponentTypes.USED, true);
        host.hold("alice", slot(alice, "wathe:firecracker"));
        // Dropping the firecracker marks its order invalidated one tick later.
        host.drop("alice");
        host.tick(1);
        assertTrue(order(alice, "wathe:firecracker").invalidated, "lost");
        assertEquals(0, host.command("alice", "/laststop refund " + order(alice, "wathe:note").id), "used");
        // With no id, refund targets the newest order. Here that is the lost firecracker, which is
        // refused; after the crowbar is bought, it becomes the newest and is refunded.
        assertEquals(0, host.command("alice", "/laststop refund"));
        assertTrue(said(alice).endsWith("That order can't be refunded."));
        assertEquals(1, host.command("alice", "/laststop buy wathe:crowbar"));
        assertEquals(1, host.command("alice", "/laststop refund"));
        // 155 + 25 (crowbar refund) − 25 (buy) + 25 (refund) = 180.
        assertEquals(180, wallet.balance);
    }

    @Test
    void roleToolsFromTheShopScreenAndTryBuyAtTheScorpionersPricesInExclusiveCatalogs() {
        var alice = host.join("alice");
        var bob = host.join("bob");
        host.command(null, "/laststopadmin next alice laststopfiles:scorpioner");
        host.start(Map.of("alice", "killer", "bob", "civilian"));
        var wallet = PlayerShopComponent.KEY.get(alice);
        wallet.setBalance(400);
        // LastStopClient.state.offers holds the client's price list, which uses the queued
        // scorpioner's prices and leaves hidden entries out.
        assertEquals(275, LastStopClient.state.offers.get("wathe:knife").price());
        assertFalse(LastStopClient.state.offers.containsKey("wathe:grenade"), "hidden");
        LastStopClient.send("role_buy", "laststopfiles:scorpion_poison", null);
        // The role tool costs 50: 400 becomes 350.
        assertEquals(350, wallet.balance);
        assertTrue(ScorpionTools.valid(alice, held(alice, "laststopfiles:scorpion_poison"), "poison"));
        wallet.tryBuy(index("wathe:knife"));
        // Through tryBuy the knife costs 275, the scorpioner's price, so 350 becomes 75.
        assertEquals(75, wallet.balance);
        assertFalse(held(alice, "wathe:knife").method_7960());
        for (String item : new String[] {"wathe:grenade", "wathe:poison_vial", "laststopfiles:scorpion_trap"}) wallet.tryBuy(index(item));
        // Each of the three tryBuy calls is refused, so the balance stays at 75.
        assertEquals(75, wallet.balance, "hidden, replaced by the role tool, one scorpion tool at a time");
        assertTrue(said(alice).endsWith("That item is not available to you."));
        var bandit = PlayerShopComponent.KEY.get(bob);
        bandit.setBalance(300);
        bandit.tryBuy(index("wathe:crowbar"));
        assertEquals(0, host.command("bob", "/laststop buy wathe:crowbar"));
        // bob's crowbar is refused through both tryBuy and the command, but the throwing axe next
        // costs 250 (300 becomes 50).
        assertEquals(300, bandit.balance, "the bandit buys from its own list only");
        bandit.tryBuy(index("laststopfiles:throwing_axe"));
        assertEquals(50, bandit.balance);
        assertFalse(held(bob, "laststopfiles:throwing_axe").method_7960());
    }
}
