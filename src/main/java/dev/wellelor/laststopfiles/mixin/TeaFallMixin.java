/*
 * Makes method_5643 return false and skip its body for a server player covered by
 * TrioRoles.protectedFromFall. This happens only when the source has the class_8103.field_42250
 * tag or is of type class_8111.field_42347; any other player or source passes through.
 */
package dev.wellelor.laststopfiles.mixin;

import dev.wellelor.laststopfiles.TrioRoles;

import net.minecraft.class_1282;
import net.minecraft.class_1657;
import net.minecraft.class_3222;
import net.minecraft.class_8103;
import net.minecraft.class_8111;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public abstract class TeaFallMixin {
    @Inject(method = "method_5643", at = @At("HEAD"), cancellable = true)
    private void laststop$fall(class_1282 source, float amount, CallbackInfoReturnable<Boolean> ci) {
        if ((Object) this instanceof class_3222 player
                && (source.method_48789(class_8103.field_42250) || source.method_49708(class_8111.field_42347))
                && TrioRoles.protectedFromFall(player)) ci.setReturnValue(false);
    }
}
