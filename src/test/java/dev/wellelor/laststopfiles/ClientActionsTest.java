/*
 * Tests actions that begin on the local client, alice, and reach the server: the inspector's mark
 * key, the bandit revolver's ray, the rider's camera and the bartender shaker's placement check.
 * Each test joins players, starts a round with fixed roles, places them with host.tp and drives
 * input through host.key and host.use. It then checks chat, player state, the client's camera
 * entity or the world's blocks.
 */
package dev.wellelor.laststopfiles;

import static org.junit.jupiter.api.Assertions.*;

import dev.doctor4t.wathe.game.GameFunctions;

import java.util.Map;

import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

import standin.host.Host;

class ClientActionsTest extends HostTest {
    @Test
    void keyGMarksTheInspectorsTargetOnlyForTheInspector() {
        var alice = host.join("alice");
        var bob = host.join("bob");
        host.start(Map.of("alice", "laststopfiles:rider", "bob", "laststopfiles:bandit"));
        // As rider, alice gets no message from G. Only after she becomes hover inspector does the
        // key mark bob.
        host.key("G");
        assertEquals("", said(alice));
        host.command(null, "/laststopadmin current alice laststopfiles:hover_inspector");
        host.key("G");
        assertEquals("You marked bob.", said(alice));
        assertTrue(said(bob).endsWith("An inspector has marked you!"), said(bob));
    }

    @Test
    void banditRevolverShotStopsAtAWall() {
        var alice = host.join("alice");
        var bob = host.join("bob");
        host.join("carol");
        host.start(Map.of("alice", "laststopfiles:bandit", "bob", "civilian", "carol", "killer"));
        host.tp("alice", 0.5, 0, 0.5, 0, 0);
        host.tp("bob", 0.5, 0, 4, 0, 0);
        // Stone at z 2, between alice at z 0.5 and bob at z 4, blocks the shot. The revolver's
        // cooldown shows the shot was still fired.
        host.setblock(0, 1, 2, "minecraft:stone");
        hold("alice", TrioItems.REVOLVER);
        host.use("alice", null, null, 1);
        assertTrue(alice.method_7357().method_7904(TrioItems.REVOLVER), "fired");
        assertFalse(GameFunctions.isPlayerEliminated(bob));
    }

    @Test
    void riderCameraFollowsTheRideAndComesBack() {
        var alice = host.join("alice");
        var bob = host.join("bob");
        host.join("carol");
        floor();
        host.start(Map.of("alice", "laststopfiles:rider", "bob", "civilian", "carol", "killer"));
        host.tp("alice", 0.5, 0, 0.5, 0, 0);
        host.tp("bob", 0.5, 0, 2, 0, 0);
        hold("alice", RescueItems.SADDLE);
        // A 21-tick saddle use on bob mounts alice on him, and one tick later the client's camera
        // entity is bob.
        host.use("alice", bob, null, 21);
        host.tick(1);
        assertSame(bob, host.client.method_1560());
        // Bob sneaking ends the ride within 25 ticks, and the camera returns to the client's own
        // player.
        host.sneak("bob", true);
        host.tick(25);
        assertNull(alice.method_5854());
        assertSame(host.client.field_1724, host.client.method_1560());
    }

    @Test
    void shakerPlacementPacketNeedsTheBlockInView() {
        var alice = host.join("alice");
        host.join("bob");
        host.join("carol");
        floor();
        host.start(Map.of("alice", "laststopfiles:bartender", "bob", "civilian", "carol", "killer"));
        // Pitch 60 looks steeply down. The use on the block face at 2,-1,2 places nothing, while
        // the one at 0,-1,1 places a block above it.
        host.tp("alice", 0.5, 0, 0.5, 0, 60);
        hold("alice", Shakers::bound);
        host.use("alice", null, Host.face(2, -1, 2, "up"), 1);
        assertTrue(host.world().method_8320(new class_2338(2, 0, 2)).method_26215());
        host.use("alice", null, Host.face(0, -1, 1, "up"), 1);
        assertFalse(host.world().method_8320(new class_2338(0, 0, 1)).method_26215());
    }
}
