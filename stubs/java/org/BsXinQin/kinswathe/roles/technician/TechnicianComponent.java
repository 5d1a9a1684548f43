// Stand-in of kinswathe's technician (can end a blackout early), for running the mod here.
package org.BsXinQin.kinswathe.roles.technician;

import dev.doctor4t.wathe.cca.WorldBlackoutComponent;
import net.minecraft.class_1657;

public final class TechnicianComponent {
    public static void stopBlackout(class_1657 player) { WorldBlackoutComponent.KEY.get(player.method_37908()).reset(); }
}
