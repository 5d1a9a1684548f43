/*
 * Vetoes removal of protected player bodies for one specific removal reason, on the server side
 * only.
 */
package dev.wellelor.laststopfiles.mixin;

import dev.doctor4t.wathe.entity.PlayerBodyEntity;
import dev.wellelor.laststopfiles.Compat;
import dev.wellelor.laststopfiles.Sessions;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1297.class)
public abstract class BodyRemovalMixin {
    @Inject(method = "method_5650", at = @At("HEAD"), cancellable = true)
    private void laststop$ward(class_1297.class_5529 reason, CallbackInfo info) {
        // Only that one removal reason is vetoed, only when the world is not a client world, and
        // never while Compat.restoringWallet is set. Any other reason proceeds normally.
        if (reason == class_1297.class_5529.field_26999
                && (Object) this instanceof PlayerBodyEntity body
                && !body.method_37908().field_9236 && !Compat.restoringWallet.get() && Sessions.bodyProtected(body))
            info.cancel();
    }
}
