/*
 * Tests the mortuary station block and the tavern cup. breaks tries to break a block as a player
 * and reports the world's check on that position afterward, so true means the break took effect.
 * light reads the light value at AT, the station's position. The tests place a station before a
 * round, try a second placement during the round, break it in and out of a round, and watch its
 * light during a body delivery.
 */
package dev.wellelor.laststopfiles;

import static org.junit.jupiter.api.Assertions.*;

import dev.doctor4t.wathe.game.GameConstants;
import dev.doctor4t.wathe.game.GameFunctions;

import java.util.List;
import java.util.Map;

import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

import standin.host.Host;

class StationTest extends HostTest {
    boolean breaks(String name, class_2338 pos) {
        host.breakBlock(name, pos.method_10263(), pos.method_10264(), pos.method_10260());
        return host.world().method_8320(pos).method_26215();
    }

    static final class_2338 AT = new class_2338(2, 0, 0);

    int light() { return host.world().method_8320(AT).method_26213(); }

    @Test
    void stationIsTrackedOutsideARoundRefusedAndUnbreakableInOneAndLightsUpOnADelivery() {
        for (String n : List.of("a", "b", "c", "d")) host.join(n);
        host.give("b", "laststopfiles:mortuary_station", 2);
        host.use("b", null, Host.face(2, 0, 0, "up"), 0);
        assertTrue(host.world().method_8320(AT).method_27852(Content.STATION));
        assertEquals(1, Stations.list(host.world()).size());
        host.start(Map.of("a", "killer", "b", "civilian", "c", "civilian", "d", "vigilante"));
        // A second placement during the round is refused, so the tracked list keeps one station.
        host.use("b", null, Host.face(5, 0, 0, "up"), 0);
        assertEquals(1, Stations.list(host.world()).size());
        var b = host.player("b");
        host.gamemode("b", "survival"); // an operator in survival mode
        // Even as an operator in survival, b cannot break the station while the round runs.
        assertFalse(breaks("b", AT));
        // a body porter delivers a body: the station pulses, then glows, then goes back
        host.command(null, "/laststopadmin current b laststopfiles:body_porter");
        GameFunctions.killPlayer(host.player("c"), true, null, GameConstants.DeathReasons.POISON);
        host.tick(1);
        var r = Sessions.round(host.world());
        host.hold("b", RoundsTest.slot(b, Content.BAG));
        // The bag is used on c's body entity for 61 ticks to pick it up.
        host.use("b", host.world().method_14190(r.bodies.get(host.player("c").method_5667()).entity), null, 61);
        host.tp("b", 2.5, 1, .5, 0, 0);
        // After 9 ticks beside the station the body counts as delivered, and the light is 3 (the
        // pulse); 8 ticks later it is 5 (the glow).
        host.tick(9);
        assertTrue(r.bodies.get(host.player("c").method_5667()).delivered);
        assertEquals(3, light());
        host.tick(8);
        assertEquals(5, light());
        host.end();
        // Ending the round sets the light to 1. The station then becomes breakable, and breaking
        // it removes it from the tracked list.
        assertEquals(1, light());
        host.gamemode("b", "survival");
        assertTrue(breaks("b", AT));
        assertEquals(0, Stations.list(host.world()).size());
    }

    @Test
    void cupsCannotBeBroken() {
        host.join("b");
        host.setblock(1, 0, 0, "kaleidoscope_tavern:shaker");
        host.give("b", "laststopfiles:ingredient_pack", 1);
        host.use("b", null, Host.face(1, 0, 0, "up"), 0);
        // No round is running, yet the block at (1, 0, 0), once the pack is used on it, still
        // refuses to break.
        assertFalse(breaks("b", new class_2338(1, 0, 0)));
    }
}
