// Stand-in of brinswathe's ResurrectedComponent (whether a player came back from death), for running the mod here.
package cn.erindax.brinswathe.component;

import net.minecraft.class_1657;
import net.minecraft.class_2960;
import org.ladysnake.cca.api.v3.component.Component;
import org.ladysnake.cca.api.v3.component.ComponentKey;

public class ResurrectedComponent implements Component {
    public static final ComponentKey<ResurrectedComponent> KEY = new ComponentKey<>(class_2960.method_60655("brinswathe", "resurrected"), p -> new ResurrectedComponent());

    public boolean resurrected;

    public static boolean isResurrected(class_1657 player) { return KEY.get(player).resurrected; }
}
