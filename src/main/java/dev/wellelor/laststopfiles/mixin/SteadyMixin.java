/*
 * Reduces the horizontal knockback a server player takes while their trio steady effect lasts. The
 * HEAD hook on method_6005 stores the velocity from before the knockback. The RETURN hook compares
 * it with the velocity afterwards and keeps only part of the horizontal change. Both hooks run on
 * the same entity within one call, which lets a single field carry the value between them.
 */
package dev.wellelor.laststopfiles.mixin;

import dev.wellelor.laststopfiles.LastStopFiles;
import dev.wellelor.laststopfiles.Sessions;
import dev.wellelor.laststopfiles.TrioRoles;
import dev.wellelor.laststopfiles.core.RoundState;
import dev.wellelor.laststopfiles.core.TrioState;

import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public abstract class SteadyMixin {
    /**
     * Written on every method_6005 call, non-players included, and read only by the RETURN hook of
     * the same call.
     */
    @Unique private class_243 laststop$before;

    @Inject(method = "method_6005", at = @At("HEAD"))
    private void laststop$before(double strength, double x, double z, CallbackInfo ci) {
        laststop$before = ((class_1309) (Object) this).method_18798();
    }

    @Inject(method = "method_6005", at = @At("RETURN"))
    private void laststop$after(double strength, double x, double z, CallbackInfo ci) {
        if (!((Object) this instanceof class_3222 player)) return;
        RoundState state = Sessions.round(player.method_37908());
        TrioState trio = TrioRoles.state(player);
        // The effect applies while steadyUntil is greater than state.tick, so a steadyUntil of 120
        // covers ticks up to 119. Without a round or trio state, the knockback stays as applied.
        if (state == null || trio == null || trio.steadyUntil <= state.tick) return;

        // Scale down only the horizontal part of the knockback; vertical stays as applied.
        class_243 after = player.method_18798();
        // With steadyReduction 0.25, factor is 0.75, so a before x of 0.0 and an after x of 0.4
        // give 0.3. A reduction of 1 cancels the horizontal change and 0 keeps all of it.
        double factor = 1.0 - LastStopFiles.CONFIG.steadyReduction;
        player.method_18800(
                laststop$before.field_1352 + (after.field_1352 - laststop$before.field_1352) * factor,
                after.field_1351,
                laststop$before.field_1350 + (after.field_1350 - laststop$before.field_1350) * factor);
    }
}
