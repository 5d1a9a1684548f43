/*
 * Widens the check StoreRenderer.renderHud makes, so the HUD is also drawn during an active
 * session for a player who has debtor status, debt, credit or a positive wallet.
 */
package dev.wellelor.laststopfiles.client.mixin;

import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.doctor4t.wathe.client.gui.StoreRenderer;
import dev.wellelor.laststopfiles.Net;
import dev.wellelor.laststopfiles.client.LastStopClient;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = StoreRenderer.class, remap = false)
public abstract class WalletMixin {
    @Redirect(method = "renderHud", at = @At(value = "INVOKE", target = "Ldev/doctor4t/wathe/cca/GameWorldComponent;canUseKillerFeatures(Lnet/minecraft/class_1657;)Z"))
    private static boolean laststop$wallet(GameWorldComponent game, class_1657 player) {
        Net.Snapshot snapshot = LastStopClient.state;
        // && binds tighter than ||, so active and a non-null self are both required, and then any
        // one of the four money conditions is enough.
        return game.canUseKillerFeatures(player) || snapshot.active && snapshot.self != null && (snapshot.self.debtor || snapshot.self.debt > 0 || snapshot.self.credit > 0 || snapshot.wallet > 0);
    }
}
