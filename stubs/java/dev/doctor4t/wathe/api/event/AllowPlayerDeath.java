// Stand-in of Wathe's AllowPlayerDeath event (may a player die; the first false vetoes), for running the mod here.
package dev.doctor4t.wathe.api.event;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1657;
import net.minecraft.class_2960;

public interface AllowPlayerDeath {
    Event<AllowPlayerDeath> EVENT = new Event<>(l -> (v, k, r) -> {
        for (AllowPlayerDeath x : l) if (!x.allowDeath(v, k, r)) return false;
        return true;
    });

    boolean allowDeath(class_1657 victim, class_1657 killer, class_2960 reason);
}
