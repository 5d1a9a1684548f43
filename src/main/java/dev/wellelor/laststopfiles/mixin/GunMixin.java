/*
 * Hooks Wathe's gun-shot packet on the server before Wathe handles it and hands the payload and
 * the sending player to GunSupport.receive. When that call returns true, the callback is
 * cancelled, so Wathe's own receive never runs for that shot.
 */
package dev.wellelor.laststopfiles.mixin;

import dev.doctor4t.wathe.network.GunShootC2SPayload;
import dev.wellelor.laststopfiles.GunSupport;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GunShootC2SPayload.class, remap = false)
public abstract class GunMixin {
    /**
     * Wathe's gun packet goes to GunSupport first; a shot it handles is not processed by Wathe.
     */
    @Inject(method = "receive", at = @At("HEAD"), cancellable = true)
    private static void laststop$shot(GunShootC2SPayload payload, ServerPlayNetworking.Context context, CallbackInfo ci) {
        // A false return lets the packet go on to Wathe unchanged.
        if (GunSupport.receive(payload, context.player())) ci.cancel();
    }
}
