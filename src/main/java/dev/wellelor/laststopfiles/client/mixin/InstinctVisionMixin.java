/*
 * Changes class_1309.method_6059 for the single entity in class_310's field_1724 while
 * TrioClient.instinct() holds: field_5925 reports true and field_38092 reports false.
 */
package dev.wellelor.laststopfiles.client.mixin;

import dev.wellelor.laststopfiles.client.TrioClient;

import net.minecraft.class_1291;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_6880;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class InstinctVisionMixin {
    @Inject(method = "method_6059", at = @At("HEAD"), cancellable = true)
    private void laststop$vision(class_6880<class_1291> effect, CallbackInfoReturnable<Boolean> ci) {
        if ((Object) this == class_310.method_1551().field_1724 && TrioClient.instinct()) {
            // Effects are compared by reference; any other effect, or any other entity, falls
            // through to the original method.
            if (effect == class_1294.field_5925) ci.setReturnValue(true);
            if (effect == class_1294.field_38092) ci.setReturnValue(false);
        }
    }
}
