// Stand-in of Fabric API's ServerLivingEntityEvents (after a living entity took damage), for running the mod here.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1282;
import net.minecraft.class_1309;

public final class ServerLivingEntityEvents {
    public static final Event<AfterDamage> AFTER_DAMAGE = new Event<>(l -> (e, s, b, t, k) -> l.forEach(x -> x.afterDamage(e, s, b, t, k)));

    public interface AfterDamage {
        void afterDamage(class_1309 entity, class_1282 source, float baseDamageTaken, float damageTaken, boolean blocked);
    }
}
