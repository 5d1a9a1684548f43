// Stand-in of Wathe's gun shot payload (client to server: the entity id the revolver hit), for running the mod here.
package dev.doctor4t.wathe.network;

import dev.doctor4t.wathe.game.GameConstants;
import dev.doctor4t.wathe.game.GameFunctions;
import dev.doctor4t.wathe.index.WatheSounds;
import dev.doctor4t.wathe.item.RevolverItem;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record GunShootC2SPayload(int target) implements class_8710 {
    public static final class_8710.class_9154<GunShootC2SPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("wathe", "gun_shoot"));
    public static final class_9139<class_9129, GunShootC2SPayload> CODEC = class_9139.method_56437((b, v) -> b.method_10804(v.target), b -> new GunShootC2SPayload(b.method_10816()));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }

    // Server receiver: a held revolver off cooldown fires; a living player with that id is killed by the gun.
    public static void receive(GunShootC2SPayload payload, ServerPlayNetworking.Context context) {
        class_3222 player = context.player();
        class_1792 gun = player.method_6047().method_7909();
        if (!(gun instanceof RevolverItem) || !GameFunctions.isPlayerAliveAndSurvival(player) || player.method_7357().method_7904(gun)) return;
        player.method_7357().method_7906(gun, GameConstants.ITEM_COOLDOWNS.getOrDefault(gun, 20));
        player.method_51469().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), WatheSounds.ITEM_REVOLVER_SHOOT, class_3419.field_15248, 5F, 1F);
        ShootMuzzleS2CPayload muzzle = new ShootMuzzleS2CPayload(player.method_5667().toString());
        for (class_3222 other : PlayerLookup.tracking(player)) ServerPlayNetworking.send(other, muzzle);
        ServerPlayNetworking.send(player, muzzle);
        if (player.method_51469().method_8469(payload.target()) instanceof class_1657 victim && victim != player)
            GameFunctions.killPlayer(victim, true, player, GameConstants.DeathReasons.GUN);
    }
}
