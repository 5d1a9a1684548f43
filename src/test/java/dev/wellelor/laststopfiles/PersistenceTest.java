/*
 * Checks what survives a server stop and a restart on the same directory, and how bad or old saved
 * files are handled. Each test quits the host and starts a new one from dir, then compares the
 * reloaded RoundState, the stations and the queued roles, or the message of the thrown exception.
 */
package dev.wellelor.laststopfiles;

import static org.junit.jupiter.api.Assertions.*;

import dev.wellelor.laststopfiles.core.RoundState;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

import standin.host.Host;

class PersistenceTest extends HostTest {
    @Test
    void aRoundQueuedRolesAndStationsSurviveAStopAndStart() {
        for (String n : List.of("a", "b", "c", "d")) host.join(n);
        host.give("b", "laststopfiles:mortuary_station", 1);
        host.use("b", null, Host.face(0, 0, 0, "up"), 0);
        host.start(Map.of("a", "killer", "b", "civilian", "c", "civilian", "d", "vigilante"));
        assertEquals(1, host.command(null, "/laststopadmin next c laststopfiles:rider"));
        RoundState before = Sessions.recorded(host.world());
        var a = host.player("a").method_5667();
        var c = host.player("c").method_5667();
        host.quit();
        host = Host.start(dir);
        RoundState r = Sessions.recorded(host.world());
        // After the restart the host holds a new RoundState object with the same id and roles, one
        // station and c's queued role.
        assertNotSame(before, r);
        assertEquals(before.id, r.id);
        assertEquals(before.person(a).role, r.person(a).role);
        assertEquals(1, r.stations.size());
        assertEquals(1, Stations.list(host.world()).size());
        assertEquals("laststopfiles:rider", ClassCommands.scheduled(c));
    }

    @Test
    void aBadLedgerOrNextRolesFileStopsTheStartAnOldLedgerIsUpgradedAndABadStationMapStopsTheRound() throws Exception {
        host.quit();
        var data = dir.resolve("world/data");
        Files.writeString(data.resolve("laststopfiles-rounds.json"), "{\"overworld\":");
        // A truncated JSON ledger makes Host.start throw, and the server it began is stopped by
        // hand before the next start.
        assertEquals("Cannot load round ledger safely", assertThrows(IllegalStateException.class, () -> Host.start(dir)).getMessage());
        MinecraftServer.current().stop();
        // an older ledger: one boolean loan, a buried body
        String id = "00000000-0000-0000-0000-000000000001";
        // The older layout has a boolean loanUsed and a buried body. Loaded, it becomes loansUsed
        // 1, with the owner counted as registered dead and buried false.
        Files.writeString(data.resolve("laststopfiles-rounds.json"), "{\"minecraft:overworld\": {\"people\": {\"" + id
                + "\": {\"loanUsed\": true}}, \"bodies\": {\"" + id + "\": {\"buried\": true}}}}");
        Files.writeString(data.resolve("laststopfiles-next-roles.json"), "[");
        // A malformed next-roles file also stops the start, and deleting it lets the host come up.
        assertEquals("Cannot read next-round role assignments", assertThrows(IllegalStateException.class, () -> Host.start(dir)).getMessage());
        Files.delete(data.resolve("laststopfiles-next-roles.json"));
        host = Host.start(dir);
        RoundState r = Sessions.recorded(host.world());
        var owner = java.util.UUID.fromString(id);
        assertEquals(1, r.person(owner).loansUsed);
        assertTrue(r.registeredDead.contains(owner));
        assertFalse(r.bodies.get(owner).buried);
        host.join("a");
        var stations = data.resolve("laststopfiles-stations-minecraft-overworld.json");
        Files.writeString(stations, "{");
        // The malformed station map, written while the host is up, makes starting a round throw.
        assertEquals("Invalid station map", assertThrows(IllegalStateException.class, () -> host.start(Map.of("a", "civilian"))).getMessage());
        Files.delete(stations);
    }
}
