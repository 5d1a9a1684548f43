// Stand-in of Wathe's WorldBlackoutComponent (lights out in a world for a number of ticks), for running the mod here.
package dev.doctor4t.wathe.cca;

import net.minecraft.class_1937;
import net.minecraft.class_2960;
import org.ladysnake.cca.api.v3.component.ComponentKey;
import org.ladysnake.cca.api.v3.component.tick.ServerTickingComponent;

public class WorldBlackoutComponent implements ServerTickingComponent {
    public static final ComponentKey<WorldBlackoutComponent> KEY = new ComponentKey<>(class_2960.method_60655("wathe", "blackout"), w -> new WorldBlackoutComponent((class_1937) w));

    private final class_1937 world;
    private int ticks;

    public WorldBlackoutComponent(class_1937 world) { this.world = world; }

    public boolean isBlackoutActive() { return ticks > 0; }

    public void triggerBlackout(int duration) {
        ticks = duration;
        KEY.sync(world);
    }

    public void reset() { triggerBlackout(0); }

    @Override
    public void serverTick() {
        if (ticks > 0 && --ticks == 0) KEY.sync(world);
    }
}
