/*
 * Checks that RoleBudget.initialize fills a person's charges once and keeps spent charges on
 * repeated calls, and that a role change clears only the scorpion token and its mode.
 */
package dev.wellelor.laststopfiles.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;
import org.junit.jupiter.api.Test;

class RoleBudgetTest {
    @Test
    void budgetIsSetOnceAndARoleChangeVoidsOnlyTheScorpionToken() {
        // The values 1 to 22 make each charge its field's position plus one: poison 4, scorpions
        // 5, circuit 9, bury 13, disarm 15 and ticket 17.
        var b = new BalanceProfile(6, IntStream.rangeClosed(1, 22).toArray());
        var p = new RoundState.Person();
        RoleBudget.initialize(p, b, "scorpioner");
        assertEquals(List.of(4, 5, 9, 13, 15, 17),
                List.of(p.poisonLeft, p.scorpionsLeft, p.circuitLeft, p.buryLeft, p.disarmLeft, p.ticketLeft));
        p.poisonLeft = 0;
        UUID token = UUID.randomUUID();
        p.scorpionToken = token;
        p.scorpionIssuedMode = "trap";
        RoleBudget.initialize(p, b, "scorpioner");
        assertEquals(token, p.scorpionToken);
        assertEquals(0, p.poisonLeft);
        // Switching to bandit leaves poison spent at 0 rather than refilling it.
        RoleBudget.initialize(p, b, "bandit");
        assertNull(p.scorpionToken);
        assertEquals("", p.scorpionIssuedMode);
        assertEquals(List.of(0, "bandit"), List.of(p.poisonLeft, p.role));
    }
}
