/*
 * Drives three medic-style roles through a live Wathe round and checks their effects on bodies,
 * money, revival and movement. Each test calls round first, which joins alice, bob and carol,
 * starts the round with alice in the given laststopfiles role and places everyone. Most tests then
 * call kill, which has Wathe kill bob and returns his body. The alice and bob fields that round
 * sets are read by kill and by the assertions, so round must come before kill.
 */
package dev.wellelor.laststopfiles;

import static org.junit.jupiter.api.Assertions.*;

import dev.doctor4t.wathe.cca.PlayerShopComponent;
import dev.doctor4t.wathe.entity.PlayerBodyEntity;
import dev.doctor4t.wathe.game.GameConstants;
import dev.doctor4t.wathe.game.GameFunctions;

import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class MedicRolesTest extends HostTest {
    private class_3222 alice, bob;

    // alice (the local client) holds the role's tool two blocks from bob; carol stands apart.
    private void round(String role, class_1792 tool) {
        alice = host.join("alice");
        bob = host.join("bob");
        host.join("carol");
        host.start(Map.of("alice", "laststopfiles:" + role, "bob", "discovery_civilian", "carol", "discovery_civilian"));
        host.tp("alice", .5, 1, .5, -90, 0);
        host.tp("bob", 2.5, 1, .5, 0, 0);
        host.tp("carol", .5, 1, 9.5, 0, 0);
        // Calls host.hold for every index from 0 to 35 whose stack matches the tool, so if the
        // tool appears more than once, the last match is the one held.
        for (int i = 0; i < 36; i++) if (alice.method_31548().method_5438(i).method_31574(tool)) host.hold("alice", i);
    }

    // bob dies as Wathe kills him and leaves his body where he stood.
    private PlayerBodyEntity kill() {
        GameFunctions.killPlayer(bob, true, null, GameConstants.DeathReasons.GENERIC);
        host.tick(1);
        // orElseThrow fails the test when no body carries bob's id.
        return (PlayerBodyEntity) host.world().method_27909().stream().filter(e -> e instanceof PlayerBodyEntity b && b.getPlayerUuid().equals(bob.method_5667())).findFirst().orElseThrow();
    }

    @Test
    void graveShovelOnABodyWardsItGivesTheDeathAgeAndPaysTheStipendOnce() {
        round("gravedigger", Content.SHOVEL);
        PlayerBodyEntity body = kill();
        // Kill's tick plus 601 makes 602 ticks, about 30.1 seconds at 20 ticks a second, which
        // falls inside the 30 to 90 second band in the message.
        host.tick(601);
        host.use("alice", body, null, 60);
        assertTrue(Sessions.bodyProtected(body));
        assertEquals(6, PlayerShopComponent.KEY.get(alice).balance);
        assertTrue(said(alice).endsWith("This person died 30 to 90 seconds ago.\nBurial stipend 6: 0 toward your debt, 6 kept."), said(alice));
        // A second shovel use on the same body is refused and the balance stays at 6, so the
        // stipend is paid once per body.
        host.use("alice", body, null, 60);
        assertTrue(said(alice).endsWith("kept.\nYou can't use that right now."), "a registered body");
        assertEquals(6, PlayerShopComponent.KEY.get(alice).balance);
    }

    @Test
    void lifeSyringeMarksAPatientWhoIsRevivedAfterDeathAndTheMedicDiesAtTheDeadline() {
        round("life_physician", Content.SYRINGE);
        host.use("alice", bob, null, 40);
        assertTrue(alice.method_6047().method_31574(Content.EMPTY_SYRINGE));
        PlayerBodyEntity body = kill();
        assertTrue(GameFunctions.isPlayerEliminated(bob));
        host.tick(60);
        assertFalse(GameFunctions.isPlayerEliminated(bob));
        assertTrue(body.method_31481());
        assertTrue(said(alice).endsWith("Your patient is back on their feet. Medical compensation is now due."));
        // Alice outlives 599 more ticks and is eliminated on the next one.
        host.tick(599);
        assertFalse(GameFunctions.isPlayerEliminated(alice));
        host.tick(1);
        assertTrue(GameFunctions.isPlayerEliminated(alice));
        assertEquals(LastStopFiles.COMPENSATION.toString(), Sessions.round(host.world()).person(alice.method_5667()).deathReason);
    }

    @Test
    void sealedBodyBagCarriesABodySlowerToAMortuaryStationThatCountsIt() {
        host.setblock(10, 0, 0, "laststopfiles:mortuary_station");
        round("body_porter", Content.BAG);
        PlayerBodyEntity body = kill();
        host.use("alice", body, null, 60);
        // The base speed of .1 is multiplied by the carry factor once; applying it twice would
        // give .1 times its square.
        assertEquals(.1 * LastStopFiles.CONFIG.carrySpeedMultiplier, alice.method_6029(), 1e-6, "slowed once");
        host.setblock(6, 0, 3, "minecraft:stone");
        host.tp("alice", 6.5, 1, 3.5, 0, 0);
        host.tick(1);
        host.tp("alice", 8.5, 1, 3.5, 0, 0);
        host.tick(1);
        // The body follows alice to 8.5, yet dropping it puts it back at 6.5, the last spot she
        // stood on stone.
        assertEquals(8.5, body.method_23317());
        host.use("alice", null, null, 0);
        assertEquals(6.5, body.method_23317(), "dropped on the last safe spot");
        assertEquals(.1, alice.method_6029(), 1e-6);
        host.use("alice", body, null, 60);
        // On the station at (10,0,0) the body is delivered, alice's speed is back to .1 and her
        // delivered count is 1.
        host.tp("alice", 10.5, 1, .5, 0, 0);
        host.tick(1);
        assertEquals(.1, alice.method_6029(), 1e-6);
        assertEquals(1, Sessions.round(host.world()).deliveredBy(alice.method_5667()));
        assertTrue(said(alice).endsWith("Body delivered (1/1)."), said(alice));
    }
}
