/*
 * Marks the water balloon item as AdventureUsable and intercepts its use at the head of the use
 * method, so round rules are applied before any of the original use logic.
 */
package dev.wellelor.laststopfiles.mixin;

import com.nyfaria.waterballoon.item.BalloonItem;

import dev.doctor4t.wathe.util.AdventureUsable;
import dev.wellelor.laststopfiles.RescueItems;
import dev.wellelor.laststopfiles.Sessions;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BalloonItem.class)
public abstract class BalloonItemMixin implements AdventureUsable {
    /**
     * Balloons are usable in Adventure mode; during a round, use fails for
     * ineligible players or invalid ammunition.
     */
    @Inject(method = "method_7836", at = @At("HEAD"), cancellable = true)
    private void permission(class_1937 world, class_1657 player, class_1268 hand, CallbackInfoReturnable<class_1271<class_1799>> info) {
        // Outside a round, or for a player that is not a server player, the original use runs.
        // Otherwise, failing either the eligibility check or the ammo check on the held stack
        // returns early with a result wrapping that stack, and the original body is skipped.
        if (player instanceof class_3222 serverPlayer
                && Sessions.round(world) != null
                && (!RescueItems.usable(serverPlayer) || !RescueItems.validAmmo(serverPlayer, player.method_5998(hand))))
            info.setReturnValue(class_1271.method_22431(player.method_5998(hand)));
    }
}
