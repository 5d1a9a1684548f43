/*
 * Scales the tracked local player's movement speed using the latest synced snapshot. It returns
 * the original speed for any other player, or when no active or practice round is running
 * unpaused.
 */
package dev.wellelor.laststopfiles;

import java.util.UUID;

public final class TrioMotion {
    public static UUID player;
    public static Net.Snapshot snapshot;

    public static float clientSpeed(UUID id, float original) {
        Net.Snapshot n = TrioMotion.snapshot;
        if (n == null || player == null || !player.equals(id) || (!n.active && !n.practice) || n.paused || n.self == null) return original;
        // The factors multiply. Using the defaults, a speed of 0.1 with rush active and a carried
        // body gives 0.1 × 1.10 × 0.85 = 0.0935.
        double m = n.self.trio.speedUntil > n.tick ? Double.parseDouble(n.guideValues.getOrDefault("rushMultiplier", "1.10")) : 1.0;
        if (n.self.carriedBody != null) m *= Double.parseDouble(n.guideValues.getOrDefault("carrySpeedMultiplier", "0.85"));
        return (float) (original * m);
    }
}
