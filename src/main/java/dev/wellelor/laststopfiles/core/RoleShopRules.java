/*
 * Holds the per-role tool lists, the shared public tools and the default item values, and decides
 * whether a role may use an item. Through banned, exclusive roles are limited to their own list.
 * Through available, per-person checks are added on top: held items, room and remaining uses.
 */
package dev.wellelor.laststopfiles.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RoleShopRules {
	private RoleShopRules() {}

	public static final Set<String> PUBLIC_TOOLS = Set.of("wathe:crowbar", "wathe:lockpick", "wathe:body_bag", "wathe:firecracker", "wathe:note");

	public static boolean publicTool(String item) {
		return PUBLIC_TOOLS.contains(item);
	}

	/**
	 * Item ids per role. Namespaced and bare ids are matched exactly as written, so allowed needs
	 * the listed form.
	 */
	public static final Map<String, List<String>> TOOLS = Map.ofEntries(
			Map.entry("bandit", List.of("bandit_revolver", "throwing_axe")),
			Map.entry("laoda", List.of("laoda_ice_tea", "cool_tea", "sour_plum")),
			Map.entry("bartender",
					List.of("kaleidoscope_tavern:shaker", "ingredient_pack", "absolut_vodka",
							"kaleidoscope_world_liquor:custom_record")),
			Map.entry("scorpioner", List.of("scorpion_case", "scorpion_poison",
					"scorpion_trap", "pass_ticket")),
			Map.entry("circuit_breaker", List.of("circuit_remote", "pass_ticket")),
			Map.entry("gravedigger", List.of("grave_shovel")),
			Map.entry("life_physician", List.of("life_syringe")),
			Map.entry("body_porter", List.of("sealed_body_bag")),
			Map.entry("track_sheriff", List.of("disarm_round", "wathe:revolver")),
			Map.entry("rider", List.of("rider_saddle")),
			Map.entry("waterballooner", List.of("waterballoon:water_balloon", "water_bazooka")),
			Map.entry("hover_inspector", List.of("inspector_board")));

	/**
	 * Builds a new map in insertion order on each call. It also includes items found in no role's
	 * tool list.
	 */
	public static Map<String, Integer> defaults() {
        var p = new LinkedHashMap<String, Integer>();
		p.put("wathe:crowbar", 50);
        p.put("kaleidoscope_world_liquor:custom_record", 100);
        p.put("laoda_ice_tea", 300); p.put("cool_tea", 200); p.put("sour_plum", 100);
        p.put("absolut_vodka", 300); p.put("rush_cocktail", 150); p.put("steady_cocktail", 150);
        p.put("refresh_cocktail", 150); p.put("bartender_ice_tea", 300);
        p.put("defense_tonic", 300); p.put("bound_shaker", 50);
        p.put("kaleidoscope_tavern:shaker", 50);
        p.put("ingredient_pack", 100); p.put("bandit_revolver", 300);
        p.put("inspector_board", 400);
		p.put("rider_saddle", 50);
		p.put("waterballoon:water_balloon", 100);
		p.put("water_bazooka", 200);
        p.put("throwing_axe", 250); p.put("scorpion_case", 50);
        p.put("circuit_remote", 75); p.put("pass_ticket", 25);
        p.put("grave_shovel", 50); p.put("life_syringe", 100);
        p.put("sealed_body_bag", 50);
        p.put("disarm_round", 50);
        p.put("wathe:revolver", 300);
        return p;
    }

	/**
	 * Every role with a tool list except the two killer-shop roles.
	 */
	public static boolean exclusive(String role) {
		return TOOLS.containsKey(role) && !killerShop(role);
	}

	public static boolean banned(String role, String item) {
		// The 14-character laststopfiles: prefix is cut off first. So bandit with
		// laststopfiles:throwing_axe passes, while bandit with wathe:crowbar is banned.
		// Non-exclusive roles are never banned here.
		return exclusive(role)
				&& !allowed(role, item.startsWith("laststopfiles:") ? item.substring(14) : item);
	}

	public static boolean killerShop(String role) {
		return role.equals("scorpioner") || role.equals("circuit_breaker");
	}

	public static boolean allowed(String role, String item) {
		// Unknown roles, including the empty role a new Person starts with, get an empty list and
		// allow nothing.
		return TOOLS.getOrDefault(role, List.of()).contains(item);
	}

	public static boolean available(RoundState.Person p, String item, boolean held, boolean room) {
		if (!allowed(p.role, item) || !room)
			return false;
		// The board and the consumables below skip both the held check and the per-person
		// counters.
		if (item.equals("inspector_board"))
			return true;
		if (List.of("laoda_ice_tea", "cool_tea", "sour_plum", "absolut_vodka", "ingredient_pack", "rush_cocktail",
				"steady_cocktail", "refresh_cocktail", "bartender_ice_tea", "defense_tonic").contains(item))
			return true;
		// Other items are refused while one is held, then checked against the person's remaining
		// uses.
		if (held)
			return false;
		return switch (item) {
			case "scorpion_poison" -> p.poisonLeft > 0;
			case "scorpion_trap" -> p.scorpionsLeft > 0;
			case "life_syringe" -> !p.syringeUsed;
			default -> true;
		};
	}
}
