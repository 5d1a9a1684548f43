// Stand-in of Wathe's PlayerPsychoComponent (a player's timed psycho mode), for running the mod here.
package dev.doctor4t.wathe.cca;

import net.minecraft.class_1657;
import net.minecraft.class_2960;
import org.ladysnake.cca.api.v3.component.ComponentKey;
import org.ladysnake.cca.api.v3.component.tick.ServerTickingComponent;

public class PlayerPsychoComponent implements ServerTickingComponent {
    public static final ComponentKey<PlayerPsychoComponent> KEY = new ComponentKey<>(class_2960.method_60655("wathe", "psycho"), p -> new PlayerPsychoComponent((class_1657) p));

    private final class_1657 player;
    public int psychoTicks;

    public PlayerPsychoComponent(class_1657 player) { this.player = player; }

    public void startPsycho(int ticks) {
        psychoTicks = ticks;
        KEY.sync(player);
    }

    public void stopPsycho() { startPsycho(0); }

    @Override
    public void serverTick() {
        if (psychoTicks > 0 && --psychoTicks == 0) KEY.sync(player);
    }
}
