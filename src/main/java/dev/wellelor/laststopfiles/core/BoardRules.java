package dev.wellelor.laststopfiles.core;

/** Pure rules describing the lifetime and movement of boards. */
public final class BoardRules {
    public static final int LIFETIME = 2400;
    public static final int RECLAIM = 600;

    /** Factor that scales a horizontal motion vector down to at most unit length. */
    public static double speed(double x, double z) {
        // Vectors of length 1 or less keep factor 1; longer ones are divided by their length, so
        // (3, 4) gives 0.2.
        return Math.min(1.0, 1.0 / Math.max(1.0, Math.hypot(x, z)));
    }

    public static int use(int remaining, boolean moving, boolean gamePaused) {
        // Lifetime only drains while moving and unpaused, and never goes below zero.
        return moving && !gamePaused ? Math.max(0, remaining - 1) : remaining;
    }

    /** Whether a per-tick movement delta is finite and within the horizontal and vertical limits. */
    public static boolean step(double x, double y, double z) {
        // Non-finite deltas fail first, so NaN or infinity never reaches hypot; 1.001 leaves slack
        // for rounding in a unit-speed move.
        return Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z)
                && Math.hypot(x, z) <= 1.001 && Math.abs(y) <= 0.21;
    }
}
