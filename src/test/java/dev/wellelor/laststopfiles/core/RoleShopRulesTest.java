/*
 * Checks RoleShopRules. exclusive tells whether a role may buy only from its own list, and banned
 * names the items a role may not buy. available combines the role's list, the room flag, the held
 * flag and the role's remaining charges.
 */
package dev.wellelor.laststopfiles.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RoleShopRulesTest {
    @Test
    void roleListsAreExclusiveExceptTheKillerShops() {
        // The bandit's list is exclusive, while the two killer roles use the general shop; an
        // empty role is neither.
        assertTrue(RoleShopRules.exclusive("bandit"));
        assertFalse(RoleShopRules.exclusive("scorpioner"));
        assertFalse(RoleShopRules.exclusive("circuit_breaker"));
        assertFalse(RoleShopRules.exclusive(""));
        assertFalse(RoleShopRules.banned("bandit", "laststopfiles:throwing_axe"));
        assertTrue(RoleShopRules.banned("bandit", "wathe:crowbar"));
        // The ban goes by full id: the track sheriff may buy wathe's revolver but not
        // laststopfiles' one.
        assertFalse(RoleShopRules.banned("track_sheriff", "wathe:revolver"));
        assertTrue(RoleShopRules.banned("track_sheriff", "laststopfiles:revolver"));
        assertFalse(RoleShopRules.banned("scorpioner", "wathe:crowbar"));
        assertFalse(RoleShopRules.banned("", "wathe:crowbar"));
    }

    @Test
    void availabilityNeedsTheRoleListRoomAndForLimitedToolsAChargeAndNoCopyHeld() {
        var p = new RoundState.Person();
        p.role = "scorpioner";
        p.poisonLeft = 1;
        // The two flags after the item are whether a copy is held and whether there is room.
        assertTrue(RoleShopRules.available(p, "scorpion_poison", false, true));
        assertFalse(RoleShopRules.available(p, "scorpion_poison", false, false), "no room");
        assertFalse(RoleShopRules.available(p, "scorpion_poison", true, true), "held");
        assertFalse(RoleShopRules.available(p, "scorpion_trap", false, true), "no trap left");
        p.poisonLeft = 0;
        assertFalse(RoleShopRules.available(p, "scorpion_poison", false, true), "no poison left");
        assertFalse(RoleShopRules.available(p, "grave_shovel", false, true), "not on the list");
        p.role = "laoda";
        // Consumables such as the tea stay available while a copy is held.
        assertTrue(RoleShopRules.available(p, "cool_tea", true, true), "consumables ignore held");
        p.role = "hover_inspector";
        assertTrue(RoleShopRules.available(p, "inspector_board", true, true));
        p.role = "life_physician";
        p.syringeUsed = true;
        // A used syringe makes it unavailable even with room and none held.
        assertFalse(RoleShopRules.available(p, "life_syringe", false, true));
    }
}
