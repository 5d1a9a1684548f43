/*
 * Mutable state for one round: people by UUID, plus orders, drinks, boards, bodies, axes, traps,
 * invites, truces and stations, along with the current tick. The nested classes are plain field
 * holders. The helpers derive canonical pair keys, truce status, delivery counts and station
 * footprints.
 */
package dev.wellelor.laststopfiles.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class RoundState {
	public UUID id = UUID.randomUUID();
	public long tick;
	public boolean paused;
	public int profilePlayers = 6;
	public final Map<UUID, Person> people = new HashMap<>();
	/**
	 * A linked map, so orders iterate in insertion order.
	 */
	public final Map<UUID, Order> orders = new LinkedHashMap<>();
	public final Map<UUID, Drink> drinks = new HashMap<>();
	public final Map<UUID, Board> boards = new HashMap<>();

	public static final class Drink {
		public String kind;
		public long expires;
		public boolean consumed;
	}

	public static final class Board {
		public UUID owner;
		public UUID entity;
		public int remaining = BoardRules.LIFETIME;
		public int color;
		public boolean destroyed;
		public long reclaimAt = -1;
		/**
		 * Transient fields are skipped by Java serialization and by serializers that honour the
		 * modifier.
		 */
		public transient int motionTick;
		public transient double moved;
	}

	public final List<Double> carriageCuts = new ArrayList<>();
	public boolean carriageX;
	public String carriageMap = "";
	public final Set<UUID> executed = new HashSet<>();
	public final Set<String> tradedPairs = new HashSet<>();
	public final Map<UUID, Invite> invites = new HashMap<>();
	/**
	 * Keyed by pair(a, b). A value of 100 keeps the truce active through tick 99.
	 */
	public final Map<String, Long> truces = new HashMap<>();
	public final Map<UUID, Body> bodies = new HashMap<>();
	public final List<Axe> axes = new ArrayList<>();

	public static final class Axe {
		public UUID owner;
		public UUID display;
		public double x, y, z, vx, vy, vz;
		public int age, kills;
		public boolean grounded;
		public final Set<UUID> hit = new HashSet<>();
	}

	public final List<Trap> traps = new ArrayList<>();
	public final Set<UUID> fakeBodies = new HashSet<>();
	public final Set<UUID> consumedBodies = new HashSet<>();
	public final List<String> balanceDiagnostics = new ArrayList<>();
	public final Set<UUID> registeredDead = new HashSet<>();
	public final List<Station> stations = new ArrayList<>();
	public long circuitStart = -1;
	public int circuitPhase = -1;

	public static final class Person {
		public String role = "";
		public boolean poisonSense;
		public InspectorState inspector = new InspectorState();
		public boolean debtor;
		public boolean sensed;
		public boolean loanUsed;
		public boolean syringeUsed;
		public boolean revivalLocked;
		public boolean eliminated;
		public boolean scorpionMode;
		public boolean disarmMode;
		public final Map<String, Long> weaponLocks = new HashMap<>();
		public boolean ordinaryPoisonReal = true;
		public int loansUsed;
		public int loanLimit;
		public long deathTick = -1, rescueAt = -1;
		public int debt, credit, creditEarned;
		public int poisonLeft, scorpionsLeft, circuitLeft, buryLeft;
		public int disarmLeft;
		public int ticketLeft;
		public long trapReady, circuitReady, buryReady, disarmReady, ticketReady;
		public long compensationDeadline = -1;
		public UUID markedBy, carriedBody;
		public String deathReason = "";
		public TrioState trio = new TrioState();
		public int ridesUsed;
		public long rideReady;
		public boolean balloonsGranted;
		public boolean balloonsRestocked;
		public final Map<UUID, Long> balloonHitReady = new HashMap<>();
		public final Set<String> grantedItems = new HashSet<>();
		public boolean initialized;
		public boolean trapReclaimed;
		public boolean echoSpent;
		public UUID scorpionToken;
		public String scorpionIssuedMode = "";
	}

	/**
	 * Creates and stores an empty Person on first lookup, so any UUID passed here gains an entry
	 * in people.
	 */
	public Person person(UUID id) {
		return people.computeIfAbsent(id, x -> new Person());
	}

	/**
	 * Orders the two UUIDs so that pair(a, b) equals pair(b, a), giving one key per unordered
	 * pair.
	 */
	public static String pair(UUID a, UUID b) {
		return a.compareTo(b) < 0 ? a + ":" + b : b + ":" + a;
	}

	/**
	 * A missing entry reads as 0, so it never counts as a truce once tick is 0 or more.
	 */
	public boolean truce(UUID a, UUID b) {
		return truces.getOrDefault(pair(a, b), 0L) > tick;
	}

	/**
	 * Counts the bodies flagged as delivered whose deliveredBy equals who.
	 */
	public int deliveredBy(UUID who) {
		return (int) bodies.values().stream().filter(b -> b.delivered && who.equals(b.deliveredBy)).count();
	}

	public static final class Invite {
		public UUID from, to;
		public long expires;
	}

	public static final class Order {
		public UUID id, owner;
		public String item;
		public String components;
		public int count, price, cash, credit, loan, remainingDebt;
		public boolean refunded, invalidated;
	}

	public static final class Body {
		public UUID owner, entity, carrier, deliveredBy;
		public double x, y, z;
		public boolean buried, delivered, everCounted, consumed, fake;
		public long deathTick = -1, wardUntil;
	}

	public static final class Station {
		public int x, y, z;
		public long feedbackStart = -1;
		public int feedbackPhase;

		public Station() {
		}

		public Station(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}
	}

	/**
	 * Covers a 3 by 3 footprint in x and z at the station's y, plus the single block above its
	 * centre. The long casts keep the subtraction from overflowing. For a station at 10,64,10, the
	 * points 11,64,9 and 10,65,10 are inside, but 11,65,10 is not.
	 */
	public static boolean inStation(int x, int y, int z, Station s) {
		return Math.abs((long) x - s.x) <= 1 && Math.abs((long) z - s.z) <= 1
				&& (y == s.y || x == s.x && z == s.z && y == s.y + 1);
	}

	public static final class Trap {
		/**
		 * Each trap gets its own random id when created, while owner starts as null.
		 */
		public UUID id = UUID.randomUUID(), owner;
		public double x, y, z;
		public long expires;
		public boolean scorpion;
		public boolean furniture;
		public final Set<UUID> hit = new HashSet<>();
	}
}
