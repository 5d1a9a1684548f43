/*
 * Tests the tavern drink roles and the bartender. round starts the game with plain roles, then
 * uses the admin command current to switch alice and bob to the roles under test and carol to
 * gravedigger. drink puts a role-made drink in hotbar slot 8 and holds use for 32 ticks. The tests
 * cover the shield and elbow strikes, the speed and sprint drinks with their interval, and
 * shaking, pouring and the bar record.
 */
package dev.wellelor.laststopfiles;

import static org.junit.jupiter.api.Assertions.*;

import dev.doctor4t.wathe.game.GameFunctions;
import dev.doctor4t.wathe.index.WatheItems;

import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

import standin.host.Host;

class TavernRolesTest extends HostTest {
    private class_3222 alice, bob, carol;

    // A round on a stone floor: bob stands 3 blocks in front of alice (the local client), carol beside bob.
    private void round(String aliceRole, String bobRole) {
        alice = host.join("alice");
        bob = host.join("bob");
        carol = host.join("carol");
        floor();
        host.start(Map.of("alice", "civilian", "bob", "civilian", "carol", "killer"));
        host.command(null, "/laststopadmin current alice laststopfiles:" + aliceRole);
        host.command(null, "/laststopadmin current bob laststopfiles:" + bobRole);
        // carol is always a gravedigger, so in every test she is only a target or bystander.
        host.command(null, "/laststopadmin current carol laststopfiles:gravedigger");
        host.tp("alice", 0.5, 0, 0.5, 0, 0);
        host.tp("bob", 0.5, 0, 3.5, 0, 0);
        host.tp("carol", 2.5, 0, 3.5, 0, 0);
        host.tick(1);
    }

    private void drink(class_3222 p, class_1792 item) {
        p.method_31548().method_5447(8, TrioRoles.drinkStack(p, item));
        host.hold(p.method_5477().getString(), 8);
        // 32 ticks is the standard drinking time, so the drink is fully consumed.
        host.use(p.method_5477().getString(), null, null, 32);
    }

    @Test
    void laodaIceTeaShieldsOnceAndItsElbowStrikesPushAndSendOnAnExcursion() {
        round("gravedigger", "laoda");
        drink(bob, TrioItems.ICE_TEA);
        assertTrue(TavernBridge.hasElbowStrike(bob));
        alice.method_31548().method_5447(8, new class_1799(WatheItems.REVOLVER));
        host.hold("alice", 8);
        // alice fires at bob three blocks ahead; his ice-tea shield absorbs the fatal shot.
        host.use("alice", null, null, 20);
        assertFalse(GameFunctions.isPlayerEliminated(bob));
        assertTrue(said(bob).contains("Your shield blocked a fatal blow."), said(bob));
        drink(carol, TrioItems.STEADY);
        bob.method_5728(true); // a sprinting elbow strike pushes
        host.attack("bob", carol);
        // A sprinting elbow strike pushes 0.5, and the steady drink scales that by 0.6, giving
        // 0.3.
        assertEquals(0.3, carol.method_18798().method_37267(), 1e-9, "a steady drinker takes 0.6 of the 0.5 push");
        int hits = LastStopFiles.CONFIG.laodaSecretHits;
        // Lowering the count to 2 lets the test reach the excursion quickly; the finally block
        // restores it. The strike above counted as the first hit, the next one falls inside the
        // 60-tick immunity, and the one after the wait is the second hit.
        LastStopFiles.CONFIG.laodaSecretHits = 2;
        try {
            host.attack("bob", carol);
            assertTrue(carol.method_23317() < 64, "the target is immune for 60 ticks");
            host.tick(60);
            host.attack("bob", carol);
        } finally {
            LastStopFiles.CONFIG.laodaSecretHits = hits;
        }
        assertTrue(carol.method_23317() > 64, "sent outside the play area");
        host.tick(300);
        // After 300 ticks carol is back within 1 block of z 3.5, where she was.
        assertEquals(3.5, carol.method_23321(), 1.0, "back at the remembered spot");
        assertTrue(carol.method_23317() < 64);
        // The second revolver shot eliminates bob, since the shield is used up.
        host.use("alice", null, null, 1);
        assertTrue(GameFunctions.isPlayerEliminated(bob), "the shield blocks once");
    }

    @Test
    void rushSpeedsRefreshRestoresSprintAndDrinksWaitForTheirInterval() {
        round("gravedigger", "laoda");
        drink(bob, TrioItems.RUSH);
        assertEquals(0.11, bob.method_6029(), 1e-6);
        // Sprint ticks are zeroed and a tipsy effect is added, so the refresh drink's effect on
        // both can be seen.
        bob.wathe$sprintingTicks = 0;
        bob.method_6092(new net.minecraft.class_1293(class_7923.field_41174.method_55841(class_2960.method_60654("kaleidoscope_tavern:slightly_tipsy")).orElseThrow(), 600, 0));
        drink(bob, TrioItems.REFRESH);
        assertTrue(said(bob).endsWith("Wait a moment before the next drink."), said(bob));
        host.tick(68); // 100 ticks after the rush
        // The refused refresh took 32 use ticks; adding 68 brings the time to 100 ticks after the
        // rush, enough for the next drink.
        host.use("bob", null, null, 32);
        assertEquals(150, bob.wathe$sprintingTicks, 1e-6);
        assertTrue(bob.method_6026().isEmpty(), "tipsy is cleared");
    }

    @Test
    void bartenderShakesAndPoursACocktailAndPlaysTheBarRecordToPlayersInRange() {
        round("bartender", "gravedigger");
        host.tp("alice", 0.5, 0, 0.5, 0, 45);
        // Holds the last of slots 0 to 35 that has a bound shaker.
        for (int i = 0; i < 36; i++) if (Shakers.bound(alice.method_31548().method_5438(i))) host.hold("alice", i);
        // Using it on the top of (0, -1, 2) puts the shaker at (0, 0, 2), where isCup is then
        // checked.
        host.use("alice", null, Host.face(0, -1, 2, "up"), 0);
        assertTrue(Shakers.isCup(host.world(), new class_2338(0, 0, 2)));
        alice.method_31548().method_5447(8, IngredientPackItem.issue(alice));
        host.hold("alice", 8);
        host.use("alice", null, Host.face(0, 0, 2, "north"), 0);
        assertTrue(said(alice).endsWith("The shaker is filled."), said(alice));
        host.use("alice", null, Host.face(0, 0, 2, "north"), 0);
        host.tick(39);
        // 39 ticks after shaking starts, no pour yet; one more tick makes 40, and the pour
        // succeeds.
        host.use("alice", null, Host.face(0, 0, 2, "north"), 0);
        assertFalse(said(alice).contains("Poured"), "still shaking");
        host.tick(1);
        host.use("alice", null, Host.face(0, 0, 2, "north"), 0);
        assertTrue(said(alice).matches("(?s).*Poured: (Rush|Steady|Refresh) Cocktail\\.$"), said(alice));

        // Clearing the recorded packets leaves only those sent for the record.
        ServerPlayNetworking.SENT.clear();
        // bob stands 3 blocks from alice and carol 5.5 blocks, so only bob is within range of the
        // record.
        host.tp("carol", 0.5, 0, 6, 0, 0);
        alice.method_31548().method_5447(7, new class_1799(TavernBridge.item("kaleidoscope_world_liquor:custom_record")));
        host.hold("alice", 7);
        host.use("alice", null, null, 0);
        assertEquals(1, host.client.method_1483().playing.size());
        assertTrue(ServerPlayNetworking.SENT.get(bob.method_5667()).getFirst() instanceof Net.BarPacket bar && bar.start());
        assertNull(ServerPlayNetworking.SENT.get(carol.method_5667()), "out of range");
        host.tp("bob", 0.5, 0, 7, 0, 0);
        host.tick(1);
        // Moving bob to 6.5 blocks away sends him a stop packet on the next tick.
        assertTrue(ServerPlayNetworking.SENT.get(bob.method_5667()).getLast() instanceof Net.BarPacket bar && !bar.start());
    }
}
