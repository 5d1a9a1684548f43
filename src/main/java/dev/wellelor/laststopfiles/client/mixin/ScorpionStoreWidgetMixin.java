/*
 * Lets Wathe store widgets re-price themselves for the scorpioner role. The constructor hook keeps
 * the entry the widget was built with, and laststop$refresh derives the current entry from it
 * using LastStopClient.state.scorpionPrices, keyed by the item's registry id. A negative price
 * sets both widget flags false. For scorpioners, two Wathe items are also swapped for Content
 * stacks.
 */
package dev.wellelor.laststopfiles.client.mixin;

import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.doctor4t.wathe.client.gui.screen.ingame.LimitedInventoryScreen;
import dev.doctor4t.wathe.util.ShopEntry;
import dev.wellelor.laststopfiles.Content;
import dev.wellelor.laststopfiles.Roles;
import dev.wellelor.laststopfiles.client.LastStopClient;
import dev.wellelor.laststopfiles.client.ScorpionStoreWidget;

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
public abstract class ScorpionStoreWidgetMixin implements ScorpionStoreWidget {
	@Shadow @Final public LimitedInventoryScreen screen;
	@Shadow @Final @Mutable public ShopEntry entry;

	@Unique private ShopEntry laststop$original;

	@Inject(method = "<init>", at = @At("TAIL"))
	private void laststop$remember(LimitedInventoryScreen screen, int x, int y, ShopEntry entry, int index, CallbackInfo ci) {
		// Role shop widgets are created with a negative index and are left alone
		if (index < 0) return;
		// laststop$original stays null for role shop widgets, so laststop$refresh returns true for
		// them without touching them.
		laststop$original = entry;
		laststop$refresh();
	}

	@Override
	public boolean laststop$refresh() {
		if (laststop$original == null) return true;
		boolean scorpioner = Roles.id(GameWorldComponent.KEY.get(screen.player.method_37908()).getRole(screen.player)).equals("scorpioner");
		// Non-scorpioners always get the original price. A scorpioner falls back to it when the
		// item id has no scorpionPrices entry.
		int price = scorpioner
			? LastStopClient.state.scorpionPrices.getOrDefault(class_7923.field_41178.method_10221(laststop$original.stack().method_7909()).toString(), laststop$original.price())
			: laststop$original.price();
		// A new entry is built only when the price is non-negative and differs from the original.
		// Each refresh starts again from laststop$original, so changes never stack.
		entry = price >= 0 && price != laststop$original.price()
			? new ShopEntry(laststop$original.stack(), price, laststop$original.type())
			: laststop$original;
		if (scorpioner) {
			String id = class_7923.field_41178.method_10221(laststop$original.stack().method_7909()).toString();
			// These swaps run even when the price is negative, and they carry whatever price was
			// computed above.
			if (id.equals("wathe:poison_vial")) entry = new ShopEntry(Content.POISON.method_7854(), price, laststop$original.type());
			if (id.equals("wathe:scorpion")) entry = new ShopEntry(Content.SCORPION.method_7854(), price, laststop$original.type());
		}
		var widget = (class_339) (Object) this;
		widget.field_22764 = price >= 0;
		widget.field_22763 = price >= 0;
		return widget.field_22764;
	}
}
