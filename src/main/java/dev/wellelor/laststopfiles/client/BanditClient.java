/*
 * Client side of a revolver shot. `register` hooks `fire` into the item, and `fire` checks that a
 * shot is allowed, traces it locally, sends the chosen target to the server, then applies
 * cooldown, recoil and a muzzle flash. The hit is decided on the client, so only the target's
 * entity id, or -1 for a miss, travels in the packet.
 */
package dev.wellelor.laststopfiles.client;

import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.doctor4t.wathe.client.WatheClient;
import dev.doctor4t.wathe.client.particle.HandParticle;
import dev.doctor4t.wathe.game.GameFunctions;
import dev.wellelor.laststopfiles.BanditRevolverItem;
import dev.wellelor.laststopfiles.HoverboardControl;
import dev.wellelor.laststopfiles.Net;
import dev.wellelor.laststopfiles.Practice;
import dev.wellelor.laststopfiles.TrioItems;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class BanditClient {
    public static void register() {
        BanditRevolverItem.clientFire = BanditClient::fire;
    }

    private static void fire(final net.minecraft.class_1657 player) {
        var state = LastStopClient.state;
        var practice = Practice.enabled(player.method_37908());
        // Bail out in any of these cases: the revolver is cooling down, it is not in the main
        // hand, no game is active, the player is riding, or the server cannot receive the shot
        // packet. In practice mode the game-status, pause and alive checks are skipped.
        if (player.method_7357().method_7904(TrioItems.REVOLVER) || !player.method_6047().method_31574(TrioItems.REVOLVER)
            || !(practice || GameWorldComponent.KEY.get(player.method_37908()).getGameStatus() == GameWorldComponent.GameStatus.ACTIVE
            && !state.paused && GameFunctions.isPlayerAliveAndSurvival(player))
            || state.rideTarget >= 0 || HoverboardControl.riding(player)
            || !ClientPlayNetworking.canSend(Net.BanditShot.TYPE)) {
            return;
        }
        var start = player.method_33571();
        // The aim segment runs 15 blocks from the eyes along the look direction.
        var end = start.method_1019(player.method_5720().method_1021(15));
        // Shots stop at the first solid block along the line of sight
        var block = player.method_37908().method_17742(new net.minecraft.class_3959(start, end,
            net.minecraft.class_3959.class_3960.field_17558, net.minecraft.class_3959.class_242.field_1348, player));
        if (block.method_17783() != net.minecraft.class_239.class_240.field_1333) {
            end = block.method_17784();
        }
        // The closest hit wins. `range` starts as the squared distance to the segment end and
        // shrinks to each nearer box hit, so a player standing behind a wall or behind another
        // player is not chosen.
        var target = -1;
        var range = start.method_1025(end);
        for (var entity : player.method_37908().method_18456()) {
            if (entity == player || !Practice.living(entity)) continue;
            // Boxes are grown by the entity's targeting margin, so shots just past the edge still
            // count.
            var box = entity.method_5829().method_1014(entity.method_5871());
            var hit = box.method_992(start, end);
            if (hit.isPresent() && hit.get().method_1025(start) < range) {
                range = hit.get().method_1025(start);
                target = entity.method_5628();
            }
        }
        ClientPlayNetworking.send(new Net.BanditShot(target));
        // Cooldown in ticks comes from server guide values, 20 if the value is missing; a
        // non-numeric value throws here after the packet is sent.
        player.method_7357().method_7906(TrioItems.REVOLVER,
            Integer.parseInt(state.guideValues.getOrDefault("banditShotCooldown", "20")));
        // Recoil tilts the view up 4 degrees, clamped at -90: a pitch of 10 becomes 6, and -88
        // becomes -90.
        player.method_36457(Math.max(-90, player.method_36455() - 4));
        WatheClient.handParticleManager.spawn(new HandParticle()
            .setTexture(net.minecraft.class_2960.method_60654("wathe:textures/particle/gunshot.png"))
            .setPos(.1f, .275f, -.2f).setMaxAge(3).setSize(.5f).setLight(15, 15)
            .setAlpha(new float[] {1, .1f}).setRenderLayer(net.minecraft.class_1921::method_23580));
    }
}
