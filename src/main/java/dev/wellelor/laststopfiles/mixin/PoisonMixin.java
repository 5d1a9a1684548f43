/*
 * While Sessions.round returns a round for the player's world, a new poisoning cannot replace one
 * that is already running. Each accepted call to setPoisonTicks records in the player's round
 * entry whether the poison is real, and poison ticking stops while the round is paused. Without a
 * round, both hooks return at once.
 */
package dev.wellelor.laststopfiles.mixin;

import dev.doctor4t.wathe.cca.PlayerPoisonComponent;
import dev.wellelor.laststopfiles.Compat;
import dev.wellelor.laststopfiles.Sessions;
import dev.wellelor.laststopfiles.core.RoundState;

import java.util.UUID;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = PlayerPoisonComponent.class, remap = false)
public abstract class PoisonMixin {
    @Shadow @Final private class_1657 player;
    @Shadow public int poisonTicks;

    @Inject(method = "setPoisonTicks", at = @At("HEAD"), cancellable = true)
    private void laststop$truth(int ticks, UUID source, CallbackInfo ci) {
        RoundState state = Sessions.round(player.method_37908());
        if (state == null) return;
        // A positive request while poisonTicks is already positive is cancelled, so the running
        // poison keeps its ticks and its recorded flag; for example, poisonTicks 40 and ticks 100
        // leaves 40. A call with ticks 0 always passes through.
        if (ticks > 0 && poisonTicks > 0) {
            ci.cancel();
            return;
        }
        // The flag is false whenever ticks is zero or less, so clearing poison clears it too;
        // because of the short-circuit, Compat.sourceReal is only called for positive ticks.
        state.person(player.method_5667()).ordinaryPoisonReal = ticks > 0 && Compat.sourceReal(player.method_37908(), source);
    }

    @Inject(method = "serverTick", at = @At("HEAD"), cancellable = true)
    private void laststop$pause(CallbackInfo ci) {
        RoundState state = Sessions.round(player.method_37908());
        if (state != null && state.paused) ci.cancel();
    }
}
