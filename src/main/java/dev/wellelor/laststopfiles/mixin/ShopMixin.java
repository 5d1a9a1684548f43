/*
 * Hooks PlayerShopComponent at priority 2000. Each balance passed to setBalance for a server
 * player is first rewritten by EconomyService.income. During an active session, tryBuy is taken
 * over for any player with a role id, and for items that are public tools or listed in
 * CONFIG.publicItems. A taken-over purchase goes through RoleShop.buy, and the player's data is
 * then sent with Net.sync. Other purchases fall through to the component's own tryBuy.
 */
package dev.wellelor.laststopfiles.mixin;

import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.doctor4t.wathe.cca.PlayerShopComponent;
import dev.doctor4t.wathe.game.GameConstants;
import dev.doctor4t.wathe.util.ShopEntry;
import dev.wellelor.laststopfiles.EconomyService;
import dev.wellelor.laststopfiles.LastStopFiles;
import dev.wellelor.laststopfiles.Net;
import dev.wellelor.laststopfiles.RoleShop;
import dev.wellelor.laststopfiles.Roles;
import dev.wellelor.laststopfiles.Sessions;
import dev.wellelor.laststopfiles.core.RoleShopRules;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = PlayerShopComponent.class, remap = false, priority = 2000)
public abstract class ShopMixin {
    @Shadow @Final private class_1657 player;

    @ModifyVariable(method = "setBalance", at = @At("HEAD"), argsOnly = true)
    private int income(int balance) {
        return player instanceof class_3222 serverPlayer ? EconomyService.income(serverPlayer, balance) : balance;
    }

    @Inject(method = "tryBuy", at = @At("HEAD"), cancellable = true)
    private void purchase(int index, CallbackInfo ci) {
        if (!(player instanceof class_3222 serverPlayer) || !Sessions.active(serverPlayer.method_37908())) return;
        List<ShopEntry> entries = GameConstants.SHOP_ENTRIES;
        // An index outside SHOP_ENTRIES cancels the purchase silently, with no message and no
        // sync, before the get below could throw.
        if (index < 0 || index >= entries.size()) {
            ci.cancel();
            return;
        }
        // The entry is keyed by its item's registry id as a string, the same key that
        // RoleShopRules.publicTool and publicItems are matched against.
        String id = class_7923.field_41178.method_10221(entries.get(index).stack().method_7909()).toString();
        String role = Roles.id(GameWorldComponent.KEY.get(serverPlayer.method_37908()).getRole(serverPlayer));
        // A non-empty role id sends every item through RoleShop; an empty one only sends public
        // items there.
        if (role.isEmpty() && !RoleShopRules.publicTool(id) && !LastStopFiles.CONFIG.publicItems.contains(id)) return;
        ci.cancel();
        // A new random UUID is made for each purchase. Net.sync runs whether or not the buy
        // succeeded, so the player is resynced even after a refusal.
        if (!RoleShop.buy(serverPlayer, UUID.randomUUID(), id))
            serverPlayer.method_7353(class_2561.method_43471("message.laststopfiles.shop_unavailable"), true);
        Net.sync(serverPlayer);
    }
}
