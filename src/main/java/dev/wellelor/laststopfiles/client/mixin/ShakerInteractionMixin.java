/*
 * Intercepts class_636.method_2896 before the original runs, at priority 2000, and sends shaker
 * and cup interactions to Shakers.clientInteraction.
 */
package dev.wellelor.laststopfiles.client.mixin;

import dev.wellelor.laststopfiles.RoleDrinkItem;
import dev.wellelor.laststopfiles.Shakers;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_3965;
import net.minecraft.class_636;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_636.class, priority = 2000)
public abstract class ShakerInteractionMixin {
    @Inject(method = "method_2896", at = @At("HEAD"), cancellable = true)
    private void laststop$boundCup(class_746 player, class_1268 hand, class_3965 hit, CallbackInfoReturnable<class_1269> ci) {
        // Holding a RoleDrinkItem ends the call with field_5811 before any other check, so such
        // items reach neither the shaker path nor the original handling.
        if (player.method_5998(hand).method_7909() instanceof RoleDrinkItem) {
            ci.setReturnValue(class_1269.field_5811);
            return;
        }
        // Only a stack that Shakers.bound accepts, or a targeted block that Shakers.isCup accepts,
        // is handled here; everything else falls through to the original method, which is skipped
        // once field_5812 is set.
        if (!Shakers.bound(player.method_5998(hand)) && !Shakers.isCup(player.method_37908(), hit.method_17777())) return;
        Shakers.clientInteraction.accept(hit, hand);
        ci.setReturnValue(class_1269.field_5812);
    }
}
