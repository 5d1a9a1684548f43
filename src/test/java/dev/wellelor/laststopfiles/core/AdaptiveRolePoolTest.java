/*
 * Checks how AdaptiveRolePool.select reorders a candidate list so that roles over their category
 * cap for the player count move behind the first slots entries, and when it leaves the given order
 * alone. Every call passes the same log list.
 */
package dev.wellelor.laststopfiles.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.Test;

class AdaptiveRolePoolTest {
    final List<String> log = new ArrayList<>();

    List<String> select(List<String> c, int slots, int players, Map<String, List<String>> overrides, Set<String> excluded,
                        List<String> assigned, boolean enabled) {
        return AdaptiveRolePool.select(c, slots, players, overrides, excluded, assigned, log, enabled);
    }

    /**
     * Short form with no overrides, no exclusions and the rules enabled.
     */
    List<String> select(List<String> c, int slots, int players, List<String> assigned) {
        return select(c, slots, players, Map.of(), Set.of(), assigned, true);
    }

    @Test
    void categoryCapsDeferRolesPastTheSlotsByPlayerCount() {
        var c = List.of("rider", "waterballooner", "gravedigger");
        // At 6 players rider and waterballooner share a cap of 1, so with 2 slots waterballooner
        // drops behind gravedigger; at 8 players the cap is 2 and the order stays.
        assertEquals(List.of("rider", "gravedigger", "waterballooner"), select(c, 2, 6, List.of()), "control cap 1");
        assertEquals(c, select(c, 2, 8, List.of()), "control cap 2");
        // At 8 players life_physician and gravedigger count against a rescue cap of 1, so
        // gravedigger is pulled ahead of life_physician.
        assertEquals(List.of("waterballooner", "gravedigger", "life_physician"),
                select(List.of("waterballooner", "life_physician", "gravedigger"), 2, 8, List.of()), "rescue cap 1");
        // The override moves rider into the independent category, which the assigned bandit
        // already fills, so gravedigger takes the single slot.
        assertEquals(List.of("gravedigger", "rider"), select(List.of("rider", "gravedigger"), 1, 6,
                        Map.of("laststopfiles:rider", List.of("independent:x")), Set.of(),
                        List.of("wathe:civilian", "laststopfiles:bandit"), true),
                "an assigned bandit fills the independent cap; overrides win");
        assertEquals(List.of("rider", "waterballooner"),
                select(List.of("waterballooner", "rider"), 1, 6, List.of("laststopfiles:rider")),
                "an effect already present adds nothing to its cap");
    }

    @Test
    void theEligibleOrderIsKeptWhenRulesCannotApply() {
        var c = List.of("waterballooner", "rider", "gravedigger");
        var base = List.of("waterballooner", "gravedigger");
        // Even with the rules disabled, the excluded rider is removed from the result.
        assertEquals(base, select(c, 1, 6, Map.of(), Set.of("laststopfiles:rider"), List.of(), false), "disabled");
        assertEquals(List.of("rider", "gravedigger"),
                select(List.of("rider", "gravedigger"), 0, 6, List.of("laststopfiles:scorpioner")), "zero slots");
        assertEquals(c, select(c, 1, 6, List.of("other:role", "laststopfiles:rider")), "unknown assigned role");
        assertEquals(List.of("rider", "waterballooner", "other:x"),
                select(List.of("rider", "waterballooner", "other:x"), 2, 6, List.of()), "unknown candidate");
        // With three slots and three candidates, deferring any role would leave a slot empty, so
        // nothing moves.
        assertEquals(c, select(c, 3, 6, List.of()), "caps would leave a slot empty");
    }
}
