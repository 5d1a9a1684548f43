/*
 * Drives a full game host through joins, role assignment, ticks, item use and admin commands, then
 * renders one client frame and checks what the client recorded. The checks cover outline colours
 * per entity, the items drawn in the world or in hand with their positions and tints, lightmap
 * darkness and night vision, the blackout flag, playing sounds and a translated guide line. Each
 * assertion reads client-side results, so it covers both the game rule and the drawing that
 * follows from it.
 */
package dev.wellelor.laststopfiles;

import static org.junit.jupiter.api.Assertions.*;

import dev.doctor4t.wathe.cca.PlayerPoisonComponent;
import dev.doctor4t.wathe.client.model.item.RevolverModel;
import dev.doctor4t.wathe.game.GameFunctions;
import dev.wellelor.laststopfiles.core.RoundState;

import java.util.List;
import java.util.Map;

import net.minecraft.*;

import org.junit.jupiter.api.Test;

class VisualsTest extends HostTest {
    /**
     * Renders one frame first, so the returned list reflects the latest ticks; tests take getFirst
     * or get(i), so the drawing order matters.
     */
    private List<class_918.Drawn> frame() {
        host.client.render();
        return host.client.method_1480().drawn;
    }

    @Test
    void outlinesAndFieldMarkersFollowTheSnapshot() {
        var alice = host.join("alice");
        var bob = host.join("bob");
        var carol = host.join("carol");
        host.start(Map.of("alice", "laststopfiles:scorpioner", "bob", "civilian", "carol", "civilian"));
        // Bob stands three blocks along x and carol three along z, so the later markers can be
        // told apart by position.
        host.tp("bob", 3, 0, 0, 0, 0);
        host.tp("carol", 0, 0, 3, 0, 0);
        // Only bob is poisoned, which is why the first expected outline map holds bob alone.
        PlayerPoisonComponent.KEY.get(bob).setPoisonTicks(400, null);
        var round = Sessions.round(host.world());
        var trap = new RoundState.Trap();
        trap.owner = alice.method_5667();
        trap.x = trap.z = 1.5;
        // Expiry at tick 1000 lies far beyond the ten ticks run next, so the trap is still live
        // when drawn.
        trap.expires = 1000;
        round.traps.add(trap);
        host.tick(10);
        var drawn = frame().getFirst();
        assertEquals(Map.of(bob.method_5628(), 0x9972BF), host.client.field_1773.outlines);
        // The trap is drawn as a scorpion stack at its own x and z (1.5, 1.5); y is rounded to
        // three decimals so -1.585 compares without float noise.
        assertEquals(List.of(Content.SCORPION, class_811.field_4319, 1.5, -1.585, 1.5), List.of(drawn.stack().method_7909(), drawn.mode(), drawn.x(), Math.round(drawn.y() * 1000) / 1000.0, drawn.z()));
        // Switching alice to gravedigger mid-round changes which markers her client gets, and
        // bob's poison outline is expected to vanish.
        host.command(null, "/laststopadmin current alice laststopfiles:gravedigger");
        GameFunctions.killPlayer(carol, true, null, class_2960.method_60654("wathe:generic"));
        // One tick lets the death create the body entry keyed by carol's id that the next line
        // edits.
        host.tick(1);
        // A ward of 200 ticks from now outlasts the ten ticks that follow, so the body is still
        // warded when the frame is drawn.
        round.bodies.get(carol.method_5667()).wardUntil = round.tick + 200;
        host.tick(10);
        drawn = frame().getFirst();
        assertEquals(List.of(0xB8B9B2), List.copyOf(host.client.field_1773.outlines.values()));
        // The body marker sits where carol died, at x 0 and z 3, not at the trap's position.
        assertEquals(List.of(class_1802.field_8407, 0.0, 3.0), List.of(drawn.stack().method_7909(), drawn.x(), drawn.z()));
    }

    @Test
    void instinctLightsUpAKillersViewAndTheCircuitDarkensIt() {
        var alice = host.join("alice");
        host.join("bob");
        host.join("carol");
        host.start(Map.of("alice", "laststopfiles:circuit_breaker", "bob", "civilian", "carol", "civilian"));
        alice.method_6092(new class_1293(class_1294.field_38092, 400));
        host.tick(1);
        var light = host.client.field_1773.lightmap;
        frame();
        assertEquals(List.of(1f, 0f), List.of(light.darkness, light.nightVision));
        // Holding the instinct key swaps the darkness for full night vision; the key is released
        // again before the circuit check so it can't mask the blackout.
        host.client.key("key.wathe.instinct").setDown(true);
        frame();
        assertEquals(List.of(0f, 1f), List.of(light.darkness, light.nightVision));
        host.client.key("key.wathe.instinct").setDown(false);
        Sessions.round(host.world()).tick = 1200; // the circuit unlocks after 60 s
        hold("alice", Content.REMOTE);
        host.use("alice", null, null, 1);
        frame();
        assertTrue(host.client.field_1773.blackout);
        // Pausing the round through the admin command is expected to lift the blackout on the next
        // frame.
        host.command(null, "/laststopadmin pause true");
        frame();
        assertFalse(host.client.field_1773.blackout);
    }

    @Test
    void heldToolPoseDrinkTintRevolverModelAndGuideTranslations() {
        var alice = host.join("alice");
        alice.method_31548().method_5447(0, new class_1799(Content.SHOVEL));
        alice.method_31548().method_5447(1, new class_1799(TrioItems.REVOLVER));
        // The drink in slot 40 is drawn second with tint 0xFFE8A744, while the shovel in slot 0
        // keeps tint -1.
        alice.method_31548().method_5447(40, new class_1799(TrioItems.RUSH));
        host.tick(1);
        var drawn = frame();
        assertEquals(List.of(0.48, -0.58, -0.8), List.of(Math.round(drawn.get(0).x() * 100) / 100.0, Math.round(drawn.get(0).y() * 100) / 100.0, Math.round(drawn.get(0).z() * 100) / 100.0));
        assertEquals(List.of(-1, 0xFFE8A744), List.of(drawn.get(0).tint(), drawn.get(1).tint()));
        // Selecting slot 1 puts the revolver in hand, and a tick is needed before the next frame
        // shows its model.
        host.hold("alice", 1);
        host.tick(1);
        assertInstanceOf(RevolverModel.class, frame().getFirst().model());
        assertEquals("Plunder 150 coins and be the last one standing.", class_2561.method_43471("guide.laststopfiles.bandit.goal").getString());
    }

    @Test
    void barRecordMusicPlaysUntilTheRoundEnds() {
        var alice = host.join("alice");
        host.join("bob");
        host.join("carol");
        host.start(Map.of("alice", "laststopfiles:bartender", "bob", "civilian", "carol", "civilian"));
        host.give("alice", "kaleidoscope_world_liquor:custom_record", 1);
        hold("alice", BarMusic::record);
        host.use("alice", null, null, 1);
        var sounds = host.client.method_1483();
        assertEquals(1, sounds.playing.size());
        assertTrue(sounds.playing.getFirst().sound().toString().startsWith("kaleidoscope_world_liquor:music_disc.random_disc_"));
        // Ending the round must stop the record, leaving no sound playing.
        host.end();
        assertEquals(List.of(), sounds.playing);
    }
}
