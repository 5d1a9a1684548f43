// Stand-in of Wathe's WatheRoles (the registered roles, Wathe's own first), for running the mod here.
package dev.doctor4t.wathe.api;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_2960;

public final class WatheRoles {
    public static final List<Role> ROLES = new ArrayList<>();
    public static final Role CIVILIAN = registerRole(role("civilian", 0x36E51B, true, false, Role.MoodType.REAL, 200));
    public static final Role VIGILANTE = registerRole(role("vigilante", 0x1B8AE5, true, false, Role.MoodType.REAL, 200));
    public static final Role KILLER = registerRole(role("killer", 0xC13838, false, true, Role.MoodType.FAKE, -1));
    public static final Role SECRET_KILLER = registerRole(role("secret_killer", 0xC13838, false, true, Role.MoodType.FAKE, -1));
    public static final Role LOOSE_END = registerRole(role("loose_end", 0x9F0000, false, false, Role.MoodType.NONE, -1));
    public static final Role DISCOVERY_CIVILIAN = registerRole(role("discovery_civilian", 0x36E51B, true, false, Role.MoodType.NONE, -1));

    private static Role role(String id, int color, boolean innocent, boolean killer, Role.MoodType mood, int sprint) {
        return new Role(class_2960.method_60655("wathe", id), color, innocent, killer, mood, sprint, killer);
    }

    public static Role registerRole(Role role) {
        ROLES.add(role);
        return role;
    }

    public static Role get(class_2960 id) {
        for (Role role : ROLES) if (role.identifier().equals(id)) return role;
        return null;
    }
}
