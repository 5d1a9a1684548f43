/*
 * Registers this mod's roles with Wathe and keeps each one in ALL under its path id, in
 * registration order. laoda and bartender are added only when TavernBridge is available.
 */
package dev.wellelor.laststopfiles;

import dev.doctor4t.wathe.api.Role;
import dev.doctor4t.wathe.api.WatheRoles;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2960;

public final class Roles {
    /**
     * The LinkedHashMap keeps registration order, so iterating over ALL follows the order of the
     * add calls.
     */
    public static final Map<String, Role> ALL = new LinkedHashMap<>();

    public static void register() {
        add("scorpioner", 0x906EBB, false, true);
        add("circuit_breaker", 0xB88452, false, true);
        add("bandit", 0x62656A, false, false);
        if (TavernBridge.available()) {
            add("laoda", 0xD27B32, true, false);
            add("bartender", 0x59BEA7, true, false);
        }
        add("rider", 0xA87D49, true, false);
        add("waterballooner", 0x51B5E2, true, false);
        add("hover_inspector", 0x8BA6AE, true, false);
        add("gravedigger", 0xA9AAA0, true, false);
        add("life_physician", 0x6EB9DC, true, false);
        add("body_porter", 0x8F9DB2, true, false);
        add("track_sheriff", 0xC5AE78, true, false);
    }

    /**
     * Roles flagged as killers get the FAKE mood type and pass true again as the last constructor
     * argument. All other roles get REAL and false.
     */
    private static void add(String id, int color, boolean innocent, boolean killer) {
        ALL.put(id, WatheRoles.registerRole(new Role(class_2960.method_60655("laststopfiles", id), color, innocent, killer,
                killer ? Role.MoodType.FAKE : Role.MoodType.REAL, 600, killer)));
    }

    /**
     * Returns the path only for roles in the laststopfiles namespace. For example,
     * laststopfiles:bandit gives "bandit". A null role or a role from another namespace gives "",
     * which matches no role check.
     */
    public static String id(Role role) {
        return role != null && "laststopfiles".equals(role.identifier().method_12836())
                ? role.identifier().method_12832() : "";
    }
}
