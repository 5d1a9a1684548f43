/*
 * Holds mutable state in public fields, plus small methods that keep related fields consistent.
 * The shaker fields follow an order: fill stores a batch and a chosen result, shaken and shakeEnd
 * are set elsewhere, and pour returns the result and resets the shaker. destroyShaker clears the
 * same fields. Coins accumulate in plundered without overflowing, and wins compares a plunder
 * total against a goal.
 */
package dev.wellelor.laststopfiles.core;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class TrioState {
    public int kills, axesBought, result = -1;
    public long plundered, recordReady, teaUntil, excursionUntil, returnUntil, attackReady, pushImmuneUntil, steadyUntil, speedUntil, drinkReady, brewReady, shakeEnd, soundUntil, refreshSequence;
    public boolean teaActive, placed, bonusDefense, bonusIce, shieldClaimed, recordBought, shield, shakerGranted, shaken, safe;
    public int x, y, z;
    public double excursionX, excursionY, excursionZ, safeX, safeY, safeZ;
    public UUID shakerToken, batch;
    public final Map<UUID, Integer> elbowCounts = new HashMap<>();

    /**
     * Returns the hit count including this hit. Reaching requiredHits stores 0 again, so with
     * requiredHits 3 successive calls return 1, 2, 3, then 1.
     */
    public int elbow(UUID victim, int requiredHits) {
        int hits = elbowCounts.getOrDefault(victim, 0) + 1;
        elbowCounts.put(victim, hits >= requiredHits ? 0 : hits);
        return hits;
    }

    public void reward(int coins) {
        int safeCoins = Math.max(0, coins);
        // Clamping before adding makes the sum stop at Long.MAX_VALUE, and negative coins add
        // nothing.
        plundered = Math.min(Long.MAX_VALUE - safeCoins, plundered) + safeCoins;
    }

    /**
     * Sets teaActive on every call, but grants the shield only on the first claim; later calls
     * return false.
     */
    public boolean claimShield() {
        teaActive = true;
        if (shieldClaimed) return false;
        shieldClaimed = true;
        shield = true;
        return true;
    }

    public boolean block() {
        if (!shield) return false;
        shield = false;
        return true;
    }

    public boolean fill(UUID batchId, int chosen) {
        // Rejects a fill while a batch is still pending, and any choice outside 0 to 2. A fresh
        // fill starts unshaken.
        if (batch != null || chosen < 0 || chosen > 2) return false;
        batch = batchId;
        result = chosen;
        shaken = false;
        shakeEnd = 0;
        return true;
    }

    public int pour(long now) {
        // Returns -1 unless a batch exists, it has been shaken, and now has reached shakeEnd.
        if (batch == null || !shaken || now < shakeEnd) return -1;
        int output = result;
        batch = null;
        result = -1;
        shaken = false;
        shakeEnd = 0;
        return output;
    }

    public void clearLife() {
        shield = false;
        soundUntil = excursionUntil = returnUntil = steadyUntil = speedUntil = 0;
        safe = false;
    }

    public static boolean axeAvailable(boolean owner, boolean living, boolean held, boolean room) {
        return owner && living && !held && room;
    }

    public void destroyShaker() {
        placed = false;
        shakerToken = null;
        batch = null;
        result = -1;
        shaken = false;
        shakeEnd = 0;
    }

    /**
     * Half of the victim's current balance, capped so the recipient does not
     * overflow.
     */
    public static int transfer(int victimBalance, int recipientBalance) {
        // Negative balances count as zero. For example, victim 101 and recipient Integer.MAX_VALUE
        // - 10 give min(50, 10) = 10.
        int safeVictim = Math.max(0, victimBalance);
        return Math.max(0, Math.min(safeVictim / 2, Integer.MAX_VALUE - Math.max(0, recipientBalance)));
    }

    public static boolean wins(long plunder, int goal, int alive, boolean living) {
        // Requires the player to be living and the alive count to be exactly 1; the int goal is
        // compared against the long plunder.
        return living && alive == 1 && plunder >= goal;
    }
}
