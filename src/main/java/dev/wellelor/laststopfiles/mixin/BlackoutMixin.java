/*
 * Lets the round session control the game's blackout component. Sessions.blackout can force the
 * answer of isBlackoutActive, and a paused round stops the component's server tick entirely.
 */
package dev.wellelor.laststopfiles.mixin;

import dev.doctor4t.wathe.cca.WorldBlackoutComponent;
import dev.wellelor.laststopfiles.Sessions;
import dev.wellelor.laststopfiles.core.RoundState;

import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = WorldBlackoutComponent.class, remap = false)
public abstract class BlackoutMixin {
    @Shadow
    @Final
    private class_1937 world;

    @Inject(method = "isBlackoutActive", at = @At("HEAD"), cancellable = true)
    private void laststop$staged(CallbackInfoReturnable<Boolean> cir) {
        // A null override leaves the component's own computation in place; true or false replaces
        // it.
        Boolean override = Sessions.blackout(world);
        if (override != null)
            cir.setReturnValue(override);
    }

    @Inject(method = "serverTick", at = @At("HEAD"), cancellable = true)
    private void laststop$pause(CallbackInfo ci) {
        RoundState state = Sessions.round(world);
        // Cancelling at head means none of the tick body runs while the round is paused.
        if (state != null && state.paused)
            ci.cancel();
    }
}
