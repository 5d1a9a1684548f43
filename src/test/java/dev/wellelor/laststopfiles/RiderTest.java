/*
 * Tests the rider's saddle in a three-player round: the channel time, steering, escape by
 * sneaking, reach, damage, cooldown, refused moves and the ride length. round joins everyone and
 * starts with carol as killer. It then uses admin commands to make alice the rider and bob the
 * gravedigger, places them on a floor and has alice hold the saddle. The alice and bob fields it
 * sets are read by every test.
 */
package dev.wellelor.laststopfiles;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class RiderTest extends HostTest {
    private class_3222 alice, bob;

    // A round on a stone floor: alice (the local client) is the rider, bob stands 1.5 blocks in front of her.
    private void round() {
        alice = host.join("alice");
        bob = host.join("bob");
        host.join("carol");
        floor();
        host.start(Map.of("alice", "civilian", "bob", "civilian", "carol", "killer"));
        host.command(null, "/laststopadmin current alice laststopfiles:rider");
        host.command(null, "/laststopadmin current bob laststopfiles:gravedigger");
        host.tp("alice", 0.5, 0, 0.5, 0, 0);
        host.tp("bob", 0.5, 0, 2, 0, 0);
        hold("alice", RescueItems.SADDLE);
    }

    @Test
    void saddleRidesSteersAndTheTargetEscapesBySneaking() {
        round();
        // 19 ticks is one short of the 20-tick channel, and 21 completes it.
        host.use("alice", bob, null, 19);
        assertNull(alice.method_5854(), "the channel takes 20 ticks");
        host.use("alice", bob, null, 21);
        assertSame(bob, alice.method_5854());
        assertTrue(said(bob).contains("You are being ridden! Sneak to break free."), said(bob));
        // Holding forward on the client for 3 ticks steers bob past z 2.3.
        host.client.key("key.forward").setDown(true);
        host.tick(3);
        host.client.key("key.forward").setDown(false);
        assertTrue(bob.method_23321() > 2.3, "steered forward: " + bob.method_19538());
        host.sneak("bob", true);
        // 24 sneaking ticks leave bob ridden, and the 25th frees him.
        host.tick(24);
        assertSame(bob, alice.method_5854());
        host.tick(1);
        assertNull(alice.method_5854(), "25 sneaking ticks break free");
    }

    @Test
    void outOfReachRefusedDamageFreesAndTheNextRideWaitsForTheCooldown() {
        round();
        host.tp("bob", 0.5, 0, 3.1, 0, 0); // in the saddle's aim, 2.6 blocks away
        host.use("alice", bob, null, 21);
        assertNull(alice.method_5854());
        host.tp("bob", 0.5, 0, 2, 0, 0);
        host.use("alice", bob, null, 21);
        assertSame(bob, alice.method_5854());
        host.hold("carol", 8);
        // carol's hit on alice ends the ride. Back in range, a new ride is still refused by the
        // cooldown.
        host.attack("carol", alice);
        assertNull(alice.method_5854());
        host.tp("alice", 0.5, 0, 0.5, 0, 0);
        host.use("alice", bob, null, 21);
        assertNull(alice.method_5854());
    }

    @Test
    void theRiddenPlayersAndTheRidersOwnMovesAreRefusedUntilTheRiderSneaksOff() {
        round();
        host.use("alice", bob, null, 21);
        // Both players' own moves toward z 3 are refused while the ride lasts.
        host.move("bob", 0.5, 0, 3);
        host.move("alice", 0.5, 0, 3);
        assertEquals(2, bob.method_23321(), "only the ride moves bob");
        host.sneak("alice", true);
        // Two ticks of alice sneaking end the ride, and bob's move is then accepted.
        host.tick(2);
        host.move("bob", 0.5, 0, 3);
        assertEquals(3, bob.method_23321(), "the ride ended");
    }

    @Test
    void aRideLasts60Ticks() {
        round();
        host.use("alice", bob, null, 21);
        // The ride still holds after 59 ticks and ends on the 60th.
        host.tick(59);
        assertSame(bob, alice.method_5854());
        host.tick(1);
        assertNull(alice.method_5854());
    }
}
