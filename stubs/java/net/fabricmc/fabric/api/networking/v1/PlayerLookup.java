// Stand-in of Fabric API's PlayerLookup (players that see an entity), for running the mod here.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Collection;
import net.minecraft.class_1297;
import net.minecraft.class_3222;

public final class PlayerLookup {
    // Other players in the entity's world within 10 chunks.
    public static Collection<class_3222> tracking(class_1297 entity) {
        return entity.method_37908().method_18456().stream().filter(p -> p instanceof class_3222 && p != entity && p.method_5858(entity) <= 160 * 160)
                .map(p -> (class_3222) p).toList();
    }
}
