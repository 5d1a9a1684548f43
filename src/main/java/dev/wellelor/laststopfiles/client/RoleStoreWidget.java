/*
 * Turns a RoleShop.Offer into Wathe's store widget: it looks up the offer's item id in the
 * class_7923.field_41178 registry to build a TOOL ShopEntry at the offer's price, and a click
 * sends a role_buy request naming that item.
 */
package dev.wellelor.laststopfiles.client;

import dev.doctor4t.wathe.client.gui.screen.ingame.LimitedInventoryScreen;
import dev.doctor4t.wathe.util.ShopEntry;
import dev.wellelor.laststopfiles.RoleShop;

import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class RoleStoreWidget extends LimitedInventoryScreen.StoreItemWidget {
	private final String item;

	public RoleStoreWidget(LimitedInventoryScreen screen, int x, int y, RoleShop.Offer offer) {
		super(
			screen,
			x,
			y,
			new ShopEntry(
				class_7923.field_41178.method_10223(class_2960.method_60654(offer.item())).method_7854(),
				offer.price(),
				ShopEntry.Type.TOOL
			),
			-1
		);
		this.item = offer.item();
		// Disabled while the offer is unavailable or the client state is paused. This is fixed at
		// construction, which is why the screen mixin includes paused in its rebuild signature.
		this.field_22763 = offer.available() && !LastStopClient.state.paused;
	}

	@Override
	public void method_25306() {
		LastStopClient.send("role_buy", item, null);
	}
}
