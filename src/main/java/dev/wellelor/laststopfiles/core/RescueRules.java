package dev.wellelor.laststopfiles.core;

import java.util.UUID;

/** Shared limits for rides, magazine loading, escaping and balloon slowing. */
public final class RescueRules {
    public static final int CHANNEL = 20;
    public static final int DURATION = 60;
    public static final int ESCAPE = 25;
    public static final int COOLDOWN = 1800;
    public static final int USES = 2;

    public static boolean canRide(RoundState.Person p, long now) {
        return p.ridesUsed < USES && now >= p.rideReady;
    }

    public static void mount(RoundState.Person p, long now) {
        // Callers should check canRide first; this throws rather than overrun USES.
        if (!canRide(p, now)) throw new IllegalStateException("Ride unavailable");
        p.ridesUsed++;
        p.rideReady = now + COOLDOWN;
    }

    public static int loadCount(int currentlyLoaded, int availableArrows) {
        if (currentlyLoaded < 0 || currentlyLoaded > 4 || availableArrows < 0)
            throw new IllegalArgumentException("Invalid magazine state");
        // At most 2 arrows per load and never past a magazine of 4: 3 loaded with 5 available
        // loads 1.
        return Math.min(2, Math.min(4 - currentlyLoaded, availableArrows));
    }

    /** Escape progress grows by one tick while sneaking, capped at ESCAPE, and resets otherwise. */
    public static int escape(int progressTicks, boolean validSneak) {
        return validSneak ? Math.min(ESCAPE, progressTicks + 1) : 0;
    }

    /** A target can be slowed at most once every 200 ticks per key. */
    public static boolean slow(RoundState.Person target, UUID round, long now) {
        // An unseen key defaults to Long.MIN_VALUE, so the first hit always slows.
        long until = target.balloonHitReady.getOrDefault(round, Long.MIN_VALUE);
        if (now < until) return false;
        target.balloonHitReady.put(round, now + 200L);
        return true;
    }
}
