/*
 * Checks TrioState's per-player counters along with the static helpers transfer, wins and
 * axeAvailable; one state object is shared within each test.
 */
package dev.wellelor.laststopfiles.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;
import org.junit.jupiter.api.Test;

class TrioStateTest {
    final TrioState t = new TrioState();

    @Test
    void elbowCountsPerVictimAndRestartsAtTheThreshold() {
        UUID a = UUID.randomUUID(), b = UUID.randomUUID();
        // With threshold 3, a counts 1 and 2, b starts its own count at 1, a reaches 3, and the
        // next hit on a restarts at 1.
        assertEquals(List.of(1, 2, 1, 3, 1), List.of(t.elbow(a, 3), t.elbow(a, 3), t.elbow(b, 3), t.elbow(a, 3),
                t.elbow(a, 3)));
    }

    @Test
    void theShieldIsGrantedOnceAndBlocksOnce() {
        assertTrue(t.claimShield());
        assertTrue(t.block());
        assertFalse(t.block());
        t.teaActive = false;
        // The shield is granted only once: a second claim fails, yet it still sets teaActive and
        // leaves the shield off.
        assertFalse(t.claimShield());
        assertTrue(t.teaActive);
        assertFalse(t.shield);
        t.shield = true;
        t.clearLife();
        assertFalse(t.block(), "death clears the shield");
    }

    @Test
    void aShakerHoldsOneBatchPouredOnlyAfterShaking() {
        // A batch of 3 or -1 is refused; 0 to 2 are accepted.
        assertFalse(t.fill(UUID.randomUUID(), 3));
        assertFalse(t.fill(UUID.randomUUID(), -1));
        assertTrue(t.fill(UUID.randomUUID(), 2));
        assertFalse(t.fill(UUID.randomUUID(), 1), "one batch at a time");
        assertEquals(-1, t.pour(100), "not shaken");
        t.shaken = true;
        t.shakeEnd = 100;
        // Pouring needs the shaken flag and the tick to reach shakeEnd: 99 fails, and 100 gives
        // the batch of 2.
        assertEquals(-1, t.pour(99));
        assertEquals(2, t.pour(100));
        assertEquals(-1, t.pour(200), "poured once");
        assertTrue(t.fill(UUID.randomUUID(), 0));
        t.clearLife();
        // Dying keeps the filled batch; only destroying the shaker empties it.
        assertNotNull(t.batch, "a death keeps the batch");
        t.destroyShaker();
        assertTrue(t.fill(UUID.randomUUID(), 1), "a new shaker starts empty");
    }

    @Test
    void plunderTakesHalfSaturatesAndWinsAloneAtTheQuota() {
        // Half of 101 rounds down to 50.
        assertEquals(50, TrioState.transfer(101, 0));
        // Half of 9 is 4, but the receiver can take only 3 more before the int maximum.
        assertEquals(3, TrioState.transfer(9, Integer.MAX_VALUE - 3));
        assertEquals(0, TrioState.transfer(-10, -10));
        t.reward(10);
        t.reward(-5);
        assertEquals(10, t.plundered);
        t.plundered = Long.MAX_VALUE - 1;
        // The reward saturates at Long.MAX_VALUE instead of wrapping, and the negative reward
        // above was ignored.
        t.reward(5);
        assertEquals(Long.MAX_VALUE, t.plundered);
        // A win needs the quota met, a count of 1 and the last flag set; failing any one of these
        // gives false.
        assertTrue(TrioState.wins(10, 10, 1, true));
        assertFalse(TrioState.wins(9, 10, 1, true));
        assertFalse(TrioState.wins(10, 10, 2, true));
        assertFalse(TrioState.wins(10, 10, 1, false));
        assertTrue(TrioState.axeAvailable(true, true, false, true));
        assertFalse(TrioState.axeAvailable(true, true, true, true));
    }
}
