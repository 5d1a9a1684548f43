/*
 * Forces class_757.method_3174 to return 1 for the entity held in field_1724 of the class_310
 * instance whenever TrioClient.instinct() is true.
 */
package dev.wellelor.laststopfiles.client.mixin;

import dev.wellelor.laststopfiles.client.TrioClient;

import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_757.class)
public abstract class InstinctScaleMixin {
    @Inject(method = "method_3174", at = @At("HEAD"), cancellable = true)
    private static void laststop$night(class_1309 entity, float partial, CallbackInfoReturnable<Float> ci) {
        // The check uses identity, so only that exact entity object matches, and every other
        // entity still gets the original result.
        if (entity == class_310.method_1551().field_1724 && TrioClient.instinct()) ci.setReturnValue(1f);
    }
}
