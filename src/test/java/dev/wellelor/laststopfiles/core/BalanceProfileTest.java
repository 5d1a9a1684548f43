/*
 * Checks that BalanceProfile reads its 22 values by position into named fields and enables the
 * porter from eight players, and that defaults has its own tables for 6, 8 and 12 players and
 * falls back to the 20-player table.
 */
package dev.wellelor.laststopfiles.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.stream.IntStream;
import org.junit.jupiter.api.Test;

class BalanceProfileTest {
    @Test
    void valuesAreReadByPositionAndThePorterNeedsEightPlayers() {
        // The values 100 to 121 are all distinct, so any field read from the wrong index fails the
        // array comparison.
        int[] v = IntStream.range(100, 122).toArray();
        var b = new BalanceProfile(7, v);
        assertArrayEquals(v, new int[]{b.killerSlots, b.civilianSlots, b.traitSlots, b.poison, b.scorpions, b.traps,
                b.trapSeconds, b.trapCooldown, b.circuitUses, b.circuitUnlock, b.circuitCooldown, b.blackoutSeconds,
                b.buryUses, b.buryCooldown, b.disarmRounds, b.disarmCooldown, b.ticketUses, b.ticketCooldown,
                b.ticketMax, b.creditCap, b.loanMax, b.porterGoal});
        assertFalse(b.porterEnabled);
        assertTrue(new BalanceProfile(8, v).porterEnabled);
    }

    @Test
    void onlySixEightAndTwelveHaveTheirOwnTablesOthersGetTwenty() {
        for (int n : new int[]{6, 8, 12}) assertEquals(n, BalanceProfile.defaults(n).players);
        for (int n : new int[]{7, 30}) assertEquals(20, BalanceProfile.defaults(n).players);
    }
}
