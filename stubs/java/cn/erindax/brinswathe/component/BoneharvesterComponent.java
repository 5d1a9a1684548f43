// Stand-in of brinswathe's BoneharvesterComponent (bone shields that stop a death), for running the mod here.
package cn.erindax.brinswathe.component;

import net.minecraft.class_2960;
import org.ladysnake.cca.api.v3.component.Component;
import org.ladysnake.cca.api.v3.component.ComponentKey;

public class BoneharvesterComponent implements Component {
    public static final ComponentKey<BoneharvesterComponent> KEY = new ComponentKey<>(class_2960.method_60655("brinswathe", "boneharvester"), p -> new BoneharvesterComponent());

    public int shields;

    // Uses up one bone shield, if any is left.
    public boolean consumeShield() {
        if (shields <= 0) return false;
        shields--;
        return true;
    }
}
