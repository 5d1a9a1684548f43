/*
 * Each client tick, while the shared client state names a ride target, moves the camera onto that
 * entity, copies the player's look angles onto it and sends the movement keys and angles to the
 * server. The viewing flag records that this class took the camera, so it can be handed back to
 * the player once the target is cleared.
 */
package dev.wellelor.laststopfiles.client;

import dev.wellelor.laststopfiles.Net;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;

public final class RiderClient {
    private static boolean viewing;
    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(mc -> {
            // With no player or world loaded, the camera is left alone and only the flag is reset.
            if (mc.field_1724 == null || mc.field_1687 == null) { viewing = false; return; }
            if (LastStopClient.state.rideTarget < 0) {
                // Restores the camera only if this class moved it.
                if (viewing) mc.method_1504(mc.field_1724);
                viewing = false;
                return;
            }
            class_1297 target = mc.field_1687.method_8469(LastStopClient.state.rideTarget);
            // An entity not yet loaded on the client skips the tick without clearing viewing, so
            // the next tick tries again.
            if (target == null) return;
            mc.method_1504(target);
            viewing = true;
            float forward = 0, side = 0;
            // Keys count only while no screen is open, so typing in a menu sends zero input;
            // forward minus back gives -1, 0 or 1, and holding both yields 0.
            if (mc.field_1755 == null) {
                forward = (mc.field_1690.field_1894.method_1434() ? 1 : 0) - (mc.field_1690.field_1881.method_1434() ? 1 : 0);
                side = (mc.field_1690.field_1913.method_1434() ? 1 : 0) - (mc.field_1690.field_1849.method_1434() ? 1 : 0);
            }
            float yaw = mc.field_1724.method_36454(), pitch = mc.field_1724.method_36455();
            target.method_36456(yaw);
            target.method_36457(pitch);
            // Sends only when the server has registered the RideInput channel.
            if (ClientPlayNetworking.canSend(Net.RideInput.TYPE))
                ClientPlayNetworking.send(new Net.RideInput(forward, side, yaw, pitch));
        });
    }
}
