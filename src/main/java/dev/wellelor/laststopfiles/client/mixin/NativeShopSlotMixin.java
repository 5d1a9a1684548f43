/*
 * Lets each store widget of LimitedInventoryScreen work out its visibility, clickability and price
 * again from LastStopClient.state. The constructor's entry is stored in laststop$original, and
 * laststop$refresh, called by the screen's layout pass, rebuilds the mutable entry from it every
 * time, so role prices are never applied on top of one another.
 */
package dev.wellelor.laststopfiles.client.mixin;

import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.doctor4t.wathe.client.gui.screen.ingame.LimitedInventoryScreen;
import dev.doctor4t.wathe.util.ShopEntry;
import dev.wellelor.laststopfiles.Net;
import dev.wellelor.laststopfiles.RoleShop;
import dev.wellelor.laststopfiles.client.LastStopClient;
import dev.wellelor.laststopfiles.client.NativeShopSlot;

import net.minecraft.class_339;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = LimitedInventoryScreen.StoreItemWidget.class, remap = false)
public abstract class NativeShopSlotMixin implements NativeShopSlot {
    @Shadow @Final public LimitedInventoryScreen screen;
    @Shadow @Final @Mutable public ShopEntry entry;
    /**
     * This is the entry given at construction; entry itself is replaced on every refresh, so this
     * field is the only fixed source of the stack, base price and type.
     */
    @Unique private ShopEntry laststop$original;

    @Inject(method = "<init>", at = @At("TAIL"))
    private void remember(LimitedInventoryScreen screen, int x, int y, ShopEntry entry, int index, CallbackInfo ci) {
        this.laststop$original = entry;
    }

    @Override
    public boolean laststop$refresh() {
        Net.Snapshot state = LastStopClient.state; class_339 widget = (class_339) (Object) this;
        // Returning false here keeps a widget with no stored entry out of the layout and leaves
        // its flags untouched.
        if (laststop$original == null) return false;
        // The item's registry id string is the key for both state.offers and RoleShop.managed.
        String id = class_7923.field_41178.method_10221(laststop$original.stack().method_7909()).toString();
        RoleShop.Offer offer = state.offers.get(id);
        // externalKiller covers a player whose snapshot has an empty role but whom the game grants
        // killer features; that player also sees unoffered items, unless RoleShop manages that id.
        boolean externalKiller = state.self != null && state.self.role.isEmpty() && GameWorldComponent.KEY.get(this.screen.player.method_37908()).canUseKillerFeatures(this.screen.player);
        widget.field_22764 = state.active && (offer != null || externalKiller && !RoleShop.managed(id));
        // A slot is clickable only while visible and unpaused, and only if it has no offer or its
        // offer is available.
        widget.field_22763 = widget.field_22764 && !state.paused && (offer == null || offer.available());
        // Swap in the role-specific price while keeping the original stack and type
        this.entry = offer == null ? laststop$original : new ShopEntry(laststop$original.stack(), offer.price(), laststop$original.type());
        return widget.field_22764;
    }
}
