/*
 * Tests the HUD lines the client draws from the server's snapshot. Each test sets fields of
 * alice's RoundState person directly, ticks so a snapshot reaches the client, then compares
 * host.hud() with the expected lines in order.
 */
package dev.wellelor.laststopfiles;

import static org.junit.jupiter.api.Assertions.*;

import dev.doctor4t.wathe.cca.PlayerPoisonComponent;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ClientHudTest extends HostTest {
    @Test
    void snapshotDrawsTheAccountRoleUsesPoisonCompensationAndInvite() {
        var alice = host.join("alice");
        host.join("bob");
        host.start(Map.of("alice", "laststopfiles:gravedigger", "bob", "laststopfiles:rider"));
        var me = Sessions.round(host.world()).person(alice.method_5667());
        me.debtor = true;
        me.loansUsed = 1;
        me.debt = 40;
        me.credit = 15;
        me.poisonSense = true;
        me.compensationDeadline = 500;
        // 400 poison ticks give the "You are poisoned" line, and the compensation deadline of 500
        // appears as 00:25. loansUsed 1 shows as "Loans: 2/3".
        PlayerPoisonComponent.KEY.get(alice).setPoisonTicks(400, null);
        host.tp("bob", 1, 0, 0, 0, 0);
        host.hold("bob", 0);
        // Bob, as rider, uses his slot-0 item on alice, which produces the ticket-offer line at
        // the end of her HUD.
        host.use("bob", alice, null, 0);
        host.tick(10);
        assertEquals(List.of("0 coins", "Loans: 2/3", "Debt: 40", "Credit: 15", "You are poisoned", "Compensation due in 00:25",
                "Gravedigger", "Uses: 2 | Cooldown: 0s", "Ticket offer: open the shop (E) to accept"), host.hud());
    }

    @Test
    void paidOffDebtShowsSettledForSixtyTicks() {
        var alice = host.join("alice");
        host.join("bob");
        host.start(Map.of("alice", "laststopfiles:gravedigger", "bob", "laststopfiles:rider"));
        var me = Sessions.round(host.world()).person(alice.method_5667());
        me.debt = 40;
        host.tick(10);
        assertTrue(host.hud().contains("Debt: 40"));
        // When debt drops to zero, "Debt settled" is shown, and it is gone 60 ticks later.
        me.debt = 0;
        host.tick(10);
        assertTrue(host.hud().contains("Debt settled"));
        host.tick(60);
        assertFalse(host.hud().contains("Debt settled"));
    }

    @Test
    void circuitPhaseWeaponLockPauseLinesAndARefreshRestoresTheClientsSprintOnce() {
        var alice = host.join("alice");
        host.join("bob");
        host.join("carol");
        host.start(Map.of("alice", "laststopfiles:circuit_breaker", "bob", "civilian", "carol", "civilian"));
        var round = Sessions.round(host.world());
        // The round tick is set to 1200 before the remote is used. The weapon lock ends 100 ticks
        // later, which is drawn as 5s.
        round.tick = 1200;
        for (int i = 0; i < 36; i++) if (alice.method_31548().method_5438(i).method_31574(Content.REMOTE)) host.hold("alice", i);
        host.use("alice", null, null, 1);
        round.person(alice.method_5667()).weaponLocks.put("laststopfiles:circuit_remote", round.tick + 100);
        // Bumping refreshSequence makes the client restore sprint. Syncing again with the same
        // sequence leaves it at 150.
        TrioRoles.state(alice).refreshSequence++;
        host.command(null, "/laststopadmin pause true");
        assertEquals(List.of("0 coins", "Weapon locked: 5s", "Round paused", "Circuit Breaker", "Uses: 0 | Cooldown: 120s", "Circuit: Blackout (4s)"), host.hud());
        Net.sync(alice); // the same refresh sequence again restores nothing more
        assertEquals(150f, host.client.field_1724.wathe$sprintingTicks, "a quarter of 600 ticks");
    }
}
