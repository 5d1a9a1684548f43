// Stand-in of kinswathe's BodyDeathReasonComponent (the death reason shown on a body), for running the mod here.
package org.BsXinQin.kinswathe.component;

import dev.doctor4t.wathe.entity.PlayerBodyEntity;
import net.minecraft.class_2960;
import org.ladysnake.cca.api.v3.component.Component;
import org.ladysnake.cca.api.v3.component.ComponentKey;

public class BodyDeathReasonComponent implements Component {
    public static final ComponentKey<BodyDeathReasonComponent> KEY = new ComponentKey<>(class_2960.method_60655("kinswathe", "body_death_reason"), b -> new BodyDeathReasonComponent((PlayerBodyEntity) b));

    private final PlayerBodyEntity body;
    public class_2960 deathReason = class_2960.method_60655("wathe", "generic");

    public BodyDeathReasonComponent(PlayerBodyEntity body) { this.body = body; }

    public void sync() { KEY.sync(body); }
}
