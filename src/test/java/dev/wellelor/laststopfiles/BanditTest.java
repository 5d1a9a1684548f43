/*
 * Tests the bandit role: revolver shots, the thrown axe, plunder taken from victims' balances and
 * the plunder quota that ends the round. round() gives bob 100 coins and carol 200, and lines them
 * up 3 and 5 blocks along alice's facing, so bob is the nearest target and each plunder amount can
 * be checked against those balances. The test that changes LastStopFiles.CONFIG restores it in a
 * finally block, because the config is static and later tests see it.
 */
package dev.wellelor.laststopfiles;

import static org.junit.jupiter.api.Assertions.*;

import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.doctor4t.wathe.cca.PlayerShopComponent;
import dev.doctor4t.wathe.game.GameFunctions;
import dev.doctor4t.wathe.index.WatheItems;

import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1542;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

class BanditTest extends HostTest {
    private class_3222 alice, bob, carol;

    // A round where alice (the local client) is the bandit; bob stands 3 blocks in front of her, carol 5.
    private void round() {
        alice = host.join("alice");
        bob = host.join("bob");
        carol = host.join("carol");
        host.start(Map.of("alice", "civilian", "bob", "civilian", "carol", "killer"));
        host.command(null, "/laststopadmin current alice laststopfiles:bandit");
        host.command(null, "/laststopadmin current bob laststopfiles:gravedigger");
        host.tp("alice", 0.5, 0, 0.5, 0, 0);
        host.tp("bob", 0.5, 0, 3.5, 0, 0);
        host.tp("carol", 0.5, 0, 5.5, 0, 0);
        // The asserts below show half of each balance being plundered: 50 from bob's 100 and 100
        // from carol's 200, for a total of 150.
        PlayerShopComponent.KEY.get(bob).balance = 100;
        PlayerShopComponent.KEY.get(carol).balance = 200;
    }

    @Test
    void revolverShotFromTheClientKillsPlundersWaitsForItsCooldownAndMayDropTheGun() {
        round();
        double keep = LastStopFiles.CONFIG.banditGunKeepChance;
        try {
            // With a keep chance of 1, alice keeps the revolver after the shot. Set to 0 further
            // down, the last shot leaves her hand empty and puts a revolver item entity into the
            // world.
            LastStopFiles.CONFIG.banditGunKeepChance = 1;
            // Selects the last slot that holds the mod's revolver.
            for (int i = 0; i < 36; i++) if (alice.method_31548().method_5438(i).method_31574(TrioItems.REVOLVER)) host.hold("alice", i);
            ClientPlayNetworking.send(new Net.BanditShot(carol.method_5628())); // the server's own ray finds bob
            // The packet alone eliminates neither player. The kill checked below comes after a
            // 100-tick wait and a one-tick use.
            assertFalse(GameFunctions.isPlayerEliminated(bob) || GameFunctions.isPlayerEliminated(carol));
            host.tick(100);
            host.use("alice", null, null, 1);
            assertTrue(GameFunctions.isPlayerEliminated(bob));
            // The ledger's death reason is read only after one more tick.
            host.tick(1);
            assertEquals("wathe:gun", Sessions.round(host.world()).person(bob.method_5667()).deathReason, "the ledger names the gun");
            assertFalse(GameFunctions.isPlayerEliminated(carol), "only the nearest player is hit");
            assertEquals(50, PlayerShopComponent.KEY.get(alice).balance);
            assertTrue(said(alice).endsWith("Plundered 50 coins (total 50)."), said(alice));
            host.tp("alice", 0.5, 0, 0.5, 0, 0); // aims again after the recoil
            // A 99-tick hold falls within the cooldown, so carol survives.
            host.use("alice", null, null, 99);
            assertFalse(GameFunctions.isPlayerEliminated(carol), "on cooldown");
            LastStopFiles.CONFIG.banditGunKeepChance = 0;
            // With the keep chance at 0, this shot kills carol and plunders 100 of her 200 coins,
            // bringing the total to 150.
            host.use("alice", null, null, 1);
        } finally {
            LastStopFiles.CONFIG.banditGunKeepChance = keep;
        }
        assertTrue(said(alice).endsWith("Plundered 100 coins (total 150)."), said(alice));
        assertTrue(alice.method_6047().method_7960());
        assertTrue(host.world().method_27909().stream().anyMatch(e -> e instanceof class_1542 item && item.method_6983().method_31574(WatheItems.REVOLVER)));
    }

    @Test
    void chargedAxeKillsBothInItsFlightAndThePlunderQuotaWinsTheRound() {
        round();
        // Slot 8 is selected and then filled directly with an axe owned by alice.
        host.hold("alice", 8);
        alice.method_31548().method_5447(8, BanditWeaponItem.ownedAxe(alice));
        // A 15-tick hold is not a full charge and the axe stays in hand. A 16-tick hold throws it.
        host.use("alice", null, null, 15);
        assertFalse(alice.method_6047().method_7960(), "an uncharged axe stays in hand");
        host.use("alice", null, null, 16);
        assertTrue(alice.method_6047().method_7960());
        // Three ticks of flight reach bob 3 blocks away. The plunder line shows carol, 5 blocks
        // out, was hit as well, since her 100 coins bring the total to 150.
        host.tick(3);
        assertTrue(GameFunctions.isPlayerEliminated(bob));
        host.tick(1);
        assertTrue(said(alice).endsWith("Plundered 100 coins (total 150)."), said(alice));
        // Plunder of 50 plus 100 meets the quota, so the game is inactive and alice is recorded as
        // the loose-end winner.
        GameWorldComponent game = GameWorldComponent.KEY.get(host.world());
        assertEquals(GameWorldComponent.GameStatus.INACTIVE, game.getGameStatus());
        assertEquals(alice.method_5667(), game.getLooseEndWinner());
    }

    @Test
    void anAxeThatHitsNobodySticksAndItsOwnerPicksItUp() {
        round();
        // Both targets are moved off the axe's line, and stone at x 0, y 1, z 4 sits in its path
        // along +z, so the throw hits only the block.
        host.tp("bob", 8, 0, 8, 0, 0);
        host.tp("carol", -8, 0, 8, 0, 0);
        host.setblock(0, 1, 4, "minecraft:stone");
        host.hold("alice", 8);
        alice.method_31548().method_5447(8, BanditWeaponItem.ownedAxe(alice));
        host.use("alice", null, null, 16);
        host.tick(5);
        assertFalse(BanditWeaponItem.hasAxe(alice));
        // Moving alice to z 3.5, next to where the axe stuck, lets one tick return it to her.
        host.tp("alice", 0.5, 0.5, 3.5, 0, 0);
        host.tick(1);
        assertTrue(BanditWeaponItem.hasAxe(alice));
    }
}
