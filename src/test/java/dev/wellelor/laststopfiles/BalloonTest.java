/*
 * Tests the waterballooner's balloons and the water bazooka on a hosted server with three players.
 * round() starts a plain round, then the admin command swaps alice's and bob's current roles and
 * places bob 3 blocks along z from alice, with carol out of the way. Each test drives alice's use
 * holds through host.use and checks stack counts, bob's slowness amplifier and the bazooka's
 * loaded list. The slot and slowness helpers find an item's first inventory slot and read bob's
 * current slowness effect.
 */
package dev.wellelor.laststopfiles;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class BalloonTest extends HostTest {
    private class_3222 alice, bob;

    // A round where alice (the local client) is the waterballooner and bob stands 3 blocks in front of her.
    private void round() {
        alice = host.join("alice");
        bob = host.join("bob");
        host.join("carol");
        // start gives only base roles; the two commands that follow replace alice's and bob's
        // roles inside the running round.
        host.start(Map.of("alice", "civilian", "bob", "civilian", "carol", "killer"));
        host.command(null, "/laststopadmin current alice laststopfiles:waterballooner");
        host.command(null, "/laststopadmin current bob laststopfiles:gravedigger");
        host.tp("alice", 0.5, 0, 0.5, 0, 0);
        host.tp("bob", 0.5, 0, 3.5, 0, 0);
        host.tp("carol", 8, 0, 8, 0, 0);
    }

    /**
     * Scans the 36 main slots in order and returns the first whose stack is the item, or -1 if
     * none matches.
     */
    private static int slot(class_3222 p, net.minecraft.class_1792 item) {
        for (int i = 0; i < 36; i++) if (p.method_31548().method_5438(i).method_31574(item)) return i;
        return -1;
    }

    private static class_1293 slowness(class_3222 p) { return p.method_6112(class_1294.field_5909); }

    @Test
    void roundBalloonsThrownByTheWaterballoonerSlowOncePerCooldown() {
        round();
        int balloons = slot(alice, RescueItems.balloon());
        host.hold("alice", balloons);
        // A 3-tick use throws one balloon, so one is left in the stack, and bob gets slowness with
        // amplifier 1.
        host.use("alice", null, null, 3);
        assertEquals(1, alice.method_31548().method_5438(balloons).method_7947());
        assertEquals(1, slowness(bob).method_5578(), "slowness II from the round's hit");
        // The effect is removed so that the second throw's result can be seen on its own.
        bob.method_6016(class_1294.field_5909);
        host.use("alice", null, null, 3);
        assertNull(slowness(bob), "a second hit within 200 ticks does not slow");
        // bob is no waterballooner: his balloon stays in hand
        host.hold("bob", 8);
        bob.method_31548().method_5447(8, RescueItems.balloons(bob, 1));
        host.use("bob", null, null, 3);
        // A count still at 1 shows the use threw nothing.
        assertEquals(1, bob.method_31548().method_5438(8).method_7947());
    }

    @Test
    void bazookaLoadsTwoRoundBalloonsAndFiresOne() {
        round();
        host.give("alice", "waterballoon:water_balloon", 1);
        host.give("alice", "laststopfiles:water_bazooka", 1);
        host.hold("alice", slot(alice, RescueItems.BAZOOKA));
        var bazooka = alice.method_6047();
        // A 24-tick hold is one tick short of loading, and 25 ticks loads two balloons. The plain
        // balloon given earlier is not taken.
        host.use("alice", null, null, 24);
        assertTrue(WaterBazookaItem.loaded(bazooka).isEmpty(), "a short hold loads nothing");
        host.use("alice", null, null, 25);
        assertEquals(2, WaterBazookaItem.loaded(bazooka).size());
        assertEquals(1, alice.method_31548().method_5438(slot(alice, RescueItems.balloon())).method_7947(), "the untagged balloon is no ammo");
        // A 3-tick use fires one of the two loaded balloons, leaving one, and bob gets the same
        // slowness II as from a thrown balloon.
        host.use("alice", null, null, 3);
        assertEquals(1, WaterBazookaItem.loaded(bazooka).size());
        assertEquals(1, slowness(bob).method_5578());
    }
}
