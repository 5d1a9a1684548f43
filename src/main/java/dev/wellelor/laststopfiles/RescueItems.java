/*
 * Registers the saddle and bazooka items and builds and checks water balloon ammo tied to a round.
 * SADDLE and BAZOOKA stay null until register runs. balloons makes a randomly coloured stack
 * tagged with the round id under "waterRound". validAmmo accepts any balloon in practice, but
 * otherwise only a balloon whose tag matches the current round. give hands role items out once per
 * round. hit applies an effect when a balloon thrown by an eligible waterballooner strikes an
 * eligible player in the same round.
 */
package dev.wellelor.laststopfiles;

import com.nyfaria.waterballoon.entity.ThrownBalloon;
import com.nyfaria.waterballoon.init.ItemInit;

import dev.wellelor.laststopfiles.core.RescueRules;
import dev.wellelor.laststopfiles.core.RoundState;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9282;
import net.minecraft.class_9334;

public final class RescueItems {
	public static class_1792 SADDLE;
	public static class_1792 BAZOOKA;

	public static class_1792 balloon() {
		return class_7923.field_41178.method_10223(class_2960.method_60654("waterballoon:water_balloon"));
	}

	public static void register() {
		ItemInit.loadClass();
		SADDLE = class_2378.method_10230(class_7923.field_41178, class_2960.method_60654("laststopfiles:rider_saddle"), new RiderSaddleItem());
		BAZOOKA = class_2378.method_10230(class_7923.field_41178, class_2960.method_60654("laststopfiles:water_bazooka"), new WaterBazookaItem());
	}

	public static class_1799 balloons(class_3222 p, int count) {
		class_1799 stack = new class_1799(balloon(), count);
		// The colour value is a random int below 16777216 drawn from the player's random source.
		stack.method_57379(class_9334.field_49644, new class_9282(p.method_59922().method_43048(16777216), true));
		class_2487 tag = new class_2487();
		tag.method_25927("waterRound", Sessions.round(p.method_37908()).id);
		stack.method_57379(class_9334.field_49628, class_9279.method_57456(tag));
		return stack;
	}

	public static void give(class_3222 p) {
		var r = Sessions.round(p.method_37908());
		if (r == null)
			return;
		RoundState.Person s = r.person(p.method_5667());
		// The flag is recorded only if the inventory insert succeeded, so a full inventory means
		// the next call tries again.
		if (s.role.equals("rider") && !s.grantedItems.contains("rider_saddle")) {
			class_1799 item = new class_1799(SADDLE);
			if (p.method_31548().method_7394(item))
				s.grantedItems.add("rider_saddle");
		}
		// Waterballooners get two balloons, once per round, with the same retry on failure.
		if (s.role.equals("waterballooner") && !s.balloonsGranted) {
			class_1799 item = balloons(p, 2);
			if (p.method_31548().method_7394(item))
				s.balloonsGranted = true;
		}
	}

	public static boolean validAmmo(class_3222 p, class_1799 stack) {
		var r = Sessions.round(p.method_37908());
		class_2487 n = TrioRoles.tag(stack);
		// && binds tighter than ||, so in practice any balloon is valid; otherwise a round must
		// exist and its id must equal the stack's "waterRound" tag.
		return stack.method_31574(balloon()) && (Practice.enabled(p.method_37908()) || r != null && n.method_25928("waterRound")
				&& r.id.equals(n.method_25926("waterRound")));
	}

	public static boolean usable(class_3222 p) {
		// A player who is currently riding someone cannot throw.
		return Practice.usable(p) && Practice.role(p, "waterballooner") && !RiderControl.isRider(p);
	}

	public static void hit(ThrownBalloon balloon, class_1309 target) {
		if (!(balloon.getOwner() instanceof class_3222 owner) || !usable(owner) || !(target instanceof class_3222 victim)
				|| !Practice.usable(victim))
			return;
		var r = Sessions.round(owner.method_37908());
		// Both players must resolve to the same round object; the comparison is by reference.
		if (Sessions.round(victim.method_37908()) != r)
			return;
		// Practice always applies a 60-tick, amplifier 1 effect; outside practice RescueRules.slow
		// decides from the victim's state, round id and tick.
		if (Practice.enabled(owner.method_37908()))
			victim.method_6092(new class_1293(class_1294.field_5909, 60, 1));
		else if (RescueRules.slow(r.person(victim.method_5667()), r.id, r.tick))
			victim.method_6092(new class_1293(class_1294.field_5909, 60, 1));
	}
}
