/*
 * Stops the static transfer method of class_2614 from moving bound shakers or TrioItems.AXE stacks
 * between inventories.
 */
package dev.wellelor.laststopfiles.mixin;

import dev.wellelor.laststopfiles.Shakers;
import dev.wellelor.laststopfiles.TrioItems;

import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_2350;
import net.minecraft.class_2614;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_2614.class)
public abstract class ShakerHopperMixin {
    @Inject(method = "method_11260(Lnet/minecraft/class_1263;Lnet/minecraft/class_1263;Lnet/minecraft/class_1799;Lnet/minecraft/class_2350;)Lnet/minecraft/class_1799;",
            at = @At("HEAD"), cancellable = true)
    private static void laststop$noAutomation(class_1263 source, class_1263 target, class_1799 stack, class_2350 direction, CallbackInfoReturnable<class_1799> ci) {
        // The same stack instance is returned unchanged and the method body is skipped, so this
        // call puts none of it into target. Every other stack goes through the normal transfer.
        if (Shakers.bound(stack) || stack.method_31574(TrioItems.AXE)) ci.setReturnValue(stack);
    }
}
