/*
 * Drives the client shop screen that host.key("E") opens and reads it back as a list of labels.
 * The first label is the screen class, and the rest are entries. Bracketed entries are clickable;
 * parenthesised ones are shown but not offered, as the pause test turns a bracketed entry into
 * one. The tests cover buying and refunding from a role widget, paging with wrap-around, and the
 * ticket-accept button shown to a player without a mod role.
 */
package dev.wellelor.laststopfiles;

import static org.junit.jupiter.api.Assertions.*;

import dev.doctor4t.wathe.cca.PlayerShopComponent;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ShopScreenTest extends HostTest {
    /**
     * Checks slots 0 to 40, which cover the 36 main slots, 4 armor slots and the offhand, so an
     * item counts wherever it sits.
     */
    private static boolean holds(net.minecraft.class_1657 p, net.minecraft.class_1792 item) {
        for (int i = 0; i < 41; i++) if (p.method_31548().method_5438(i).method_31574(item)) return true;
        return false;
    }

    @Test
    void roleToolBoughtFromItsWidgetAndRefunded() {
        var alice = host.join("alice");
        host.join("bob");
        host.join("carol");
        host.start(Map.of("alice", "laststopfiles:bandit", "bob", "civilian", "carol", "killer"));
        var wallet = PlayerShopComponent.KEY.get(alice);
        wallet.setBalance(300);
        host.key("E");
        assertEquals(List.of("LimitedInventoryScreen", "(Bandit Revolver 300)", "[Throwing Axe 250]"), host.screen());
        assertTrue(host.click("Throwing Axe 250"));
        // The axe costs 250, leaving 300 − 250 = 50.
        assertEquals(50, wallet.balance);
        assertTrue(holds(alice, TrioItems.AXE));
        host.tick(4);
        assertTrue(host.click("Refund last"));
        // The refund restores the full 300 and takes the axe back, and the screen returns to its
        // starting list.
        assertEquals(300, wallet.balance);
        assertFalse(holds(alice, TrioItems.AXE));
        assertEquals(List.of("LimitedInventoryScreen", "(Bandit Revolver 300)", "[Throwing Axe 250]"), host.screen());
    }

    @Test
    void theScorpionersPricesInPagesThatWrapAndAPauseDisablesThem() {
        host.join("alice");
        host.join("bob");
        host.join("carol");
        host.start(Map.of("alice", "laststopfiles:scorpioner", "bob", "civilian", "carol", "civilian"));
        host.key("E");
        assertEquals(List.of("LimitedInventoryScreen", "[item.wathe.knife 275]", "[item.wathe.revolver 375]", "[item.wathe.firecracker 10]",
                "[item.wathe.lockpick 50]", "[item.wathe.crowbar 25]", "[item.wathe.body_bag 200]", "[item.wathe.blackout 200]",
                "[item.wathe.note 10]", "(Scorpion Case 50)", "[<]", "[>]"), host.screen());
        // Clicking "<" on the first page opens the last page, so paging wraps around.
        host.click("<");
        assertEquals(List.of("LimitedInventoryScreen", "[Scorpion Poison 50]", "[Scorpion Trap 75]", "(Pass Ticket 25)", "[<]", "[>]"), host.screen());
        // A null sender runs the command as the server, so no player permissions are involved.
        host.command(null, "/laststopadmin pause true");
        assertEquals("(Scorpion Poison 50)", host.screen().get(1));
    }

    @Test
    void nativeSlotsWalletAndTheAcceptButtonForAPlayerWithoutAModRole() {
        var alice = host.join("alice");
        host.join("bob");
        host.start(Map.of("alice", "civilian", "bob", "laststopfiles:rider"));
        // alice is switched to Wathe's plain civilian in the middle of the round. Clearing debtor
        // keeps any loan logic out of the HUD and shop checks.
        host.command(null, "/laststopadmin current alice wathe:civilian");
        Sessions.round(host.world()).person(alice.method_5667()).debtor = false;
        host.tick(10);
        assertEquals(List.of(), host.hud());
        PlayerShopComponent.KEY.get(alice).setBalance(100);
        host.tp("bob", 1, 0, 0, 0, 0);
        host.hold("bob", 0);
        host.use("bob", alice, null, 0);
        // With no mod role, the pending offer appears only as a HUD hint that points to the shop
        // screen.
        assertEquals(List.of("100 coins", "Ticket offer: open the shop (E) to accept"), host.hud());
        host.key("E");
        assertEquals(List.of("LimitedInventoryScreen", "[item.wathe.firecracker 10]", "[item.wathe.lockpick 50]", "[item.wathe.crowbar 25]",
                "[item.wathe.body_bag 200]", "[item.wathe.note 10]", "[Accept ticket]"), host.screen());
        host.click("Accept ticket");
        host.key("Escape");
        // Accepting takes 20 coins (100 becomes 80), and after the screen closes the HUD shows the
        // truce countdown.
        assertEquals(List.of("80 coins", "Truce: 25s"), host.hud());
    }
}
