// Stand-in of Wathe's GameFunctions (round start/stop, player death and liveness), for running the mod here.
package dev.doctor4t.wathe.game;

import dev.doctor4t.wathe.api.Role;
import dev.doctor4t.wathe.api.event.AllowPlayerDeath;
import dev.doctor4t.wathe.api.event.GameEvents;
import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.doctor4t.wathe.cca.PlayerPoisonComponent;
import dev.doctor4t.wathe.entity.PlayerBodyEntity;
import dev.doctor4t.wathe.index.WatheEntities;
import java.util.Map;
import java.util.UUID;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class GameFunctions {
    public enum WinStatus { NONE, KILLERS, PASSENGERS, TIME, LOOSE_END }

    // Starts a round with the given roles: players back in adventure mode, status ACTIVE, then ON_FINISH_INITIALIZE.
    public static void startGame(class_3218 world, Map<UUID, Role> roles) {
        GameWorldComponent game = GameWorldComponent.KEY.get(world);
        game.getRoles().clear();
        game.getRoles().putAll(roles);
        for (UUID id : roles.keySet())
            if (world.method_18470(id) instanceof class_3222 p) p.method_7336(class_1934.field_9216);
        game.setGameStatus(GameWorldComponent.GameStatus.ACTIVE);
        game.sync();
        GameEvents.ON_FINISH_INITIALIZE.invoker().onFinishInitialize(world, game);
    }

    // Ends the round: ON_FINISH_FINALIZE while still running, then the train is reset (bodies removed, inventories emptied),
    // INACTIVE, roles cleared, players back in adventure mode.
    public static void stopGame(class_3218 world) {
        GameWorldComponent game = GameWorldComponent.KEY.get(world);
        if (game.getGameStatus() == GameWorldComponent.GameStatus.INACTIVE) return;
        game.setGameStatus(GameWorldComponent.GameStatus.STOPPING);
        GameEvents.ON_FINISH_FINALIZE.invoker().onFinishFinalize(world, game);
        for (class_1297 e : world.method_27909()) if (e instanceof PlayerBodyEntity) e.method_31472();
        game.setGameStatus(GameWorldComponent.GameStatus.INACTIVE);
        game.getRoles().clear();
        for (class_3222 p : world.method_18456()) {
            p.method_7336(class_1934.field_9216);
            PlayerPoisonComponent.KEY.get(p).poisonTicks = 0;
            for (int i = 0; i < p.method_31548().method_5439(); i++) p.method_31548().method_5447(i, class_1799.field_8037);
        }
        game.sync();
    }

    public static boolean isPlayerAliveAndSurvival(class_1657 player) {
        return player != null && player.method_5805() && !player.method_7325() && !player.method_7337();
    }

    public static boolean isPlayerEliminated(class_1657 player) {
        return player == null || !player.method_5805() || player.method_7325();
    }

    // Asks AllowPlayerDeath; if allowed the victim becomes a spectator and, if asked, leaves a body where it stood.
    public static void killPlayer(class_1657 victim, boolean spawnBody, class_1657 killer, class_2960 reason) {
        if (isPlayerEliminated(victim) || !AllowPlayerDeath.EVENT.invoker().allowDeath(victim, killer, reason)) return;
        PlayerPoisonComponent.KEY.get(victim).poisonTicks = 0;
        if (victim instanceof class_3222 p) p.method_7336(class_1934.field_9219);
        if (!spawnBody) return;
        PlayerBodyEntity body = WatheEntities.PLAYER_BODY.method_5883(victim.method_37908());
        body.setPlayerUuid(victim.method_5667());
        body.method_5808(victim.method_23317(), victim.method_23318(), victim.method_23321(), victim.method_36454(), 0F);
        victim.method_37908().method_8649(body);
    }
}
