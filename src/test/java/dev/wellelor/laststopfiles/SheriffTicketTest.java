/*
 * Tests the sheriff's disarm round and the pass-ticket truce in a hosted game. Each test first
 * calls round, which joins three players, starts the game with fixed roles and places them so
 * alice's line of sight hits bob. toggleAndShoot uses the disarm item to switch the loaded round,
 * then fires the revolver. Results are read from chat through said, from elimination through
 * GameFunctions, and from coin balances through PlayerShopComponent.
 */
package dev.wellelor.laststopfiles;

import static org.junit.jupiter.api.Assertions.*;

import dev.doctor4t.wathe.cca.PlayerShopComponent;
import dev.doctor4t.wathe.game.GameConstants;
import dev.doctor4t.wathe.game.GameFunctions;
import dev.doctor4t.wathe.index.WatheItems;

import java.util.Map;

import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class SheriffTicketTest extends HostTest {
    private class_3222 alice, bob, carol;

    // alice (the local client) faces bob two blocks east; carol stands beside bob.
    private void round(String role) {
        alice = host.join("alice");
        bob = host.join("bob");
        carol = host.join("carol");
        // Only alice's role changes between tests; bob and carol are always plain civilians, so
        // any effect comes from alice's role.
        host.start(Map.of("alice", role, "bob", "discovery_civilian", "carol", "discovery_civilian"));
        // Yaw -90 faces +x, so alice looks at bob two blocks east, and bob at yaw 90 looks back
        // west at her.
        host.tp("alice", .5, 1, .5, -90, 0);
        host.tp("bob", 2.5, 1, .5, 90, 0);
        host.tp("carol", 2.5, 1, 2.5, 0, 0);
    }

    // alice toggles the disarm round, then fires her revolver where she looks.
    private void toggleAndShoot() {
        // Each use of the disarm item flips the loaded round, so a second call to toggleAndShoot
        // switches back to live rounds, as the end of the first test expects.
        hold("alice", Content.DISARM);
        host.use("alice", null, null, 0);
        hold("alice", WatheItems.REVOLVER);
        host.use("alice", null, null, 0);
    }

    @Test
    void disarmShotLocksTheTargetsWeaponSoItCanNeitherAttackNorKill() {
        round("laststopfiles:track_sheriff");
        host.give("bob", "wathe:knife", 1);
        hold("bob", WatheItems.KNIFE);
        toggleAndShoot();
        assertFalse(GameFunctions.isPlayerEliminated(bob));
        // endsWith checks the toggle message and the hit message together, in that order.
        assertTrue(said(alice).endsWith("Disarm rounds loaded.\nYou disarmed bob."), said(alice));
        assertTrue(said(bob).endsWith("Your weapon is locked for 30 seconds."), said(bob));
        host.attack("bob", carol);
        // carol still reads 20 after bob's attack, so the lock blocks melee as well as the kill
        // tried next.
        assertEquals(20, carol.method_6032());
        GameFunctions.killPlayer(carol, true, bob, GameConstants.DeathReasons.KNIFE);
        assertFalse(GameFunctions.isPlayerEliminated(carol));
        host.tick(40);
        host.use("alice", null, null, 0);
        assertFalse(GameFunctions.isPlayerEliminated(bob), "no disarm round left");
        // 40 plus 559 makes 599 ticks since the disarm shot, one tick short of 600, which is 30
        // seconds at 20 ticks per second. The lock must still hold here and lift on the next tick.
        host.tick(559);
        host.attack("bob", carol);
        assertEquals(20, carol.method_6032());
        host.tick(1);
        host.attack("bob", carol);
        assertEquals(19, carol.method_6032(), "the lock lasts 30 seconds");
        // The second toggle switches alice back to live rounds, so this shot reaches Wathe's
        // normal handling.
        toggleAndShoot();
        assertTrue(said(alice).endsWith("Live rounds loaded."));
        assertTrue(GameFunctions.isPlayerEliminated(bob), "a live shot goes on to Wathe");
    }

    @Test
    void aGunLockedByTheDisarmShotFiresNoShotFromItsOwnersClientUntilTheLockEnds() {
        round("laststopfiles:track_sheriff");
        host.give("bob", "wathe:revolver", 1);
        hold("bob", WatheItems.REVOLVER);
        toggleAndShoot();
        // Yaw 0 faces +z, so bob now looks at carol two blocks south of him.
        host.tp("bob", 2.5, 1, .5, 0, 0); // facing carol
        host.use("bob", null, null, 0);
        assertFalse(GameFunctions.isPlayerEliminated(carol));
        assertFalse(bob.method_7357().method_7904(WatheItems.REVOLVER), "the shot never reached Wathe");
        // 600 ticks, the full 30-second lock, after which bob's shot goes through and eliminates
        // carol.
        host.tick(600);
        host.use("bob", null, null, 0);
        assertTrue(GameFunctions.isPlayerEliminated(carol));
    }

    @Test
    void passTicketInviteAcceptedPaysForATruceThatBlocksKnifeAndGunDeaths() {
        round("discovery_civilian");
        PlayerShopComponent.KEY.get(alice).setBalance(100);
        // Four blocks away, bob is out of alice's ticket reach, so her use is refused; moving him
        // back to two blocks makes the offer possible.
        host.tp("bob", 4.5, 1, .5, 90, 0);
        hold("alice", Content.TICKET);
        host.use("alice", bob, null, 0);
        assertTrue(said(alice).endsWith("You can't use that right now."), "out of reach");
        host.tp("bob", 2.5, 1, .5, 90, 0);
        hold("bob", Content.TICKET);
        // bob offers and alice accepts by using her own ticket on him within the 4-second window.
        host.use("bob", alice, null, 0);
        assertTrue(said(alice).endsWith("bob offers you a pass ticket. Accept within 4 seconds."), said(alice));
        host.use("alice", bob, null, 0);
        // Alice pays 20 (100 becomes 80). Of that, bob gets 15 and 5 goes as the fee.
        assertEquals(80, PlayerShopComponent.KEY.get(alice).balance);
        assertEquals(15, PlayerShopComponent.KEY.get(bob).balance);
        assertTrue(said(alice).endsWith("You paid 20 coins for a truce (fee 5)."), said(alice));
        assertTrue(said(bob).endsWith("You received 15 coins for your ticket."), said(bob));
        host.give("alice", "wathe:revolver", 1);
        hold("alice", WatheItems.REVOLVER);
        host.use("alice", null, null, 0);
        // Under the truce a knife death is blocked, but the poison death below still eliminates
        // bob.
        GameFunctions.killPlayer(bob, true, alice, GameConstants.DeathReasons.KNIFE);
        assertFalse(GameFunctions.isPlayerEliminated(bob));
        GameFunctions.killPlayer(bob, true, alice, GameConstants.DeathReasons.POISON);
        assertTrue(GameFunctions.isPlayerEliminated(bob), "other deaths pass");
    }
}
