/*
 * Handles the shop's money flow for a player: earnings, buying public items, refunds and order
 * bookkeeping, each between the player's shop wallet and the round state. income shrinks new
 * earnings by whatever Economy.income takes as debt repayment. buy checks the item and the role,
 * then calls purchase. purchase records the order through Economy.purchase, stamps the stack with
 * the order id and puts it in a free hotbar slot. refund only pays back when refundableSlot finds
 * the exact stack still unchanged, and invalidateMissing marks orders whose stamped stack has left
 * the owner's inventory.
 */
package dev.wellelor.laststopfiles;

import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.doctor4t.wathe.cca.PlayerShopComponent;
import dev.doctor4t.wathe.game.GameConstants;
import dev.doctor4t.wathe.game.GameFunctions;
import dev.doctor4t.wathe.index.WatheDataComponentTypes;
import dev.doctor4t.wathe.index.WatheSounds;
import dev.doctor4t.wathe.util.ShopEntry;
import dev.wellelor.laststopfiles.core.Economy;
import dev.wellelor.laststopfiles.core.RoleShopRules;
import dev.wellelor.laststopfiles.core.RoundState;

import java.util.UUID;
import java.util.function.Supplier;
import java.util.stream.IntStream;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public final class EconomyService {
	/**
	 * Compound-tag key under which purchase stores the order UUID on the stack and receipt reads
	 * it back.
	 */
	private static final String TAG = "laststopfiles_order";

	/**
	 * Takes the proposed new balance and returns the balance to keep; only a gain over the current
	 * wallet can go to debt. Example: wallet 100, proposed 150 gives delta 50; if 20 is repaid,
	 * the result is 130.
	 */
	public static int income(class_3222 player, int balance) {
		RoundState r = Sessions.round(player.method_37908());
		PlayerShopComponent shop = PlayerShopComponent.KEY.get(player);
		int delta = balance - shop.balance;
		// No repayment while a wallet restore is in progress, outside an active round, or when the
		// balance did not rise.
		if (Compat.restoringWallet.get() || r == null || !Sessions.active(player.method_37908()) || delta <= 0) return balance;
		Economy.Income receipt = Economy.income(r, player.method_5667(), delta);
		if (receipt.repaid() > 0) player.method_7353(class_2561.method_43469("message.laststopfiles.income", delta, receipt.repaid(), receipt.added()), true);
		return balance - receipt.repaid();
	}

	/**
	 * The request UUID works as an idempotency key: a request already in r.executed is refused.
	 */
	public static boolean buy(class_3222 player, UUID request, String itemId) {
		RoundState r = Sessions.round(player.method_37908());
		if (r == null || r.paused || !Sessions.active(player.method_37908()) || !GameFunctions.isPlayerAliveAndSurvival(player)) return false;
		if (!RoleShopRules.publicTool(itemId) && !LastStopFiles.CONFIG.publicItems.contains(itemId)) return false;
		if (request == null || r.executed.contains(request)) return false;
		String role = Roles.id(GameWorldComponent.KEY.get(player.method_37908()).getRole(player));
		if (RoleShopRules.exclusive(role) || RoleShopRules.banned(role, itemId)) return false;
		class_2960 key = class_2960.method_12829(itemId);
		if (key == null) return false;
		// Matches the first shop entry whose item registry id equals the requested id.
		ShopEntry entry = GameConstants.SHOP_ENTRIES.stream().filter(e -> class_7923.field_41178.method_10221(e.stack().method_7909()).equals(key)).findFirst().orElse(null);
		if (entry == null) return false;
		// The price comes from ScorpionShop when it handles this player, otherwise from the shop
		// entry; a negative price means not for sale.
		int price = ScorpionShop.handles(player) ? ScorpionShop.price(entry.stack().method_7909(), entry.price()) : entry.price();
		if (price < 0) return false;
		class_1799 item = entry.stack().method_7972();
		// Refuses an empty stack, an item on cooldown, or an item the player already holds in any
		// inventory slot.
		if (item.method_7960() || player.method_7357().method_7904(item.method_7909()) || IntStream.range(0, player.method_31548().method_5439()).anyMatch(i -> player.method_31548().method_5438(i).method_31574(item.method_7909()))) return false;
		return purchase(player, request, itemId, item.method_7947(), price, true, () -> item);
	}

	/**
	 * Scans only hotbar slots 0 to 8 and returns -1 when all are filled.
	 */
	public static int freeSlot(class_3222 player) {
		for (int i = 0; i < 9; i++) if (player.method_31548().method_5438(i).method_7960()) return i;
		return -1;
	}

	public static boolean purchase(class_3222 player, UUID request, String itemId, int count, int price, boolean loan, Supplier<class_1799> supply) {
		RoundState r = Sessions.round(player.method_37908());
		// A zero or negative price is refused here, so no order is ever free.
		if (r == null || RiderControl.isRider(player) || r.executed.contains(request) || request == null || price <= 0) return false;
		int slot = freeSlot(player); if (slot < 0) return false;
		PlayerShopComponent wallet = PlayerShopComponent.KEY.get(player);
		// Refreshes the faction loan limit just before Economy.purchase so that it reads the
		// player's current role.
		r.person(player.method_5667()).loanLimit = Factions.loanLimit(player);
		// A null result means Economy rejected the purchase; nothing but the loan limit has
		// changed up to this point.
		RoundState.Order order = Economy.purchase(r, request, player.method_5667(), itemId, count, price, wallet.balance, Sessions.profile(r).loanMax, loan);
		if (order == null) return false;
		class_1799 item = supply.get();
		// The order is already recorded, so a supply that fails its promised count throws instead
		// of returning false.
		if (item.method_7960() || item.method_7947() != count) throw new IllegalStateException("Validated supply failed: " + itemId);
		class_2487 data = item.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461(); data.method_25927(TAG, request);
		item.method_57379(class_9334.field_49628, class_9279.method_57456(data));
		// Snapshot of the stack's components, tag included; refundableSlot needs an exact match
		// with it.
		order.components = item.method_57353().toString();
		player.method_31548().method_5447(slot, item); player.method_31548().method_5431(); player.field_7512.method_7623();
		// Only the cash part of the order leaves the wallet.
		wallet.balance -= order.cash; wallet.sync();
		player.method_17356(WatheSounds.UI_SHOP_BUY, class_3419.field_15248, 1, 1);
		Net.sync(player); Sessions.save(player.method_5682());
		return true;
	}

	/**
	 * Once set, this flag stops refundableSlot from accepting the stack.
	 */
	public static void markUsed(class_1799 item) {
		class_2487 data = item.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461(); data.method_10556("laststopfiles_used", true);
		item.method_57379(class_9334.field_49628, class_9279.method_57456(data));
	}

	/**
	 * Returns null for stacks that have no order tag.
	 */
	public static UUID receipt(class_1799 item) {
		class_2487 data = item.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461();
		return data.method_25928(TAG) ? data.method_25926(TAG) : null;
	}

	public static int refundableSlot(class_3222 player, RoundState.Order order) {
		if (order == null || !player.method_5667().equals(order.owner) || order.refunded || order.invalidated) return -1;
		for (int i = 0; i < player.method_31548().method_5439(); i++) {
			class_1799 item = player.method_31548().method_5438(i);
			// The stack must carry this order's id, count and item id, be undamaged, not be marked
			// used in either tag, and match the component snapshot exactly.
			if (order.id.equals(receipt(item)) && item.method_7947() == order.count && order.item.equals(class_7923.field_41178.method_10221(item.method_7909()).toString()) && item.method_7919() == 0 && !TrioRoles.tag(item).method_10577("laststopfiles_used") && !Boolean.TRUE.equals(item.method_57824(WatheDataComponentTypes.USED)) && order.components.equals(item.method_57353().toString())) return i;
		}
		return -1;
	}

	public static boolean refund(class_3222 player, UUID request, UUID orderId) {
		RoundState r = Sessions.round(player.method_37908());
		if (r == null || r.paused || !Sessions.active(player.method_37908()) || !GameFunctions.isPlayerAliveAndSurvival(player) || request == null || orderId == null || RiderControl.isRider(player)) return false;
		RoundState.Order o = r.orders.get(orderId); if (o == null || !player.method_5667().equals(o.owner) || o.refunded || o.invalidated || r.executed.contains(request)) return false;
		int slot = refundableSlot(player, o); if (slot < 0) return false;
		PlayerShopComponent wallet = PlayerShopComponent.KEY.get(player);
		// Returns only the cash that was not covered by credit and is not still owed. Example:
		// price 100, credit 30, debt 50 gives 100-30-min(50,70)=20; with debt 90 it gives 0.
		int cash = o.price - o.credit - Math.min(o.remainingDebt, o.price - o.credit);
		int next;
		// The overflow check runs before Economy.refund, so an overflow leaves the round state
		// unchanged.
		try { next = Math.addExact(wallet.balance, cash); } catch (ArithmeticException e) { return false; }
		Economy.Refund result = Economy.refund(r, request, player.method_5667(), orderId, o.price);
		if (result == null) return false;
		player.method_31548().method_5447(slot, class_1799.field_8037); player.method_31548().method_5431(); player.field_7512.method_7623();
		wallet.balance = next; wallet.sync(); Net.sync(player); Sessions.save(player.method_5682());
		return true;
	}

	public static void invalidateMissing(class_3218 world, RoundState r) {
		for (RoundState.Order order : r.orders.values()) {
			if (order.refunded || order.invalidated) continue;
			// Orders whose owner is offline are skipped, not invalidated.
			class_3222 p = world.method_8503().method_3760().method_14602(order.owner); if (p == null) continue;
			boolean exists = false; for (int i = 0; i < p.method_31548().method_5439(); i++) if (order.id.equals(receipt(p.method_31548().method_5438(i)))) { exists = true; break; }
			if (!exists) order.invalidated = true;
		}
	}
}
