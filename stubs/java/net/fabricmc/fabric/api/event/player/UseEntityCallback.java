// Stand-in of Fabric API's UseEntityCallback (player uses an entity; first non-PASS result wins), for running the mod here.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3966;

public interface UseEntityCallback {
    Event<UseEntityCallback> EVENT = new Event<>(l -> (p, w, h, e, hit) -> {
        for (UseEntityCallback x : l) {
            class_1269 r = x.interact(p, w, h, e, hit);
            if (r != class_1269.field_5811) return r;
        }
        return class_1269.field_5811;
    });

    class_1269 interact(class_1657 player, class_1937 world, class_1268 hand, class_1297 entity, class_3966 hitResult);
}
