/*
 * Adds a role-specific shop to Wathe's LimitedInventoryScreen. After method_25426, and before
 * every method_25394 call, laststop$rebuild compares a signature of LastStopClient.state with the
 * last one it saw. When they differ, it replaces the screen's store widgets with a page of
 * RoleStoreWidgets plus page, accept and refund buttons. The page index, the signature and the
 * added buttons are kept per screen, and clearing the signature is how re-init and the page
 * buttons force the next rebuild. Nothing is added unless the client has a self entry, the state
 * is active, and that role is a key of RoleShopRules.TOOLS.
 */
package dev.wellelor.laststopfiles.client.mixin;

import dev.doctor4t.wathe.client.gui.screen.ingame.LimitedInventoryScreen;
import dev.wellelor.laststopfiles.client.LastStopClient;
import dev.wellelor.laststopfiles.client.RoleStoreWidget;
import dev.wellelor.laststopfiles.core.RoleShopRules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LimitedInventoryScreen.class)
public abstract class ScorpionStoreScreenMixin extends class_437 {
	@Unique
	private String laststop$signature = "";
	@Unique
	private int laststop$page;
	@Unique
	private final List<class_339> laststop$controls = new ArrayList<>();

	protected ScorpionStoreScreenMixin(class_2561 title) {
		super(title);
	}

	@Inject(method = "method_25426", at = @At("TAIL"))
	private void laststop$roleShop(CallbackInfo ci) {
		// Clearing the signature makes the rebuild below run in full, even when the state is
		// unchanged since the previous init.
		laststop$signature = "";
		laststop$controls.clear();
		laststop$rebuild();
	}

	@Unique
	private void laststop$rebuild() {
		var state = LastStopClient.state;
		if (state.self == null || !state.active || !RoleShopRules.TOOLS.containsKey(state.self.role)) return;
		// Rebuild the widgets only when the shown shop state changes
		String signature = state.self.role + state.offers.toString() + state.paused
			+ laststop$page + state.invite + state.refundable.toString();
		// The signature joins role, offers, paused, page, invite and refundable, so a change in
		// any of them, including a page button press, triggers a rebuild.
		if (signature.equals(laststop$signature)) return;
		laststop$signature = signature;
		// Iterates over a copy because method_37066 edits the children list during the loop. It
		// removes every StoreItemWidget, including Wathe's own entries, not just RoleStoreWidgets.
		for (var child : List.copyOf(method_25396())) {
			if (child instanceof LimitedInventoryScreen.StoreItemWidget) method_37066(child);
		}
		laststop$controls.forEach(this::method_37066);
		laststop$controls.clear();
		var offers = new ArrayList<>(state.offers.values());
		// Each slot is 38 wide with 56 kept for margins, clamped to 1 to 9 columns. For example,
		// width 400 gives (400-56)/38 = 9 columns and width 200 gives 3.
		int columns = Math.max(1, Math.min(9, (field_22789 - 56) / 38));
		// Ceiling division with a floor of one page: 10 offers in 9 columns gives 2 pages, and no
		// offers gives 1.
		int pages = Math.max(1, (offers.size() + columns - 1) / columns);
		// Clamps a page left over from a longer offer list. With zero offers, count becomes 0 and
		// no widgets are added.
		laststop$page = Math.min(laststop$page, pages - 1);
		int first = laststop$page * columns;
		int count = Math.min(columns, offers.size() - first);
		// Centres the row. For 3 widgets on a 400-wide screen, left = 200 - 57 + 9 = 152.
		int left = this.field_22789 / 2 - count * 38 / 2 + 9;
		for (int i = 0; i < count; i++) {
			method_37063(new RoleStoreWidget((LimitedInventoryScreen) (Object) this, left + i * 38, Math.max(30, this.field_22790 / 2 - 128), offers.get(first + i)));
		}
		if (pages > 1) {
			var previous = class_4185.method_46430(class_2561.method_43470("<"), button -> {
				// Wraps backwards. Adding pages - 1 keeps the value non-negative, so page 0 moves
				// to the last page.
				laststop$page = (laststop$page + pages - 1) % pages;
				laststop$signature = "";
			}).method_46434(field_22789 / 2 - 36, Math.max(4, field_22790 / 2 - 159), 20, 18).method_46431();
			var next = class_4185.method_46430(class_2561.method_43470(">"), button -> {
				laststop$page = (laststop$page + 1) % pages;
				laststop$signature = "";
			}).method_46434(field_22789 / 2 + 16, Math.max(4, field_22790 / 2 - 159), 20, 18).method_46431();
			laststop$controls.add(method_37063(previous));
			laststop$controls.add(method_37063(next));
		}
		if (state.invite != null) {
			var accept = class_4185.method_46430(class_2561.method_43471("screen.laststopfiles.accept"), button ->
				LastStopClient.send("accept", null, LastStopClient.state.invite)
			).method_46434(this.field_22789 / 2 - 110, this.field_22790 - 26, 108, 20).method_46431();
			accept.field_22763 = !state.paused;
			laststop$controls.add(method_37063(accept));
		}
		if (!state.refundable.isEmpty()) {
			var refund = class_4185.method_46430(class_2561.method_43471("screen.laststopfiles.refund_one"), button -> {
				var orders = LastStopClient.state.refundable;
				// Refunds only the last entry of refundable per click. The emptiness check is
				// repeated because the live list may have changed since the button was built.
				if (!orders.isEmpty()) LastStopClient.send("refund", null, orders.get(orders.size() - 1));
			}).method_46434(this.field_22789 / 2 + 2, this.field_22790 - 26, 108, 20).method_46431();
			refund.field_22763 = !state.paused;
			laststop$controls.add(method_37063(refund));
		}
	}

	@Inject(method = "method_25394", at = @At("HEAD"))
	private void laststop$layout(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
		// Runs before every render, so state updates that arrive while the screen is open show up
		// without reopening it.
		laststop$rebuild();
	}
}
