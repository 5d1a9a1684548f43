/*
 * Cancels method_5694 on an item entity when its stack is a TrioItems.AXE that
 * BanditWeaponItem.canPickup refuses to this player. It also cancels when the stack is a bound
 * shaker that Shakers.owns says the player does not own. Every other stack gets the normal
 * handling.
 */
package dev.wellelor.laststopfiles.mixin;

import dev.wellelor.laststopfiles.BanditWeaponItem;
import dev.wellelor.laststopfiles.Shakers;
import dev.wellelor.laststopfiles.TrioItems;

import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1542.class)
public abstract class ShakerPickupMixin {
    @Inject(method = "method_5694", at = @At("HEAD"), cancellable = true)
    private void laststop$owner(class_1657 player, CallbackInfo ci) {
        class_1799 stack = ((class_1542) (Object) this).method_6983();
        if ((stack.method_31574(TrioItems.AXE) && !BanditWeaponItem.canPickup(player, stack))
                || (Shakers.bound(stack) && !Shakers.owns(player, stack))) ci.cancel();
    }
}
