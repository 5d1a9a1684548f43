/*
 * Reads the player's current role from the game-world component and turns it into faction answers.
 * loanLimit passes three flags to FactionRules.loanLimit, and killer reports whether the role may
 * use killer features.
 */
package dev.wellelor.laststopfiles;

import dev.doctor4t.wathe.api.Role;
import dev.doctor4t.wathe.api.WatheRoles;
import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.wellelor.laststopfiles.core.FactionRules;

import net.minecraft.class_1657;

import org.agmas.harpymodloader.Harpymodloader;

public final class Factions {
	private Factions() {
	}

	public static int loanLimit(class_1657 player) {
		Role role = GameWorldComponent.KEY.get(player.method_37908()).getRole(player);
		// Only roles registered in WatheRoles, not in the non-murder set and not LOOSE_END or
		// DISCOVERY_CIVILIAN, count as known; a null role makes all three flags false.
		boolean known = role != null && WatheRoles.ROLES.contains(role) && !Harpymodloader.NON_MURDER_ROLES.contains(role) && role != WatheRoles.LOOSE_END && role != WatheRoles.DISCOVERY_CIVILIAN;
		return FactionRules.loanLimit(known, role != null && role.isInnocent(), role != null && role.canUseKiller());
	}

	public static boolean killer(class_1657 player) {
		Role role = GameWorldComponent.KEY.get(player.method_37908()).getRole(player);
		return role != null && role.canUseKiller();
	}
}
