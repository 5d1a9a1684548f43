/*
 * While TrioClient.instinct() is true, class_765.method_42597 is cut short to return 0 for any
 * partial value; otherwise the original method runs unchanged.
 */
package dev.wellelor.laststopfiles.client.mixin;

import dev.wellelor.laststopfiles.client.TrioClient;

import net.minecraft.class_765;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_765.class)
public abstract class InstinctDarknessMixin {
    @Inject(method = "method_42597", at = @At("HEAD"), cancellable = true)
    private void laststop$darkness(float partial, CallbackInfoReturnable<Float> ci) {
        if (TrioClient.instinct()) ci.setReturnValue(0f);
    }
}
