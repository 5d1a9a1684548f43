// Stand-in of Wathe's GameRoundEndComponent (who took part in the last round and how it ended), for running the mod here.
package dev.doctor4t.wathe.cca;

import dev.doctor4t.wathe.game.GameFunctions;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import org.ladysnake.cca.api.v3.component.Component;
import org.ladysnake.cca.api.v3.component.ComponentKey;

public class GameRoundEndComponent implements Component {
    public static final ComponentKey<GameRoundEndComponent> KEY = new ComponentKey<>(class_2960.method_60655("wathe", "round_end"), w -> new GameRoundEndComponent((class_1937) w));

    private final class_1937 world;
    private final List<UUID> players = new ArrayList<>();
    private GameFunctions.WinStatus winStatus = GameFunctions.WinStatus.NONE;

    public GameRoundEndComponent(class_1937 world) { this.world = world; }

    public void setRoundEndData(List<? extends class_1657> players, GameFunctions.WinStatus status) {
        this.players.clear();
        players.forEach(p -> this.players.add(p.method_5667()));
        winStatus = status;
        KEY.sync(world);
    }

    public List<UUID> getPlayers() { return players; }

    public GameFunctions.WinStatus getWinStatus() { return winStatus; }
}
