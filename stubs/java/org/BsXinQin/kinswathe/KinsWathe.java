// Stand-in of kinswathe's initializer (its bodymaker and technician roles), for running the mod here.
package org.BsXinQin.kinswathe;

import dev.doctor4t.wathe.api.Role;
import dev.doctor4t.wathe.api.WatheRoles;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2960;

public class KinsWathe implements ModInitializer {
    public static Role BODYMAKER, TECHNICIAN;

    @Override
    public void onInitialize() {
        BODYMAKER = WatheRoles.registerRole(new Role(class_2960.method_60655("kinswathe", "bodymaker"), 0x7A4E9C, false, true, Role.MoodType.FAKE, -1, true));
        TECHNICIAN = WatheRoles.registerRole(new Role(class_2960.method_60655("kinswathe", "technician"), 0x4E9C8A, true, false, Role.MoodType.REAL, 200, false));
    }
}
