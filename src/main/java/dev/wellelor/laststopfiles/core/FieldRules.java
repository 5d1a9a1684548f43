/*
 * Checks and applies role actions on RoundState: shortening a trap cooldown once, reclaiming a
 * scorpion trap, registering a body for protection, and timing a circuit's phases. Each action
 * method returns false and changes nothing when a check fails.
 */
package dev.wellelor.laststopfiles.core;

import java.util.UUID;

/** Pure role rules that work without a Minecraft world. */
public final class FieldRules {
    private FieldRules() {
    }

    public static boolean echo(RoundState.Person p, long now, int reductionTicks) {
        // Works once per person and only while the trap is cooling down; example: ready 500, now
        // 400, reduction 200 gives 400, never earlier than now.
        if (p.echoSpent || p.trapReady <= now) return false;
        p.trapReady = Math.max(now, p.trapReady - reductionTicks);
        p.echoSpent = true;
        return true;
    }

    public static boolean reclaim(RoundState r, UUID by, UUID trapId) {
        RoundState.Person p = r.person(by);
        // One reclaim per person; the trap must be the caller's unexpired scorpion, and it returns
        // one scorpion to stock.
        if (!p.role.equals("scorpioner") || p.trapReclaimed) return false;
        RoundState.Trap t = r.traps.stream().filter(x -> trapId.equals(x.id) && by.equals(x.owner)
                && x.scorpion && x.expires > r.tick).findFirst().orElse(null);
        if (t == null) return false;
        r.traps.remove(t);
        p.trapReclaimed = true;
        p.scorpionsLeft++;
        return true;
    }

    public static boolean register(RoundState r, UUID by, UUID dead, int protectionTicks, int cooldownTicks) {
        RoundState.Person p = r.person(by);
        RoundState.Body b = r.bodies.get(dead);
        // The add to registeredDead runs last, so a body is recorded only when every other check
        // passes; registering the same body again fails.
        if (b == null || b.fake || b.consumed || b.delivered || b.carrier != null || !p.role.equals("gravedigger")
                || p.buryLeft <= 0 || r.tick < p.buryReady || !r.registeredDead.add(dead)) return false;
        b.buried = false;
        b.wardUntil = r.tick + protectionTicks;
        p.buryLeft--;
        p.buryReady = r.tick + cooldownTicks;
        return true;
    }

    public static boolean protectedBody(RoundState.Body b, long now) {
        return b != null && !b.fake && !b.delivered && b.wardUntil > now && !b.consumed;
    }

    /** 0 up to 600 ticks old, 1 up to 1800 ticks, 2 older, -1 for no or a future death tick. */
    public static int ageBand(long deathTick, long now) {
        if (deathTick < 0 || now < deathTick) return -1;
        long age = now - deathTick;
        return age <= 600 ? 0 : age <= 1800 ? 1 : 2;
    }

    /**
     * Phases are blackout, flicker, second blackout, then done; with blackout 100 and flicker 20,
     * elapsed 110 gives 1, 200 gives 2, 220 gives 3.
     */
    public static int circuitPhase(long elapsed, int blackout, int flicker) {
        if (elapsed < blackout) return 0;
        if (elapsed < blackout + flicker) return 1;
        if (elapsed < blackout * 2L + flicker) return 2;
        return 3;
    }

    /** End tick of the given phase; -1 once past the last timed phase. */
    public static long circuitEnd(long start, int phase, int blackout, int flicker) {
        return switch (phase) {
            case 0 -> start + blackout;
            case 1 -> start + blackout + flicker;
            case 2 -> start + blackout * 2L + flicker;
            default -> -1L;
        };
    }
}
