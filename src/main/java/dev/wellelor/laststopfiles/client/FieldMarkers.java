/*
 * Draws item markers in the world after entities render, only while a game or practice is running.
 * The player's own unexpired traps appear as a scorpion item lying on the ground, and unexpired
 * wards as a small item above the warded entity. Positions are made camera-relative because the
 * render matrix stack is centred on the camera.
 */
package dev.wellelor.laststopfiles.client;

import dev.wellelor.laststopfiles.Content;

import net.minecraft.class_310;
import net.minecraft.class_811;

public final class FieldMarkers {
    public static void register() {
        net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents.AFTER_ENTITIES
            .register(FieldMarkers::render);
    }

    private static void render(final net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext context) {
        var s = LastStopClient.state;
        if ((!s.active && !s.practice) || context.matrixStack() == null
            || context.consumers() == null) return;
        var camera = context.camera().method_19326();
        for (var t : s.ownTraps) {
            // A trap is hidden once its expiry tick reaches the shared client tick.
            if (t.expires <= s.tick) continue;
            item(context, new net.minecraft.class_1799(Content.SCORPION),
                t.x - camera.field_1352, t.y + .035 - camera.field_1351,
                t.z - camera.field_1350, .55f, false);
        }
        for (var ward : s.wards.entrySet()) {
            // The ward map goes from entity id to expiry tick; entities that are not loaded, or
            // are invisible, get no marker.
            if (ward.getValue() <= s.tick) continue;
            var entity = context.world().method_8469(ward.getKey());
            if (entity == null || entity.method_5767()) continue;
            item(context, new net.minecraft.class_1799(net.minecraft.class_1802.field_8407),
                entity.method_23317() - camera.field_1352,
                entity.method_23318() + .22 - camera.field_1351,
                entity.method_23321() - camera.field_1350, .22f, true);
        }
    }

    private static void item(final net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext context,
                             final net.minecraft.class_1799 stack, final double x, final double y, final double z,
                             final float scale, final boolean upright) {
        net.minecraft.class_4587 matrices = context.matrixStack();
        // Each marker pushes and pops its own matrix, so translation, rotation and scale never
        // leak into the next marker or into other renderers.
        matrices.method_22903();
        matrices.method_22904(x, y, z);
        // Upright markers face the camera; others lie flat on the ground
        if (upright) matrices.method_22907(net.minecraft.class_7833.field_40716.rotationDegrees(-context.camera().method_19330()));
        else matrices.method_22907(net.minecraft.class_7833.field_40714.rotationDegrees(90));
        matrices.method_22905(scale, scale, scale);
        // Rendered at full packed light 15728880, so markers stay bright in the dark, and with the
        // default overlay, so no tint.
        class_310.method_1551().method_1480().method_23178(stack,
            class_811.field_4319, 15728880,
            net.minecraft.class_4608.field_21444, matrices, context.consumers(), context.world(), 0);
        matrices.method_22909();
    }
}
