/*
 * Covers FieldRules, whose rules are all driven by tick numbers passed in. echo shortens a trap
 * cooldown, reclaim returns a live scorpion trap, register wards a body and starts the bury
 * cooldown, and protectedBody tests a ward. ageBand, circuitPhase and circuitEnd turn ticks into
 * bands, phases and end ticks.
 */
package dev.wellelor.laststopfiles.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;
import org.junit.jupiter.api.Test;

class FieldRulesTest {
    final RoundState r = new RoundState();
    final UUID me = UUID.randomUUID();

    @Test
    void echoShortensARunningTrapCooldownOnceNeverBelowNow() {
        var p = new RoundState.Person();
        p.trapReady = 50;
        assertFalse(FieldRules.echo(p, 50, 20), "no cooldown running");
        assertFalse(p.echoSpent);
        p.trapReady = 60;
        // From 60, a cut of 20 would reach 40, but readiness stops at now, which is 50.
        assertTrue(FieldRules.echo(p, 50, 20));
        assertEquals(50, p.trapReady);
        p.trapReady = 100;
        assertFalse(FieldRules.echo(p, 50, 20), "once per person");
        var q = new RoundState.Person();
        q.trapReady = 100;
        assertTrue(FieldRules.echo(q, 50, 20));
        // A fresh person shows the full cut: 100 - 20 = 80.
        assertEquals(80, q.trapReady);
    }

    RoundState.Trap trap(UUID owner, boolean scorpion, long expires) {
        var t = new RoundState.Trap();
        t.owner = owner;
        t.scorpion = scorpion;
        t.expires = expires;
        r.traps.add(t);
        return t;
    }

    @Test
    void aScorpionerReclaimsOneOwnLiveScorpionTrap() {
        r.tick = 100;
        var p = r.person(me);
        var mine = trap(me, true, 200);
        // The role is checked first: me owns this live scorpion trap but has no role yet.
        assertFalse(FieldRules.reclaim(r, me, mine.id), "not a scorpioner");
        p.role = "scorpioner";
        assertFalse(FieldRules.reclaim(r, me, trap(UUID.randomUUID(), true, 200).id), "someone else's");
        assertFalse(FieldRules.reclaim(r, me, trap(me, false, 200).id), "furniture trap");
        // A trap expiring at the current tick 100 already counts as expired.
        assertFalse(FieldRules.reclaim(r, me, trap(me, true, 100).id), "expired");
        assertTrue(FieldRules.reclaim(r, me, mine.id));
        assertFalse(r.traps.contains(mine));
        // Reclaiming returns one scorpion to the budget, from 0 to 1.
        assertEquals(1, p.scorpionsLeft);
        assertFalse(FieldRules.reclaim(r, me, trap(me, true, 200).id), "once per person");
    }

    @Test
    void registerWardsAFreeRealBodyOnceWithinUsesAndCooldown() {
        // Of the three bodies, the first is free, the second carried and the third fake.
        r.tick = 100;
        var p = r.person(me);
        p.role = "gravedigger";
        var ids = List.of(UUID.randomUUID(), UUID.randomUUID(), UUID.randomUUID());
        for (UUID id : ids) r.bodies.put(id, new RoundState.Body());
        r.bodies.get(ids.get(1)).carrier = UUID.randomUUID();
        r.bodies.get(ids.get(2)).fake = true;
        // The last two arguments are the ward length and the cooldown, in ticks.
        assertFalse(FieldRules.register(r, me, ids.get(0), 40, 30), "no uses left");
        assertFalse(r.registeredDead.contains(ids.get(0)), "a refused register marks nothing");
        p.buryLeft = 2;
        assertFalse(FieldRules.register(r, me, ids.get(1), 40, 30), "being carried");
        assertFalse(FieldRules.register(r, me, ids.get(2), 40, 30), "fake body");
        var b = r.bodies.get(ids.get(0));
        b.buried = true;
        assertTrue(FieldRules.register(r, me, ids.get(0), 40, 30));
        // Worked at tick 100: the ward lasts until 100 + 40 = 140, use is ready again at 100 + 30
        // = 130, one use is left, and the buried flag is cleared.
        assertEquals(List.of(false, 140L, 1, 130L), List.of(b.buried, b.wardUntil, p.buryLeft, p.buryReady));
        r.tick = 130;
        assertFalse(FieldRules.register(r, me, ids.get(0), 40, 30), "already registered");
        r.bodies.get(ids.get(1)).carrier = null;
        // At 129 the cooldown ending at 130 still blocks; at 130 it passes.
        r.tick = 129;
        assertFalse(FieldRules.register(r, me, ids.get(1), 40, 30), "cooldown");
        r.tick = 130;
        assertTrue(FieldRules.register(r, me, ids.get(1), 40, 30));

        // A ward holds while the tick is below wardUntil, so 139 is protected and 140 is not; a
        // delivered body or null gives no protection.
        assertTrue(FieldRules.protectedBody(b, 139));
        assertFalse(FieldRules.protectedBody(b, 140));
        b.delivered = true;
        assertFalse(FieldRules.protectedBody(b, 139));
        assertFalse(FieldRules.protectedBody(null, 0));
    }

    @Test
    void deathAgeBandsAndCircuitPhases() {
        // The arguments are death tick and now; a negative death tick, or one after now, gives -1.
        assertEquals(-1, FieldRules.ageBand(-1, 100));
        assertEquals(-1, FieldRules.ageBand(101, 100));
        // An age up to 600 ticks is band 0, up to 1800 is band 1, and beyond that is band 2.
        assertEquals(List.of(0, 1, 1, 2), List.of(FieldRules.ageBand(0, 600), FieldRules.ageBand(0, 601),
                FieldRules.ageBand(0, 1800), FieldRules.ageBand(0, 1801)));
        // With 100 and 20: before tick 100 is phase 0, then come 20 ticks of phase 1 and 100 ticks
        // of phase 2, and phase 3 starts at 220.
        assertEquals(List.of(0, 1, 1, 2, 2, 3), List.of(FieldRules.circuitPhase(99, 100, 20),
                FieldRules.circuitPhase(100, 100, 20), FieldRules.circuitPhase(119, 100, 20),
                FieldRules.circuitPhase(120, 100, 20), FieldRules.circuitPhase(219, 100, 20),
                FieldRules.circuitPhase(220, 100, 20)));
        // From tick 1000, phases 0, 1 and 2 end at 1100, 1120 and 1220, and phase 3 has no end,
        // -1.
        assertEquals(List.of(1100L, 1120L, 1220L, -1L), List.of(FieldRules.circuitEnd(1000, 0, 100, 20),
                FieldRules.circuitEnd(1000, 1, 100, 20), FieldRules.circuitEnd(1000, 2, 100, 20),
                FieldRules.circuitEnd(1000, 3, 100, 20)));
    }
}
