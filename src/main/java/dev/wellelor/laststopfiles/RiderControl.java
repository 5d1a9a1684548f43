/*
 * Lets a rider-role player channel a saddle on a nearby player, then ride and steer them. begin
 * records a Channel and starts using the hand. Each tick, tick checks the channels. After
 * RescueRules.CHANNEL ticks of unbroken aim and use, it mounts the rider and starts a Ride lasting
 * DURATION ticks. tick then moves each ridden target from the rider's latest input, which input
 * stores. Both maps are static and shared by all worlds. release ends every channel and ride
 * involving a player and tries to place the rider beside the target.
 */
package dev.wellelor.laststopfiles;

import dev.doctor4t.wathe.cca.MapVariablesWorldComponent;
import dev.wellelor.laststopfiles.core.RescueRules;
import dev.wellelor.laststopfiles.core.RoundState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.server.MinecraftServer;

public final class RiderControl {
	private static final class Ride {
		class_3222 rider;
		class_3222 target;
		long end;
		/**
		 * Counter fed each tick by RescueRules.escape from the target's method_5715; the ride ends
		 * when it reaches ESCAPE.
		 */
		int escape;
		/**
		 * Server tick of the last accepted input; steering stops once this is more than 5 ticks
		 * old.
		 */
		int lastInput;
		float forward;
		float strafe;
		float yaw;
		float pitch;

		Ride(class_3222 rider, class_3222 target, long end) {
			this.rider = rider;
			this.target = target;
			this.end = end;
			// Starts from the target's own facing, so the target does not turn before the first
			// input arrives.
			yaw = target.method_36454();
			pitch = target.method_36455();
		}
	}

	private record Channel(class_3222 rider, class_3222 target, class_1268 hand, long start) {
	}

	/**
	 * Keyed by rider UUID, so a rider has at most one pending channel and a new put replaces the
	 * old one.
	 */
	private static final Map<UUID, Channel> channels = new HashMap<>();
	private static final Map<UUID, Ride> rides = new ConcurrentHashMap<>();

	public static boolean isRider(class_1297 p) {
		return rides.containsKey(p.method_5667());
	}

	public static boolean controlled(class_1297 p) {
		// Linear scan comparing targets by reference.
		return rides.values().stream().anyMatch(r -> r.target == p);
	}

	public static boolean paired(class_1297 p) {
		return isRider(p) || controlled(p);
	}

	public static boolean begin(class_3222 p, class_3222 t, class_1268 hand) {
		var r = Sessions.round(p.method_37908());
		// paired on both players keeps anyone already riding or ridden out of a new pairing.
		if (r == null || !Practice.role(p, "rider") || !RescueRules.canRide(r.person(p.method_5667()), r.tick) || !eligible(p, t) || paired(p) || paired(t))
			return false;
		channels.put(p.method_5667(), new Channel(p, t, hand, r.tick));
		p.method_6019(hand);
		return true;
	}

	private static boolean eligible(class_3222 p, class_3222 t) {
		// 6.25 is 2.5 squared, so the players must be within 2.5 blocks, the same reach aimed
		// uses.
		return p != t && p.method_37908() == t.method_37908() && Practice.usable(p) && Practice.usable(t) && p.method_5858(t) <= 6.25 && p.method_6057(t)
				&& !p.method_5765() && !p.method_5782() && !t.method_5765() && !t.method_5782();
	}

	private static boolean aimed(class_3222 p, class_3222 t) {
		class_243 start = p.method_33571();
		class_243 end = start.method_1019(p.method_5720().method_1021(2.5));
		// Casts a 2.5-block segment from the eyes along the look vector against the target's box
		// grown by 0.15.
		return t.method_5829().method_1014(0.15).method_992(start, end).isPresent();
	}

	public static void input(class_3222 p, float forward, float strafe, float yaw, float pitch) {
		Ride r = rides.get(p.method_5667());
		// Non-finite values are rejected so NaN or infinity never reach the stored steering.
		if (r == null || !Float.isFinite(forward) || !Float.isFinite(strafe) || !Float.isFinite(yaw) || !Float.isFinite(pitch))
			return;
		// Values are clamped to their ranges, for example forward 3 becomes 1 and pitch -120
		// becomes -90.
		r.forward = Math.max(-1.0F, Math.min(1.0F, forward));
		r.strafe = Math.max(-1.0F, Math.min(1.0F, strafe));
		r.yaw = class_3532.method_15393(yaw);
		r.pitch = Math.max(-90.0F, Math.min(90.0F, pitch));
		r.lastInput = p.method_5682().method_3780();
	}

	public static void tick(class_3218 w, RoundState state) {
		// Iterates a copy because entries are removed inside the loop.
		for (var c : new ArrayList<>(channels.values())) {
			if (c.rider.method_37908() != w)
				continue;
			// Losing aim, eligibility or item use, switching hand or item, pausing, or the target
			// being paired cancels the channel.
			if (!eligible(c.rider, c.target) || !aimed(c.rider, c.target) || !c.rider.method_6115()
					|| c.rider.method_6058() != c.hand || !c.rider.method_6030().method_31574(RescueItems.SADDLE) || state.paused
					|| paired(c.target))
				channels.remove(c.rider.method_5667());
			else if (state.tick - c.start >= RescueRules.CHANNEL) {
				channels.remove(c.rider.method_5667());
				RoundState.Person budget = state.person(c.rider.method_5667());
				// Budget and placement are checked again at completion; if any check fails, the
				// channel is dropped without a ride.
				if (RescueRules.canRide(budget, state.tick) && safe(c.target, c.target.method_19538()) && headroom(c.rider, c.target, c.target.method_19538())) {
					c.rider.method_6021();
					// On a failed mount the channel is already gone and nothing is charged.
					if (!c.rider.method_5873(c.target, true))
						continue;
					// The item is marked used and the budget is charged only after the mount
					// succeeds.
					EconomyService.markUsed(c.rider.method_5998(c.hand));
					RescueRules.mount(budget, state.tick);
					Ride ride = new Ride(c.rider, c.target, state.tick + RescueRules.DURATION);
					rides.put(c.rider.method_5667(), ride);
					c.target.method_7353(class_2561.method_43471("message.laststopfiles.ridden"), true);
					// A squared distance below 256 means within 16 blocks.
					for (var nearby : w.method_18456())
						if (nearby.method_5858(c.target) < 256)
							nearby.method_43496(class_2561.method_43469("message.laststopfiles.ride_notice", c.rider.method_5476(), c.target.method_5476()));
					Net.sync(c.rider);
					Sessions.save(w.method_8503());
				}
			}
		}
		for (var ride : new ArrayList<>(rides.values())) {
			if (ride.target.method_37908() != w)
				continue;
			class_3222 p = ride.rider;
			class_3222 t = ride.target;
			// Any broken condition, including timeout at ride.end, ends the ride through release,
			// which also repositions the rider.
			if (!Practice.usable(p) || !Practice.usable(t) || p.method_14239() || t.method_14239() || p.method_37908() != t.method_37908()
					|| !Practice.role(p, "rider") || p.method_5854() != t || state.paused || state.tick >= ride.end) {
				release(p);
				continue;
			}
			ride.escape = RescueRules.escape(ride.escape, t.method_5715());
			if (ride.escape >= RescueRules.ESCAPE) {
				release(p);
				continue;
			}
			t.method_36456(ride.yaw);
			t.method_5847(ride.yaw);
			t.method_36457(ride.pitch);
			double forward = ride.forward;
			double strafe = ride.strafe;
			// Length is at least 1, so diagonal input is normalised but partial input keeps its
			// size: forward 1 and strafe 1 give length √2 and a total speed of 0.18; forward 0.5
			// alone gives 0.09.
			double length = Math.max(1, Math.sqrt(forward * forward + strafe * strafe));
			double angle = Math.toRadians(ride.yaw);
			// Rotates the input by yaw into world X and Z; at yaw 0 with forward 1 the step is (0,
			// 0, 0.18).
			class_243 move = new class_243((-Math.sin(angle) * forward + Math.cos(angle) * strafe) * 0.18 / length,
					0, (Math.cos(angle) * forward + Math.sin(angle) * strafe) * 0.18 / length);
			// stale rider input: hold the target in place
			if (p.method_5682().method_3780() - ride.lastInput > 5)
				move = class_243.field_1353;
			class_243 next = t.method_19538().method_1019(move);
			// If the target's current spot already fails the checks, the ride ends rather than
			// staying stuck.
			if (!safe(t, t.method_19538()) || !headroom(p, t, t.method_19538())) {
				release(p);
				continue;
			}
			// A blocked step keeps the target in place but still applies the rider's yaw and
			// pitch.
			if (safe(t, next) && headroom(p, t, next))
				t.field_13987.method_14363(next.field_1352, next.field_1351, next.field_1350, ride.yaw, ride.pitch);
			else
				t.field_13987.method_14363(t.method_23317(), t.method_23318(), t.method_23321(), ride.yaw, ride.pitch);
			// Velocity and field_6017 are cleared every tick, so the teleport alone moves the
			// target.
			t.method_18799(class_243.field_1353);
			t.field_6017 = 0;
			// The ridden message is resent every 5 ticks.
			if (state.tick % 5 == 0)
				t.method_7353(class_2561.method_43471("message.laststopfiles.ridden"), true);
		}
	}

	private static boolean headroom(class_3222 rider, class_3222 target, class_243 pos) {
		// Places the rider's box so its bottom sits at pos plus the target's height, where the
		// rider would be, and requires that space to be free and in bounds.
		class_238 box = rider.method_5829().method_997(pos.method_1031(0, target.method_17682(), 0).method_1020(rider.method_19538()));
		return target.method_51469().method_18026(box) && inside(target, box);
	}

	private static boolean inside(class_3222 p, class_238 box) {
		class_238 area = MapVariablesWorldComponent.KEY.get(p.method_37908()).getPlayArea();
		// Practice uses the world border; a game needs a play area containing both the min and max
		// corners, and a null area fails.
		return Practice.enabled(p.method_37908()) ? p.method_37908().method_8621().method_11966(box)
				: area != null && area.method_1006(new class_243(box.field_1323, box.field_1322, box.field_1321))
						&& area.method_1006(new class_243(box.field_1320, box.field_1325, box.field_1324));
	}

	private static boolean hazardous(class_2680 b) {
		return b.method_27852(class_2246.field_10164) || b.method_27852(class_2246.field_10036) || b.method_27852(class_2246.field_22089)
				|| b.method_27852(class_2246.field_10092) || b.method_27852(class_2246.field_10029)
				|| b.method_27852(class_2246.field_16999) || b.method_27852(class_2246.field_10606)
				|| b.method_27852(class_2246.field_27879) || b.method_27852(class_2246.field_17350)
				|| b.method_27852(class_2246.field_23860) || b.method_27852(class_2246.field_28048)
				|| b.method_27852(class_2246.field_10316) || b.method_27852(class_2246.field_10027)
				|| !b.method_26227().method_15769();
	}

	private static boolean safe(class_3222 p, class_243 pos) {
		var w = p.method_51469();
		// The box is moved to pos and shrunk by 0.001, so merely touching neighbouring blocks is
		// not a collision.
		class_238 box = p.method_5829().method_997(pos.method_1020(p.method_19538())).method_1011(0.001);
		if (!inside(p, box) || !w.method_8621().method_11966(box) || !w.method_8587(p, box))
			return false;
		// Every block from 0.1 below the feet to the top of the box must be loaded and not
		// hazardous.
		for (var at : class_2338.method_10097(class_2338.method_49637(box.field_1323, box.field_1322 - 0.1, box.field_1321), class_2338.method_49637(box.field_1320, box.field_1325, box.field_1324)))
			if (!w.method_22340(at) || hazardous(w.method_8320(at)))
				return false;
		// Each of the four bottom corners must stand over a block whose top face passes
		// method_26206, so the target cannot be steered off an edge.
		for (double x : new double[] { box.field_1323, box.field_1320 })
			for (double z : new double[] { box.field_1321, box.field_1324 }) {
				class_2338 floor = class_2338.method_49637(x, box.field_1322 - 0.1, z);
				if (!w.method_8320(floor).method_26206(w, floor, class_2350.field_11036))
					return false;
			}
		return true;
	}

	public static void release(class_3222 p) {
		// Drops channels where p is either the rider or the target.
		channels.entrySet().removeIf(e -> e.getValue().rider == p || e.getValue().target == p);
		for (var r : new ArrayList<>(rides.values())) {
			if (r.rider != p && r.target != p)
				continue;
			rides.remove(r.rider.method_5667());
			r.rider.method_14224(r.rider);
			r.rider.method_5848();
			r.rider.method_6021();
			// Tries 0.9 blocks along +x, -x, +z and -z in that order and uses the first spot that
			// passes safe; if none pass, the rider stays where dismounting left them.
			for (class_243 offset : List.of(new class_243(.9, 0, 0), new class_243(-.9, 0, 0), new class_243(0, 0, .9), new class_243(0, 0, -.9))) {
				class_243 at = r.target.method_19538().method_1019(offset);
				if (r.rider.method_37908() == r.target.method_37908() && safe(r.rider, at)) {
					r.rider.field_13987.method_14363(at.field_1352, at.field_1351, at.field_1350, r.rider.method_36454(), r.rider.method_36455());
					break;
				}
			}
			Net.sync(r.rider);
		}
	}

	public static void stop(MinecraftServer server) {
		for (var p : server.method_3760().method_14571())
			release(p);
		// release already removed channels for online players; clearing afterwards drops any that
		// remain.
		channels.clear();
	}
}
