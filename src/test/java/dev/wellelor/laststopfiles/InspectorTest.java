/*
 * Tests the hover inspector's board and mark key. round() lays a stone floor, makes alice and bob
 * inspectors and has alice hold the board item while looking down. That lets place() put a board
 * down with a zero-tick use and find it as the world's first hoverboard entity. The tests then
 * check mounting, retrieval, wear, movement limits, reclaiming with /laststop board, and marking.
 */
package dev.wellelor.laststopfiles;

import static org.junit.jupiter.api.Assertions.*;

import com.craisinlord.hoverboard.content.entity.HoverboardEntity;

import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class InspectorTest extends HostTest {
    private class_3222 alice, bob;

    // A round on a stone floor where alice (the local client) and bob are hover inspectors, alice looking down at the floor.
    private void round() {
        alice = host.join("alice");
        bob = host.join("bob");
        host.join("carol");
        floor();
        host.start(Map.of("alice", "civilian", "bob", "civilian", "carol", "killer"));
        host.command(null, "/laststopadmin current alice laststopfiles:hover_inspector");
        host.command(null, "/laststopadmin current bob laststopfiles:hover_inspector");
        // Pitch 45 aims alice at the floor in front of her, where the use in place() sets the
        // board.
        host.tp("alice", 0.5, 0, 0.5, 0, 45);
        host.tp("bob", 2.5, 0, 2.5, 0, 0);
        host.tp("carol", -2.5, 0, 2.5, 0, 0);
        hold("alice", HoverboardControl.ITEM);
    }

    private HoverboardEntity place() {
        host.use("alice", null, null, 0);
        // orElseThrow fails the test if the use placed no board.
        return (HoverboardEntity) host.world().method_27909().stream().filter(e -> e instanceof HoverboardEntity).findFirst().orElseThrow();
    }

    @Test
    void boardIsPlacedMountedByItsOwnerOnlyRetrievedAndWornOut() {
        round();
        HoverboardEntity board = place();
        assertTrue(alice.method_6047().method_7960());
        host.hold("bob", 8);
        // Bob's use on alice's board leaves him unmounted.
        host.use("bob", board, null, 0);
        assertNull(bob.method_5854());
        // Using the board while sneaking removes the entity and returns the item to alice's hand.
        host.sneak("alice", true);
        host.use("alice", board, null, 0);
        host.sneak("alice", false);
        assertTrue(board.method_31481());
        assertTrue(alice.method_6047().method_31574(HoverboardControl.ITEM), "retrieved");
        board = place();
        host.use("alice", board, null, 0);
        assertSame(board, alice.method_5854());
        // After 2400 ticks of riding, the board wears out and alice is dismounted. 600 more ticks
        // later, /laststop board still returns 0.
        host.tick(2400);
        assertNull(alice.method_5854());
        assertTrue(said(alice).contains("Your inspector board wore out."), said(alice));
        host.tick(600);
        assertEquals(0, host.command("alice", "/laststop board"), "a worn board is never reclaimed");
    }

    @Test
    void boardDrivenByItsRiderSnapsBackFromTooLongAStepOrAHazard() {
        round();
        HoverboardEntity board = place();
        host.use("alice", board, null, 0);
        // Moving the rider to z 2.9 carries the board there. A further 0.6 blocks in the same tick
        // is refused.
        host.move("alice", 0.5, 0.1, 2.9);
        assertEquals(2.9, board.method_23321(), 1e-9);
        host.move("alice", 0.5, 0.1, 3.5);
        assertEquals(2.9, board.method_23321(), 1e-9, "about one block a tick");
        host.tick(1);
        // After a tick, a move to z 5, 2.1 blocks away, snaps back. Then fire at z 4 refuses even
        // the 0.7-block step to z 3.6.
        host.move("alice", 0.5, 0.1, 5);
        assertEquals(2.9, board.method_23321(), 1e-9, "too long a step");
        host.setblock(0, 0, 4, "minecraft:fire");
        host.move("alice", 0.5, 0.1, 3.6);
        assertEquals(2.9, board.method_23321(), 1e-9, "fire ahead");
    }

    @Test
    void brokenBoardIsReclaimedAfter600Ticks() {
        round();
        HoverboardEntity board = place();
        host.hold("carol", 8);
        // Carol breaks the board. /laststop board is refused at 599 ticks and allowed at 600,
        // putting the item in alice's hand.
        host.attack("carol", board);
        host.tick(599);
        assertEquals(0, host.command("alice", "/laststop board"));
        host.tick(1);
        assertEquals(1, host.command("alice", "/laststop board"));
        assertTrue(alice.method_6047().method_31574(HoverboardControl.ITEM));
    }

    @Test
    void inspectKeyMarksThePlayerInViewForEveryone() {
        round();
        host.tp("alice", 0.5, 0, 0.5, 0, 0);
        // Facing +z with bob away at x 2.5, mark finds nobody and returns 0.
        assertEquals(0, host.command("alice", "/laststop mark"), "nobody in view");
        host.tp("bob", 0.5, 0, 3, 0, 0);
        assertTrue(host.key("G"));
        assertTrue(said(bob).contains("An inspector has marked you!"), said(bob));
        // The last snapshot packet sent to carol is decoded, and its outlines map holds an entry
        // for bob's entity id, so the mark reaches other players too.
        var carolSees = (Net.SnapshotPacket) ServerPlayNetworking.SENT.get(host.player("carol").method_5667()).getLast();
        assertEquals(0xFFFF00, Net.GSON.fromJson(carolSees.json(), Net.Snapshot.class).outlines.get(bob.method_5628()));
        assertEquals(0, host.command("alice", "/laststop clue"), "marking is cooling down");
        assertTrue(said(alice).endsWith("No one to mark, or marking is cooling down."));
    }
}
