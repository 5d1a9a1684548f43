// Stand-in of Wathe's GameWorldComponent (a world's game status and the role of each player), for running the mod here.
package dev.doctor4t.wathe.cca;

import dev.doctor4t.wathe.api.Role;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import org.ladysnake.cca.api.v3.component.Component;
import org.ladysnake.cca.api.v3.component.ComponentKey;

public class GameWorldComponent implements Component {
    public static final ComponentKey<GameWorldComponent> KEY = new ComponentKey<>(class_2960.method_60655("wathe", "game"), w -> new GameWorldComponent((class_1937) w));

    public enum GameStatus { INACTIVE, STARTING, ACTIVE, STOPPING }

    private final class_1937 world;
    private GameStatus gameStatus = GameStatus.INACTIVE;
    private final Map<UUID, Role> roles = new HashMap<>();
    private UUID looseEndWinner;

    public GameWorldComponent(class_1937 world) { this.world = world; }

    public GameStatus getGameStatus() { return gameStatus; }

    public void setGameStatus(GameStatus status) { gameStatus = status; }

    public Map<UUID, Role> getRoles() { return roles; }

    public Role getRole(UUID player) { return roles.get(player); }

    public Role getRole(class_1657 player) { return roles.get(player.method_5667()); }

    public void addRole(class_1657 player, Role role) { roles.put(player.method_5667(), role); }

    public boolean canUseKillerFeatures(class_1657 player) {
        Role role = getRole(player);
        return role != null && role.canUseKiller();
    }

    public UUID getLooseEndWinner() { return looseEndWinner; }

    public void setLooseEndWinner(UUID winner) { looseEndWinner = winner; }

    public void sync() { KEY.sync(world); }
}
