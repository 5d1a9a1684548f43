/*
 * Joins Wathe's native shop entries with the per-role tools from RoleShopRules into a catalog of
 * Offers for each role, and carries out purchases from it. register must run first: it adds a
 * native entry for each role tool that is missing and records the name in `added`. catalog uses
 * `added` to leave those entries out of its native pass and brings them back as role tools.
 * forPlayer marks special offers as available or not through canSupply. buy sends an offer down
 * one of three paths. Borrowable offers go to EconomyService.buy. Plain native entries are paid
 * from the Wathe wallet. Special tools go to EconomyService.purchase with a callback that builds
 * the stack to hand out.
 */
package dev.wellelor.laststopfiles;

import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.doctor4t.wathe.cca.PlayerShopComponent;
import dev.doctor4t.wathe.game.GameConstants;
import dev.doctor4t.wathe.game.GameFunctions;
import dev.doctor4t.wathe.util.ShopEntry;
import dev.wellelor.laststopfiles.core.RoleShopRules;
import dev.wellelor.laststopfiles.core.RoundState;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class RoleShop {
    /**
     * borrowable means the item is public, either by rule or by config. special means a role tool
     * that is not public. available is only computed per player in forPlayer; catalog always sets
     * it to true.
     */
    public record Offer(String item, int price, boolean borrowable, boolean special, boolean available) {}

    /**
     * Holds the registry ids that register added to the native shop. It stays empty until register
     * runs.
     */
    private static final Set<String> added = new HashSet<>();

    public static boolean managed(String name) {
        return added.contains(name);
    }

    /**
     * Gives a bare tool name the laststopfiles namespace. For example, "throwing_axe" becomes
     * "laststopfiles:throwing_axe", while "waterballoon:water_balloon" stays unchanged.
     */
    private static String id(String tool) {
        return tool.contains(":") ? tool : "laststopfiles:" + tool;
    }

    public static void register() {
        // The TreeSet removes tools that several roles share and registers them in sorted order.
        var tools = new TreeSet<String>();
        RoleShopRules.TOOLS.values().forEach(list -> list.forEach(t -> tools.add(id(t))));
        for (String name : tools) {
            class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(name));
            // Skips ids that resolve to air, meaning they are not in the item registry, and items
            // that Wathe already sells.
            if (item == class_1802.field_8162 || GameConstants.SHOP_ENTRIES.stream().anyMatch(e -> e.stack().method_31574(item))) continue;
            class_1799 stack = item.method_7854();
            if (name.equals("waterballoon:water_balloon")) stack.method_7939(2);
            added.add(name);
            // The entry's onBuy always returns false. Buying it through Wathe's own flow, or
            // through the native path in buy, therefore fails, and these items are sold only
            // through the special path.
            GameConstants.SHOP_ENTRIES.add(new ShopEntry(stack, price(name, LastStopFiles.CONFIG), ShopEntry.Type.TOOL) {
                @Override public boolean onBuy(class_1657 p) { return false; }
            });
        }
        System.out.println("[laststopfiles] Registered " + added.size() + " entries in Wathe native shop");
    }

    /**
     * Drops the 14-character "laststopfiles:" prefix, so "laststopfiles:scorpion_trap" looks up
     * scorpionTrapPrice. The shaker is priced under the "bound_shaker" key. Any other tool falls
     * back to the config map, then to RoleShopRules.defaults(), then to 50.
     */
    private static int price(String name, Config c) {
        String tool = name.startsWith("laststopfiles:") ? name.substring(14) : name;
        if (tool.equals("bandit_revolver")) return c.banditRevolverPrice;
        if (tool.equals("throwing_axe")) return c.banditAxePrice;
        if (tool.equals("scorpion_poison")) return c.scorpionPoisonPrice;
        if (tool.equals("scorpion_trap")) return c.scorpionTrapPrice;
        if (tool.equals("water_bazooka")) return c.waterBazookaPrice;
        if (tool.equals("inspector_board")) return c.inspectorBoardPrice;
        if (tool.equals("waterballoon:water_balloon")) return 100;
        if (tool.equals("kaleidoscope_world_liquor:custom_record")) return c.barRecordPrice;
        if (tool.equals("kaleidoscope_tavern:shaker")) tool = "bound_shaker";
        return c.roleToolPrices.getOrDefault(tool, RoleShopRules.defaults().getOrDefault(tool, 50));
    }

    /**
     * The first loop lists native entries. Exclusive roles skip this loop entirely. Non-killer
     * roles only see public items. The second loop adds the role's own tools. A tool with the same
     * name replaces the native offer's value but keeps that offer's place in the LinkedHashMap.
     */
    public static Map<String, Offer> catalog(String role, Config config) {
        var offers = new LinkedHashMap<String, Offer>();
        boolean killer = RoleShopRules.killerShop(role);
        for (var entry : GameConstants.SHOP_ENTRIES) {
            String name = class_7923.field_41178.method_10221(entry.stack().method_7909()).toString();
            if (RoleShopRules.exclusive(role) || added.contains(name) || RoleShopRules.banned(role, name)) continue;
            if (!killer && !RoleShopRules.publicTool(name) && !config.publicItems.contains(name)) continue;
            // A scorpioner's native prices go through ScorpionShop. A negative price hides the
            // entry. The native poison vial and scorpion are hidden too, because ScorpionShop.buy
            // maps them to the scorpion_poison and scorpion_trap role tools.
            int price = role.equals("scorpioner")
                    ? ScorpionShop.price(entry.stack().method_7909(), entry.price(), config) : entry.price();
            if (price < 0 || role.equals("scorpioner")
                    && (name.equals("wathe:poison_vial") || name.equals("wathe:scorpion"))) continue;
            offers.put(name, new Offer(name, price,
                    RoleShopRules.publicTool(name) || config.publicItems.contains(name), false, true));
        }
        for (String tool : RoleShopRules.TOOLS.getOrDefault(role, List.of())) {
            String name = id(tool);
            if (class_7923.field_41178.method_10223(class_2960.method_60654(name)) == class_1802.field_8162) continue;
            boolean common = !RoleShopRules.exclusive(role)
                    && (RoleShopRules.publicTool(name) || config.publicItems.contains(name));
            // A public role tool uses the price of the native entry with the same id, or 50 if
            // there is none. Other tools use price().
            int cost = common
                    ? GameConstants.SHOP_ENTRIES.stream()
                    .filter(e -> class_7923.field_41178.method_10221(e.stack().method_7909()).toString().equals(name))
                    .map(ShopEntry::price).findFirst().orElse(50)
                    : price(name, config);
            offers.put(name, new Offer(name, cost, common, !common, true));
        }
        return offers;
    }

    /**
     * Returns an empty map when there is no round. Offers that are not special are always
     * available. Special ones depend on canSupply.
     */
    public static Map<String, Offer> forPlayer(class_3222 p) {
        RoundState r = Sessions.round(p.method_37908());
        if (r == null) return Map.of();
        var result = new LinkedHashMap<String, Offer>();
        for (Offer offer : catalog(Roles.id(GameWorldComponent.KEY.get(p.method_37908()).getRole(p)), LastStopFiles.CONFIG).values()) {
            result.put(offer.item(), new Offer(offer.item(), offer.price(), offer.borrowable(), offer.special(),
                    !offer.special() || canSupply(p, offer.item())));
        }
        return result;
    }

    /**
     * Requires a free inventory slot. After that, the one-time limits apply: balloons once and
     * only for waterballooner, one record, axes up to banditAxeLimit, and a shaker only when none
     * is placed and no token is held. The final decision is left to RoleShopRules.available.
     */
    private static boolean canSupply(class_3222 p, String name) {
        RoundState r = Sessions.round(p.method_37908());
        if (r == null || EconomyService.freeSlot(p) < 0) return false;
        RoundState.Person s = r.person(p.method_5667());
        String tool = name.startsWith("laststopfiles:") ? name.substring(14) : name;
        if (tool.equals("waterballoon:water_balloon")) return s.role.equals("waterballooner") && !s.balloonsRestocked;
        if (tool.equals("kaleidoscope_world_liquor:custom_record") && s.trio.recordBought) return false;
        if (tool.equals("throwing_axe") && s.trio.axesBought >= LastStopFiles.CONFIG.banditAxeLimit) return false;
        if (tool.equals("kaleidoscope_tavern:shaker") && (s.trio.placed || s.trio.shakerToken != null)) return false;
        boolean held = false;
        for (int slot = 0; slot < p.method_31548().method_5439(); slot++) {
            class_1799 stack = p.method_31548().method_5438(slot);
            // For either scorpion tool, any valid poison or trap anywhere in the inventory counts
            // as held. For other tools, the player must hold a stack with the same item id.
            if (tool.equals("scorpion_poison") || tool.equals("scorpion_trap")) {
                if (ScorpionTools.valid(p, stack, "poison") || ScorpionTools.valid(p, stack, "trap")) held = true;
            } else if (class_7923.field_41178.method_10221(stack.method_7909()).toString().equals(name)) held = true;
        }
        return RoleShopRules.available(s, tool, held, true);
    }

    /**
     * The whole purchase only runs if every guard passes. A request UUID that is already in
     * r.executed is rejected, so a replayed request is not charged twice.
     */
    public static boolean buy(class_3222 p, UUID request, String name) {
        RoundState r = Sessions.round(p.method_37908());
        if (!(r == null || r.paused || !Sessions.active(p.method_37908())
                || !GameFunctions.isPlayerAliveAndSurvival(p) || request == null || name == null
                || r.executed.contains(request) || RiderControl.isRider(p) || HoverboardControl.riding(p))) {
        Offer offer = catalog(Roles.id(GameWorldComponent.KEY.get(p.method_37908()).getRole(p)), LastStopFiles.CONFIG).get(name);
        if (offer == null) return false;
        if (offer.borrowable()) return EconomyService.buy(p, request, name);
        if (!offer.special()) {
            PlayerShopComponent wallet = PlayerShopComponent.KEY.get(p);
            // Checks the balance first, then the item cooldown and the entry's onBuy. Money is
            // taken only after all three succeed.
            if (wallet.balance < offer.price()) return false;
            var entry = GameConstants.SHOP_ENTRIES.stream()
                    .filter(e -> class_7923.field_41178.method_10221(e.stack().method_7909()).toString().equals(name))
                    .findFirst().orElse(null);
            if (entry == null || p.method_7357().method_7904(entry.stack().method_7909())
                    || !entry.onBuy(p)) return false;
            wallet.balance -= offer.price(); wallet.sync();
            // Recording the request in executed, syncing and saving all happen only after the
            // native purchase has succeeded.
            r.executed.add(request); Net.sync(p); Sessions.save(p.method_5682());
            return true;
        }
        if (!canSupply(p, name)) return false;
        // Balloons are sold two at a time, which matches the stack size used in register.
        int count = name.equals("waterballoon:water_balloon") ? 2 : 1;
        // The callback chooses how to build the handed-out stack from the item's type, so tokens,
        // owners or marks are attached the way each item needs. The axe counter and the record
        // flag change inside the callback, so they change only when EconomyService.purchase calls
        // it.
        return EconomyService.purchase(p, request, name, count, offer.price(), false, () -> {
            class_1792 supplied = class_7923.field_41178.method_10223(class_2960.method_60654(name));
            class_1799 stack;
            if (name.equals("waterballoon:water_balloon")) {
                stack = RescueItems.balloons(p, 2);
                r.person(p.method_5667()).balloonsRestocked = true;
            } else if (supplied == Content.POISON || supplied == Content.SCORPION) {
                stack = ScorpionTools.issue(p, supplied == Content.SCORPION ? "trap" : "poison");
            } else if (supplied == HoverboardControl.ITEM) {
                stack = HoverboardControl.issue(p, false);
            } else if (supplied instanceof RoleDrinkItem) {
                stack = TrioRoles.drinkStack(p, supplied);
            } else if (supplied == TrioItems.SHAKER) {
                stack = Shakers.issue(p);
            } else if (supplied == TrioItems.INGREDIENT) {
                stack = IngredientPackItem.issue(p);
            } else if (supplied == TrioItems.AXE) {
                stack = BanditWeaponItem.ownedAxe(p);
            } else stack = new class_1799(supplied);
            if (supplied == TrioItems.AXE) r.person(p.method_5667()).trio.axesBought++;
            if (name.equals("kaleidoscope_world_liquor:custom_record")) r.person(p.method_5667()).trio.recordBought = true;
            return stack;
        });
        }
        return false;
    }

    /**
     * Writes "shopItems.<role>" as a comma-joined list of item ids in catalog order, and one
     * "shopPrice.<role>.<item>" entry for each offer.
     */
    public static void guideValues(Config c, Map<String, String> values) {
        for (String role : RoleShopRules.TOOLS.keySet()) {
            Map<String, Offer> offers = catalog(role, c);
            values.put("shopItems." + role, String.join(",", offers.keySet()));
            offers.values().forEach(o -> values.put("shopPrice." + role + "." + o.item(), String.valueOf(o.price())));
        }
    }
}
