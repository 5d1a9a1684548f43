/*
 * Redirects the status-effect call in a thrown balloon's hit handling. During a round with a
 * server-player owner, the rescue logic replaces the effect; otherwise the effect applies as
 * before.
 */
package dev.wellelor.laststopfiles.mixin;

import com.nyfaria.waterballoon.entity.ThrownBalloon;

import dev.wellelor.laststopfiles.RescueItems;
import dev.wellelor.laststopfiles.Sessions;

import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(ThrownBalloon.class)
public abstract class BalloonMixin {
    /**
     * During a round, a balloon thrown by a player applies the rescue hit
     * instead of the status effect.
     */
    @Redirect(method = "method_7454", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1309;method_6092(Lnet/minecraft/class_1293;)Z"))
    private boolean effect(class_1309 target, class_1293 effect) {
        ThrownBalloon self = (ThrownBalloon) (Object) this;
        // The round is looked up from the shooter's world, so a balloon without a server-player
        // owner never triggers the rescue path.
        if (self.getOwner() instanceof class_3222 shooter && Sessions.round(shooter.method_37908()) != null) {
            RescueItems.hit(self, target);
            // Returns true in place of the effect call's own result, and no effect is added.
            return true;
        }
        return target.method_6092(effect);
    }
}
