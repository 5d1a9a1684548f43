/*
 * Decides whether practice mode is on and keeps a per-world practice RoundState in a static map.
 * Practice mode is on when the game component reports INACTIVE. While it is on, the living, usable
 * and role checks relax, and round hands out refilled budgets. clear undoes what a practice round
 * left in one world: rides, shaker blocks, effects, poison, tagged items and spawned entities. It
 * then drops the state. stop runs clear for every world. mark tags a stack with the session round
 * id, which is how clear later finds and deletes it.
 */
package dev.wellelor.laststopfiles;

import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.doctor4t.wathe.cca.PlayerPoisonComponent;
import dev.doctor4t.wathe.game.GameFunctions;
import dev.wellelor.laststopfiles.core.RoundState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

public final class Practice {
	/**
	 * Keyed by the dimension identifier string; an entry lives until clear removes it for that
	 * world.
	 */
	private static final Map<String, RoundState> worlds = new HashMap<>();

	public static boolean enabled(class_1937 w) {
		return GameWorldComponent.KEY.get(w).getGameStatus() == GameWorldComponent.GameStatus.INACTIVE;
	}

	public static boolean living(class_1657 p) {
		return enabled(p.method_37908()) ? p.method_5805() : GameFunctions.isPlayerAliveAndSurvival(p);
	}

	public static boolean usable(class_1657 p) {
		// Outside practice, the pattern match means only class_3222 players can pass.
		return enabled(p.method_37908()) ? p.method_5805() : p instanceof class_3222 sp && TrioRoles.live(sp);
	}

	public static boolean role(class_1657 p, String role) {
		// In practice every role check passes, so any player can use any role's items.
		return enabled(p.method_37908()) || TrioRoles.role(p, role);
	}

	public static boolean running(class_1937 w) {
		return enabled(w) || Sessions.active(w);
	}

	static RoundState round(class_3218 w) {
		// computeIfAbsent lists stations only on the first call for a world; later calls reuse the
		// same state.
		var r = worlds.computeIfAbsent(w.method_27983().method_29177().toString(), key -> {
			var state = new RoundState();
			state.stations.addAll(Stations.list(w));
			return state;
		});
		// Every call resets each present player's counters to 999, so budgets never run out in
		// practice; a player who joins later is covered on the next call.
		for (var p : w.method_18456()) {
			RoundState.Person s = r.person(p.method_5667());
			s.initialized = true;
			s.ticketLeft = 999;
			s.disarmLeft = 999;
			s.buryLeft = 999;
			s.circuitLeft = 999;
			s.scorpionsLeft = 999;
			s.poisonLeft = 999;
		}
		return r;
	}

	public static void clear(class_3218 w) {
		String key = w.method_27983().method_29177().toString();
		var r = worlds.get(key);
		if (r == null)
			return;
		for (var p : w.method_18456()) {
			// Released before the Person lookup, so rides end even for players without state.
			RiderControl.release(p); p.method_6021();
			RoundState.Person s = r.people.get(p.method_5667());
			if (s != null) {
				if (s.trio.placed) {
					var pos = new class_2338(s.trio.x, s.trio.y, s.trio.z);
					// The block is only removed if it is still a shaker block, so anything placed
					// there since is left alone.
					if (w.method_8320(pos).method_27852(TrioItems.SHAKER_BLOCK))
						w.method_8650(pos, false);
				}
				if (s.trio.teaActive)
					class_7923.field_41174.method_55841(class_2960.method_60654("smc:elbow_strike")).ifPresent(p::method_6016);
				for (var effect : List.of("kaleidoscope_world_liquor:reverse_gravity", "kaleidoscope_tavern:slightly_tipsy"))
					class_7923.field_41174.method_55841(class_2960.method_60654(effect)).ifPresent(p::method_6016);
				PlayerPoisonComponent.KEY.get(p).setPoisonTicks(0, p.method_5667());
			}
			for (int i = 0; i < p.method_31548().method_5439(); i++) {
				class_1799 stack = p.method_31548().method_5438(i);
				class_2487 n = TrioRoles.tag(stack);
				// Only stacks tagged with this round's id are emptied; untagged items or items
				// from other rounds stay.
				if (n.method_25928("practice") && r.id.equals(n.method_25926("practice")))
					p.method_31548().method_5447(i, class_1799.field_8037);
			}
		}
		for (var axe : r.axes) {
			var e = w.method_14190(axe.display);
			if (e != null)
				e.method_31472();
		}
		for (var board : r.boards.values()) {
			if (board.entity != null) {
				var e = w.method_14190(board.entity);
				if (e != null)
					e.method_31472();
			}
		}
		// Body entities stay in the world; only two flags are set to false on each.
		for (var body : r.bodies.values()) {
			class_1297 e = w.method_14190(body.entity);
			if (e != null) {
				e.method_5648(false);
				e.method_5875(false);
			}
		}
		BarMusic.clear(w, r);
		Stations.reset(w, r);
		// Removing the key makes the next round call build fresh state and relist the stations.
		worlds.remove(key);
		Sessions.cancelChannels(w);
	}

	public static void stop(MinecraftServer server) {
		for (var w : server.method_3738())
			clear(w);
		// Also drops entries for any world the server no longer lists.
		worlds.clear();
	}

	public static void mark(class_3222 p, class_1799 stack) {
		class_2487 n = TrioRoles.tag(stack);
		// Stores the current round id under "practice", matching the check clear makes before
		// removing the stack.
		n.method_25927("practice", Sessions.round(p.method_37908()).id);
		stack.method_57379(class_9334.field_49628, class_9279.method_57456(n));
	}
}
