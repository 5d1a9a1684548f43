/*
 * Overrides the answer of WorldBlackoutComponent.isBlackoutActive with the snapshot in
 * LastStopClient.state, so the blackout follows that synced state instead of the component's own
 * flag; the shadowed world decides whether the override applies.
 */
package dev.wellelor.laststopfiles.client.mixin;

import dev.doctor4t.wathe.cca.WorldBlackoutComponent;
import dev.wellelor.laststopfiles.client.LastStopClient;

import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = WorldBlackoutComponent.class, remap = false)
public abstract class ClientBlackoutMixin {
    @Shadow @Final private class_1937 world;

    /**
     * Runs before the original body: when both the world's field_9236 and state.circuit are true,
     * it skips the original and returns state.blackout, otherwise the component's own logic runs
     * unchanged.
     */
    @Inject(method = "isBlackoutActive", at = @At("HEAD"), cancellable = true)
    private void laststop$lights(CallbackInfoReturnable<Boolean> ci) {
        // On the client, a synced circuit state overrides the blackout flag
        if (world.field_9236 && LastStopClient.state.circuit) ci.setReturnValue(LastStopClient.state.blackout);
    }
}
