// Stand-in of Wathe's PlayerPoisonComponent (poison timer that kills the player when it runs out), for running the mod here.
package dev.doctor4t.wathe.cca;

import dev.doctor4t.wathe.game.GameConstants;
import dev.doctor4t.wathe.game.GameFunctions;
import java.util.UUID;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import org.ladysnake.cca.api.v3.component.ComponentKey;
import org.ladysnake.cca.api.v3.component.tick.ServerTickingComponent;

public class PlayerPoisonComponent implements ServerTickingComponent {
    public static final ComponentKey<PlayerPoisonComponent> KEY = new ComponentKey<>(class_2960.method_60655("wathe", "poison"), p -> new PlayerPoisonComponent((class_1657) p));

    private final class_1657 player;
    public int poisonTicks;
    public UUID poisoner;

    public PlayerPoisonComponent(class_1657 player) { this.player = player; }

    public void setPoisonTicks(int ticks, UUID source) {
        poisonTicks = ticks;
        poisoner = source;
        KEY.sync(player);
    }

    @Override
    public void serverTick() {
        if (poisonTicks <= 0) return;
        if (!GameFunctions.isPlayerAliveAndSurvival(player)) { poisonTicks = 0; return; }
        if (--poisonTicks == 0)
            GameFunctions.killPlayer(player, true, poisoner == null ? null : player.method_37908().method_18470(poisoner), GameConstants.DeathReasons.POISON);
    }
}
