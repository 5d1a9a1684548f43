/*
 * Drives class_1297 outlines from LastStopClient.state.outlines, keyed by the integer method_5628
 * returns: a present key makes method_5851 report true and method_22861 return the mapped colour.
 */
package dev.wellelor.laststopfiles.client.mixin;

import dev.wellelor.laststopfiles.client.LastStopClient;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1297.class)
public abstract class OutlineMixin {
    @Inject(method = "method_5851", at = @At("HEAD"), cancellable = true)
    private void laststop$outline(CallbackInfoReturnable<Boolean> ci) {
        if (LastStopClient.state.outlines.containsKey(((class_1297) (Object) this).method_5628())) ci.setReturnValue(true);
    }

    @Inject(method = "method_22861", at = @At("HEAD"), cancellable = true)
    private void laststop$color(CallbackInfoReturnable<Integer> ci) {
        // A null lookup means the entity is not in the map, so the original colour logic runs,
        // just as the first hook leaves such entities alone.
        Integer color = LastStopClient.state.outlines.get(((class_1297) (Object) this).method_5628());
        if (color != null) ci.setReturnValue(color);
    }
}
