// Stand-in of Wathe's GameEvents (after a round has started / has ended), for running the mod here.
package dev.doctor4t.wathe.api.event;

import dev.doctor4t.wathe.cca.GameWorldComponent;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1937;

public final class GameEvents {
    public static final Event<OnFinishInitialize> ON_FINISH_INITIALIZE = new Event<>(l -> (w, g) -> l.forEach(x -> x.onFinishInitialize(w, g)));
    public static final Event<OnFinishFinalize> ON_FINISH_FINALIZE = new Event<>(l -> (w, g) -> l.forEach(x -> x.onFinishFinalize(w, g)));

    public interface OnFinishInitialize { void onFinishInitialize(class_1937 world, GameWorldComponent game); }

    public interface OnFinishFinalize { void onFinishFinalize(class_1937 world, GameWorldComponent game); }
}
