/*
 * Tests the killer roles scorpioner and circuit breaker. round() starts alice in the given role
 * with bob and carol as discovery civilians, puts stone at the origin and places carol 9 blocks
 * away along z. Each test then sets positions and facing, selects kit items with hold, and checks
 * chat endings, poison ticks, the round's trap list or Wathe's blackout state. poison() reads a
 * player's remaining poison ticks.
 */
package dev.wellelor.laststopfiles;

import static org.junit.jupiter.api.Assertions.*;

import dev.doctor4t.wathe.cca.PlayerPoisonComponent;
import dev.doctor4t.wathe.cca.WorldBlackoutComponent;

import java.util.Map;

import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

import standin.host.Host;

class KillerRolesTest extends HostTest {
    private class_3222 alice, bob, carol;

    // alice (the local client) holds the given role's kit; bob and carol are plain passengers.
    private void round(String role) {
        alice = host.join("alice");
        bob = host.join("bob");
        carol = host.join("carol");
        host.setblock(0, 0, 0, "minecraft:stone");
        host.start(Map.of("alice", "laststopfiles:" + role, "bob", "discovery_civilian", "carol", "discovery_civilian"));
        host.tp("carol", .5, 1, 9.5, 0, 0);
    }

    private static int poison(class_1657 p) { return PlayerPoisonComponent.KEY.get(p).poisonTicks; }

    @Test
    void caseDrawsAPoisonThatPoisonsAPlayerWithinSixBlocksAfterATwentyTickHold() {
        round("scorpioner");
        // Yaw -90 faces +x, toward bob at x 7.5, 7 blocks away and out of the poison's six-block
        // reach.
        host.tp("alice", .5, 1, .5, -90, 0);
        host.tp("bob", 7.5, 1, .5, 0, 0);
        hold("alice", Content.CASE);
        // The first use draws the poison and leaves no charges. The second is refused because a
        // scorpion tool is already held.
        host.use("alice", null, null, 0);
        host.use("alice", null, null, 0);
        assertTrue(said(alice).endsWith("Drew Scorpion Poison (0 left).\nYou already hold a scorpion tool.\nYou can't use that right now."), said(alice));
        hold("alice", Content.POISON);
        host.use("alice", bob, null, 20);
        assertTrue(said(alice).endsWith("tool.\nYou can't use that right now.\nYou can't use that right now."), "out of range");
        // At x 5.5, 5 blocks away, a 19-tick hold releases too early, and a 20-tick hold poisons
        // bob and uses up the dose.
        host.tp("bob", 5.5, 1, .5, 0, 0);
        host.use("alice", bob, null, 19);
        assertEquals(0, poison(bob), "released early");
        host.use("alice", bob, null, 20);
        assertTrue(poison(bob) > 0);
        assertFalse(alice.method_6047().method_31574(Content.POISON), "the dose is spent");
        hold("alice", Content.CASE);
        // With its one charge spent, the case refuses.
        host.use("alice", null, null, 0);
        assertTrue(said(alice).endsWith("No charges left.\nYou can't use that right now."), said(alice));
    }

    @Test
    void trapSetOnABlockTopIsReclaimedBySneakingAndPoisonsAPasserWithAnEcho() {
        round("scorpioner");
        host.tp("alice", .5, 1, .5, 0, 90);
        host.tp("bob", 5.5, 1, .5, 0, 0);
        hold("alice", Content.CASE);
        // A sneaking use switches the case to the trap, and a plain use then draws one.
        host.sneak("alice", true);
        host.use("alice", null, null, 0);
        host.sneak("alice", false);
        host.use("alice", null, null, 0);
        assertTrue(said(alice).endsWith("Case set to Scorpion Trap (1 left).\nDrew Scorpion Trap (0 left)."), said(alice));
        hold("alice", Content.SCORPION);
        // A 30-tick use on the top face of the stone at the origin sets a trap at y 1.05, just
        // above the block top at 1.
        host.use("alice", null, Host.face(0, 0, 0, "up"), 30);
        var round = Sessions.round(host.world());
        assertEquals(1, round.traps.size());
        assertEquals(1.05, round.traps.getFirst().y, 1e-9);
        hold("alice", Content.CASE);
        // A 20-tick sneaking use of the case reclaims the trap, and the next draw gets it back.
        host.sneak("alice", true);
        host.use("alice", null, null, 20);
        host.sneak("alice", false);
        assertTrue(round.traps.isEmpty());
        host.use("alice", null, null, 0);
        assertTrue(said(alice).endsWith("Trap reclaimed.\nDrew Scorpion Trap (0 left)."), said(alice));
        hold("alice", Content.SCORPION);
        // Setting a trap again is refused until 700 ticks pass.
        host.use("alice", null, Host.face(0, 0, 0, "up"), 30);
        assertTrue(round.traps.isEmpty(), "on cooldown");
        host.tick(700);
        host.use("alice", null, Host.face(0, 0, 0, "up"), 30);
        // Bob, made a killer, stands on the trap unharmed and it stays. Carol sets it off, the
        // trap is used up, and alice's echo cuts 8 seconds from her cooldown.
        host.command(null, "/laststopadmin current bob laststopfiles:circuit_breaker");
        host.tp("bob", .5, 1, .5, 0, 0);
        host.tick(1);
        assertEquals(0, poison(bob), "killers pass safely");
        host.tp("carol", .5, 1, .5, 0, 0);
        host.tick(1);
        assertTrue(poison(carol) > 0);
        assertTrue(round.traps.isEmpty());
        assertTrue(said(alice).endsWith("Your trap poisoned carol. Echo: cooldown cut by 8 seconds."), said(alice));
    }

    @Test
    void circuitRemoteRunsTheBlackoutPhasesThroughWathesBlackout() {
        round("circuit_breaker");
        var blackout = WorldBlackoutComponent.KEY.get(host.world());
        // The use at the round's start is refused, since the remote is locked for the first 1200
        // ticks. The next use is refused because the round is paused, and only the use after the
        // resume starts a blackout.
        host.use("alice", null, null, 0);
        host.tick(1200);
        host.command(null, "/laststopadmin pause true");
        host.use("alice", null, null, 0);
        host.command(null, "/laststopadmin pause false");
        assertTrue(said(alice).endsWith("right now.\nYou can't use that right now."), "locked for a minute, then paused");
        assertFalse(blackout.isBlackoutActive());
        host.use("alice", null, null, 0);
        assertTrue(blackout.isBlackoutActive());
        // Pausing turns the blackout off. After the resume, the lights change after 80, 60 and 80
        // more ticks, and bob is told each time.
        host.command(null, "/laststopadmin pause true");
        assertFalse(blackout.isBlackoutActive(), "paused");
        host.command(null, "/laststopadmin pause false");
        host.tick(80);
        assertFalse(blackout.isBlackoutActive());
        assertTrue(said(bob).endsWith("The power flickers back on..."), said(bob));
        host.tick(60);
        assertTrue(blackout.isBlackoutActive());
        assertTrue(said(bob).endsWith("The lights are about to go out again!"), said(bob));
        host.tick(80);
        assertFalse(blackout.isBlackoutActive());
        assertTrue(said(bob).endsWith("The power is stable again."), said(bob));
    }

    @Test
    void aScorpionToolFromAnEarlierRoundIsRefused() {
        round("scorpioner");
        host.tp("alice", .5, 1, .5, -90, 0);
        host.tp("bob", 3.5, 1, .5, 0, 0);
        hold("alice", Content.CASE);
        host.use("alice", null, null, 0);
        hold("alice", Content.POISON);
        var kept = alice.method_6047().method_7972(); // kept through Wathe's reset of the train, as in a chest
        // In a new round, the poison copied from the old round is put back. Its 20-tick use on
        // bob, 3 blocks away, is refused and leaves him unpoisoned.
        host.end();
        host.start(Map.of("alice", "laststopfiles:scorpioner", "bob", "discovery_civilian", "carol", "discovery_civilian"));
        alice.method_31548().method_7394(kept);
        hold("alice", Content.POISON);
        host.use("alice", bob, null, 20);
        assertEquals(0, poison(bob));
        assertTrue(said(alice).endsWith("You can't use that right now."), said(alice));
    }
}
