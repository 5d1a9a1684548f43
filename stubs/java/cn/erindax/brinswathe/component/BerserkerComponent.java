// Stand-in of brinswathe's BerserkerComponent (whether berserker psycho mode is on), for running the mod here.
package cn.erindax.brinswathe.component;

import net.minecraft.class_2960;
import org.ladysnake.cca.api.v3.component.Component;
import org.ladysnake.cca.api.v3.component.ComponentKey;

public class BerserkerComponent implements Component {
    public static final ComponentKey<BerserkerComponent> KEY = new ComponentKey<>(class_2960.method_60655("brinswathe", "berserker"), p -> new BerserkerComponent());

    public boolean psychoActive;
}
