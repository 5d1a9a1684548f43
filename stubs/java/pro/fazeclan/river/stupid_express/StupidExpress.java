// Stand-in of stupid_express's initializer (its amnesiac and necromancer roles and body handlers), for running the mod here.
package pro.fazeclan.river.stupid_express;

import dev.doctor4t.wathe.api.Role;
import dev.doctor4t.wathe.api.WatheRoles;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2960;
import pro.fazeclan.river.stupid_express.role.amnesiac.RoleSelectionHandler;
import pro.fazeclan.river.stupid_express.role.necromancer.RevivalSelectionHandler;

public class StupidExpress implements ModInitializer {
    public static final Role AMNESIAC = WatheRoles.registerRole(new Role(class_2960.method_60655("stupid_express", "amnesiac"), 0x8FD3E8, true, false, Role.MoodType.REAL, 200, false));
    public static final Role NECROMANCER = WatheRoles.registerRole(new Role(class_2960.method_60655("stupid_express", "necromancer"), 0x4B2E5C, false, true, Role.MoodType.FAKE, -1, true));

    @Override
    public void onInitialize() {
        RoleSelectionHandler.init();
        RevivalSelectionHandler.init();
    }
}
