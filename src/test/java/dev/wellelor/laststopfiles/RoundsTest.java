/*
 * Checks the round's life cycle: what a starting Wathe round gives each player, what ending it
 * removes, how ticks, pause and the saved ledger behave, how leaving and rejoining are handled,
 * and what a practice lobby allows. begin joins any of a to e not yet on the server, queues d as
 * hover inspector and starts the round, so a test can prepare players before calling it. slot and
 * has search inventory indices 0 to 35, and OptionalModsTest also uses slot.
 */
package dev.wellelor.laststopfiles;

import static org.junit.jupiter.api.Assertions.*;

import com.craisinlord.hoverboard.content.entity.HoverboardEntity;

import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.doctor4t.wathe.index.WatheItems;
import dev.wellelor.laststopfiles.client.LastStopClient;
import dev.wellelor.laststopfiles.core.RoundState;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

import org.agmas.harpymodloader.component.WorldModifierComponent;
import org.junit.jupiter.api.Test;

import standin.host.Host;

class RoundsTest extends HostTest {
    /** Five players join, d is queued as hover inspector, Wathe starts a round. */
    RoundState begin() {
        // Skips names already on the server, so a test can join a player first with its own items
        // or queued role.
        for (String n : List.of("a", "b", "c", "d", "e")) if (host.server.method_3760().method_14566(n) == null) host.join(n);
        assertEquals(1, host.command(null, "/laststopadmin next d laststopfiles:hover_inspector"));
        host.start(Map.of("a", "killer", "b", "civilian", "c", "civilian", "d", "civilian", "e", "vigilante"));
        return Sessions.round(host.world());
    }

    static int slot(class_3222 p, class_1792 item) {
        // Returns the first matching index from 0 to 35, or -1 when none matches.
        for (int i = 0; i < 36; i++) if (p.method_31548().method_5438(i).method_31574(item)) return i;
        return -1;
    }

    static boolean has(class_3222 p, class_1792 item) { return slot(p, item) >= 0; }

    String role(String name) { return Sessions.round(host.world()).person(host.player(name).method_5667()).role; }

    @Test
    void roundStartGivesModRolesModifiersKitsAndQueuedRolesAndWritesTheLedger() throws Exception {
        host.join("a");
        host.give("a", "wathe:revolver", 1);
        host.command(null, "/laststopadmin next a laststopfiles:scorpioner");
        RoundState r = begin();
        var game = GameWorldComponent.KEY.get(host.world());
        for (String n : List.of("a", "b", "c", "d", "e")) {
            // Every player's recorded role matches the id of Wathe's role, and every player got a
            // ticket.
            assertEquals(role(n), Roles.id(game.getRole(host.player(n))), n);
            assertTrue(has(host.player(n), Content.TICKET), n);
        }
        // (?s) lets .* span newlines, so either name anywhere in a's messages passes.
        assertTrue(said(host.player("a")).matches("(?s).*(Scorpioner|Circuit Breaker).*"));
        // the queued scorpioner gives up its revolver
        assertEquals("scorpioner", role("a"));
        // a was queued as scorpioner, so the revolver given before the round is gone and the case
        // is there instead.
        assertFalse(has(host.player("a"), WatheItems.REVOLVER));
        assertTrue(has(host.player("a"), Content.CASE));
        assertTrue(List.of("b", "c", "d").stream().anyMatch(n -> said(host.player(n)).contains("Bandit")));
        assertEquals("track_sheriff", role("e"));
        // The vigilante is recorded as track_sheriff and holds the disarm item next to the
        // revolver.
        assertTrue(has(host.player("e"), Content.DISARM) && has(host.player("e"), WatheItems.REVOLVER));
        assertEquals("hover_inspector", role("d"));
        assertTrue(has(host.player("d"), HoverboardControl.ITEM));
        // Spending d's queued role at the start clears it.
        assertNull(ClassCommands.scheduled(host.player("d").method_5667()));
        var mods = WorldModifierComponent.KEY.get(host.world());
        // The number of players given POISON_SENSE equals the profile's traitSlots.
        assertEquals(Sessions.profile(r).traitSlots, r.people.keySet().stream().filter(id -> mods.getModifiers(id).contains(LastStopFiles.POISON_SENSE)).count());
        assertTrue(LastStopClient.state.active);
        assertEquals(role("a"), LastStopClient.state.self.role);
        // Right after the start, the ledger on disk already names track_sheriff.
        assertTrue(Files.readString(dir.resolve("world/data/laststopfiles-rounds.json")).contains("\"track_sheriff\""));
    }

    @Test
    void roundEndDropsTheRoundItsBoardsAndTheLedgerEntry() throws Exception {
        begin();
        floor();
        host.tp("d", 0.5, 0, 0.5, 0, 45);
        hold("d", HoverboardControl.ITEM);
        host.use("d", null, null, 0);
        assertTrue(host.world().method_27909().stream().anyMatch(e -> e instanceof HoverboardEntity));
        // Ending clears the recorded round, removes the placed board, turns the client state off
        // and drops the round from the ledger file.
        host.end();
        assertNull(Sessions.recorded(host.world()));
        assertTrue(host.world().method_27909().stream().noneMatch(e -> e instanceof HoverboardEntity));
        assertFalse(LastStopClient.state.active);
        assertFalse(Files.readString(dir.resolve("world/data/laststopfiles-rounds.json")).contains("hover_inspector"));
    }

    @Test
    void ticksAdvanceTheRoundAndRecordDeathsUnlessPaused() throws Exception {
        RoundState r = begin();
        host.tick(3);
        assertEquals(3, r.tick);
        // a role changed by another mod is picked up with its kit
        GameWorldComponent.KEY.get(host.world()).addRole(host.player("c"), Roles.ALL.get("gravedigger"));
        // One tick is enough for the new role to be seen and its shovel handed out.
        host.tick(1);
        assertEquals("gravedigger", role("c"));
        assertTrue(has(host.player("c"), Content.SHOVEL));
        assertEquals(1, host.command(null, "/laststopadmin pause true"));
        host.die("b", "poison", null);
        // the ledger is written every 200 ticks, paused or not
        var ledger = dir.resolve("world/data/laststopfiles-rounds.json");
        Files.delete(ledger);
        // 200 paused ticks recreate the deleted ledger, while r.tick stays at 4: the 3 ticks plus
        // the 1 before pausing.
        host.tick(200);
        assertTrue(Files.exists(ledger));
        var b = r.person(host.player("b").method_5667());
        assertEquals(4, r.tick);
        assertFalse(b.eliminated);
        assertTrue(LastStopClient.state.paused);
        host.command(null, "/laststopadmin pause false");
        host.tick(1);
        // On the first unpaused tick, b's death is recorded, at tick 5.
        assertTrue(b.eliminated);
        assertEquals(5, b.deathTick);
    }

    @Test
    void joinReappliesACompensationLockAndLeaveDropsACarriedBody() {
        RoundState r = begin();
        var b = host.player("b");
        var id = b.method_5667();
        assertEquals(1, host.command(null, "/laststopadmin current b laststopfiles:body_porter"));
        host.die("c", "poison", null);
        host.tick(1);
        var body = r.bodies.get(host.player("c").method_5667());
        host.hold("b", slot(b, Content.BAG));
        // 61 ticks of bag use make b the body's carrier.
        host.use("b", host.world().method_14190(body.entity), null, 61);
        assertEquals(id, body.carrier);
        r.person(id).compensationDeadline = r.tick + 1; // a medic's deadline, running out while b is away
        // Leaving clears the carrier. The deadline then passes while b is away and locks revival.
        host.leave("b");
        assertNull(body.carrier);
        host.tick(1);
        assertTrue(r.person(id).revivalLocked);
        b = host.join("b");
        // On rejoin the lock is applied again: method_7325 is true and the death reason is
        // COMPENSATION.
        assertTrue(b.method_7325());
        assertEquals(LastStopFiles.COMPENSATION.toString(), r.person(id).deathReason);
    }

    @Test
    void practiceLobbyLetsAnyoneDrawRoleToolsAndARealRoundClearsThem() {
        var b = host.join("b");
        host.give("b", "laststopfiles:scorpion_case", 1);
        host.use("b", null, null, 0);
        assertTrue(has(b, Content.POISON));
        // Before any real round, the case gives b poison with poisonLeft set to 999.
        assertEquals(999, Sessions.round(host.world()).person(b.method_5667()).poisonLeft);
        // a shaker taken as a cup in the lobby
        host.setblock(1, 0, 0, "kaleidoscope_tavern:shaker");
        host.give("b", "laststopfiles:ingredient_pack", 1);
        host.hold("b", slot(b, TrioItems.INGREDIENT));
        host.use("b", null, Host.face(1, 0, 0, "up"), 0);
        // Using the ingredient pack on the shaker block turns it into a cup.
        assertTrue(Shakers.isCup(host.world(), new class_2338(1, 0, 0)));
        begin();
        // Starting a real round takes back the lobby poison, gives b the case and makes
        // method_26215 true at (1,0,0).
        assertFalse(has(b, Content.POISON));
        assertTrue(has(b, Content.CASE));
        assertTrue(host.world().method_8320(new class_2338(1, 0, 0)).method_26215());
    }
}
