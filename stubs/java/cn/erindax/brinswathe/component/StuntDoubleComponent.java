// Stand-in of brinswathe's StuntDoubleComponent (a stunt double copying another player), for running the mod here.
package cn.erindax.brinswathe.component;

import net.minecraft.class_2960;
import org.ladysnake.cca.api.v3.component.Component;
import org.ladysnake.cca.api.v3.component.ComponentKey;

public class StuntDoubleComponent implements Component {
    public static final ComponentKey<StuntDoubleComponent> KEY = new ComponentKey<>(class_2960.method_60655("brinswathe", "stunt_double"), p -> new StuntDoubleComponent());

    public boolean mimicking;

    public boolean isMimicking() { return mimicking; }
}
