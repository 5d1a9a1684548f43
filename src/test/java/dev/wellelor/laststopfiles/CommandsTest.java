/*
 * Tests the /laststopadmin and /laststop command trees branch by branch through host.command,
 * which returns the command's result count. console() joins everything sent to the server's
 * command source, and role() reads a player's current role identifier from Wathe's game component.
 * The second test ends the round but sets Wathe's game status back to active, so that every player
 * subcommand must meet the no-round refusal.
 */
package dev.wellelor.laststopfiles;

import static org.junit.jupiter.api.Assertions.*;

import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.wellelor.laststopfiles.client.LastStopClient;

import java.util.Map;

import net.minecraft.class_2561;

import org.junit.jupiter.api.Test;

class CommandsTest extends HostTest {
    private String console() {
        // Each call returns every message so far, so checks use contains rather than equality.
        return String.join("\n", host.server.method_3739().messages.stream().map(class_2561::getString).toList());
    }

    private String role(String name) {
        return GameWorldComponent.KEY.get(host.world()).getRole(host.player(name)).identifier().toString();
    }

    @Test
    void adminCommandsEveryBranchRefusingUnknownRolesAndInactivePlayers() {
        host.join("alice");
        host.join("bob");
        // alice is not an operator, so the admin root returns 0, while the console (null) gets 1.
        assertEquals(0, host.command("alice", "/laststopadmin"), "level 2 only");
        assertEquals(1, host.command(null, "/laststopadmin"));
        assertTrue(host.command(null, "/laststopadmin roles") > 20);
        assertTrue(console().contains("Scorpioner (laststopfiles:scorpioner)\n"), console());
        assertEquals(0, host.command(null, "/laststopadmin next alice nope:role"));
        assertTrue(console().contains("Unknown role: nope:role"));
        // @a matches both joined players, giving 2. clear-next on bob returns 1, then 0 once
        // nothing is queued.
        assertEquals(2, host.command(null, "/laststopadmin next @a laststopfiles:rider"));
        assertEquals(1, host.command(null, "/laststopadmin clear-next bob"));
        assertEquals(0, host.command(null, "/laststopadmin clear-next bob"));
        host.start(Map.of("alice", "civilian", "bob", "killer"));
        // alice's queued next role, rider, replaces the civilian role she was started with.
        assertEquals("laststopfiles:rider", role("alice"));
        assertEquals(2, host.command(null, "/laststopadmin inspect @a"));
        assertTrue(console().contains("alice: current Rider (laststopfiles:rider), next -"), console());
        assertEquals(1, host.command(null, "/laststopadmin current bob laststopfiles:gravedigger"));
        assertEquals("laststopfiles:gravedigger", role("bob"));
        assertTrue(host.player("bob").method_31548().method_7379(Content.SHOVEL.method_7854()), "the new role's kit");
        // carol joins after the start and is not in the round, so setting her role is refused.
        host.join("carol");
        assertEquals(0, host.command(null, "/laststopadmin current carol laststopfiles:rider"));
        assertTrue(console().contains("carol is not playing in a running round."));
        assertEquals(1, host.command(null, "/laststopadmin pause true"));
        // The pause shows up both in the server's round and in the client's snapshot state right
        // after the command.
        assertTrue(Sessions.round(host.world()).paused && LastStopClient.state.paused);
        assertEquals(1, host.command(null, "/laststopadmin pause false"));
        assertFalse(Sessions.round(host.world()).paused || LastStopClient.state.paused);
        assertEquals(1, host.command(null, "/laststopadmin reload"));
    }

    @Test
    void playerCommandsEveryBranchAndNoRoundRefused() {
        var alice = host.join("alice");
        var bob = host.join("bob");
        host.op("alice");
        host.setblock(3, 0, 3, "laststopfiles:mortuary_station");
        host.give("alice", "laststopfiles:pass_ticket", 1);
        // alice uses the pass ticket on bob outside any round. bob's first accept returns 1, and a
        // second has no invite left.
        host.use("alice", bob, null, 0);
        assertEquals(1, host.command("bob", "/laststop accept"), "a practice truce");
        assertEquals(0, host.command("bob", "/laststop accept"), "no invite left");
        host.start(Map.of("alice", "civilian", "bob", "killer"));
        assertEquals(1, host.command("alice", "/laststop status"));
        assertTrue(said(alice).endsWith("Debt: 0 | Credit: 0 | Compensation due in: 0s"), said(alice));
        // bob is not an operator and is refused. alice was made one above.
        assertEquals(0, host.command("bob", "/laststop pause true"), "level 2 only");
        assertEquals(1, host.command("alice", "/laststop pause true"));
        assertTrue(Sessions.round(host.world()).paused);
        assertEquals(1, host.command("alice", "/laststop pause false"));
        // assign takes the short role name, and bob gets the rider role and its saddle.
        assertEquals(1, host.command("alice", "/laststop assign bob rider"));
        assertEquals("laststopfiles:rider", role("bob"));
        assertTrue(bob.method_31548().method_7379(RescueItems.SADDLE.method_7854()));
        assertEquals(1, host.command("alice", "/laststop stations"));
        // The station set at 3,0,3 is listed with JSON coordinates.
        assertTrue(said(alice).contains("\"x\":3,\"y\":0,\"z\":3"), said(alice));
        host.end();
        // Wathe's status is forced back to active after the end. Each subcommand must still return
        // 0 with "No round is running." and without an unexpected error.
        GameWorldComponent.KEY.get(host.world()).setGameStatus(GameWorldComponent.GameStatus.ACTIVE);
        for (String c : new String[] {"status", "account", "refund", "accept", "buy wathe:note", "pause true", "assign bob rider"})
            assertEquals(0, host.command("alice", "/laststop " + c), c);
        assertTrue(said(alice).contains("No round is running.") && !said(alice).contains("unexpected error"), said(alice));
    }
}
