// Stand-in of Wathe's RevolverModel (wraps the revolver item model), for running the mod here.
package dev.doctor4t.wathe.client.model.item;

import net.minecraft.class_1100;

public class RevolverModel implements class_1100 {
    public final class_1100 base;

    public RevolverModel(class_1100 base) { this.base = base; }
}
