/*
 * Defines the payloads this mod exchanges over the network and how the server handles the ones
 * clients send. register() binds each payload id to its codec. For client-sent payloads it also
 * binds a receiver that hands its work to the server thread before touching game state. Action
 * packets carry a JSON Request, which passes a per-player rate limit kept in the shared lastAction
 * map and is then sent on to shop, refund, trade or hoverboard code. sync() builds one player's
 * Snapshot of the round, removes some internal fields from its JSON and sends it back as a
 * SnapshotPacket.
 */
package dev.wellelor.laststopfiles;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import dev.doctor4t.wathe.cca.PlayerShopComponent;
import dev.doctor4t.wathe.entity.PlayerBodyEntity;
import dev.doctor4t.wathe.game.GameConstants;
import dev.doctor4t.wathe.util.ShopEntry;
import dev.wellelor.laststopfiles.core.BalanceProfile;
import dev.wellelor.laststopfiles.core.FieldRules;
import dev.wellelor.laststopfiles.core.RoleShopRules;
import dev.wellelor.laststopfiles.core.RoundState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class Net {
    /**
     * Shared Gson with default settings, used both to parse incoming Request JSON and to serialize
     * outgoing Snapshots, so JSON keys match the Java field names exactly.
     */
    public static final Gson GSON = new Gson();
    /**
     * Maps each player to the method_3780 value of their last action packet that got past the
     * round check. An entry stays until forget or clearTransient removes it, and it is only
     * touched inside server-executed tasks here.
     */
    private static final Map<UUID, Integer> lastAction = new HashMap<>();

    /**
     * Drops one player's rate-limit entry, so their next action packet is treated as their first.
     */
    public static void forget(UUID player) { lastAction.remove(player); }

    /**
     * Empties the rate-limit map for all players at once.
     */
    public static void clearTransient() { lastAction.clear(); }

    /**
     * Client-to-server payload holding one int target. Its receiver acts on it only while the
     * sender's method_6047 item matches TrioItems.REVOLVER.
     */
    public record BanditShot(int target) implements class_8710 {
        public static final class_8710.class_9154<BanditShot> TYPE = new class_8710.class_9154<>(class_2960.method_60654("laststopfiles:bandit_shot"));
        public static final class_9139<class_9129, BanditShot> CODEC = class_9139.method_56437((b,v)->b.method_10804(v.target), b->new BanditShot(b.method_10816()));
        public class_8710.class_9154<? extends class_8710> method_56479(){return TYPE;}
    }
    /**
     * The codec writes the four floats in the order forward, strafe, yaw, pitch and reads them
     * back in that same order. Changing one side without the other would scramble the values.
     */
    public record RideInput(float forward, float strafe, float yaw, float pitch) implements class_8710 {
        public static final class_8710.class_9154<RideInput> TYPE = new class_8710.class_9154<>(class_2960.method_60654("laststopfiles:ride_input"));
        public static final class_9139<class_9129, RideInput> CODEC = class_9139.method_56437(
                (b,v)->{b.method_52941(v.forward);b.method_52941(v.strafe);b.method_52941(v.yaw);b.method_52941(v.pitch);},
                b->new RideInput(b.readFloat(), b.readFloat(), b.readFloat(), b.readFloat()));
        public class_8710.class_9154<? extends class_8710> method_56479(){return TYPE;}
    }
    /**
     * Registered for server-to-client use only. Decoding caps owner at 64 characters and sound at
     * 128, then reads the start flag.
     */
    public record BarPacket(String owner, String sound, boolean start) implements class_8710 {
        public static final class_8710.class_9154<BarPacket> TYPE = new class_8710.class_9154<>(class_2960.method_60655("laststopfiles","bar"));
        public static final class_9139<class_9129, BarPacket> CODEC = class_9139.method_56437((b,v)->{b.method_10814(v.owner);b.method_10814(v.sound);b.method_52964(v.start);}, b->new BarPacket(b.method_10800(64), b.method_10800(128), b.readBoolean()));
        public class_8710.class_9154<? extends class_8710> method_56479(){return TYPE;}
    }
    /**
     * Carries a serialized Snapshot; encoding and decoding both cap the JSON at 32767 characters,
     * so a snapshot has to fit within that.
     */
    public record SnapshotPacket(String json) implements class_8710 {
        public static final class_8710.class_9154<SnapshotPacket> TYPE = new class_8710.class_9154<>(class_2960.method_60655("laststopfiles","snapshot"));
        public static final class_9139<class_9129, SnapshotPacket> CODEC = class_9139.method_56437((b,v)->b.method_10788(v.json, 32767), b->new SnapshotPacket(b.method_10800(32767)));
        public class_8710.class_9154<? extends class_8710> method_56479(){return TYPE;}
    }
    /**
     * Carries a Request as JSON, capped at 2048 characters on both encode and decode.
     */
    public record ActionPacket(String json) implements class_8710 {
        public static final class_8710.class_9154<ActionPacket> TYPE = new class_8710.class_9154<>(class_2960.method_60655("laststopfiles","action"));
        public static final class_9139<class_9129, ActionPacket> CODEC = class_9139.method_56437((b,v)->b.method_10788(v.json, 2048), b->new ActionPacket(b.method_10800(2048)));
        public class_8710.class_9154<? extends class_8710> method_56479(){return TYPE;}
    }
    /**
     * The codec writes the clicked position and then the two enums. The receiver re-checks the hit
     * on the server rather than relying on these values alone.
     */
    public record ShakerPlacePacket(class_2338 clicked, class_2350 face, class_1268 hand) implements class_8710 {
        public static final class_8710.class_9154<ShakerPlacePacket> TYPE = new class_8710.class_9154<>(class_2960.method_60655("laststopfiles","shaker_place"));
        public static final class_9139<class_9129, ShakerPlacePacket> CODEC = class_9139.method_56437(
                (b,v)->{b.method_10807(v.clicked);b.method_10817(v.face);b.method_10817(v.hand);},
                b->new ShakerPlacePacket(b.method_10811(),b.method_10818(class_2350.class),b.method_10818(class_1268.class)));
        public class_8710.class_9154<? extends class_8710> method_56479(){return TYPE;}
    }

    /**
     * JSON shape of an ActionPacket, filled by Gson. round must equal the current round id and
     * request and action must be present; item and target are read only by the actions that use
     * them.
     */
    public static final class Request {
        public UUID round;
        public UUID request;
        public String item;
        public String action;
        public UUID target;
    }

    /**
     * Per-player view serialized for the client. Fields holding -1 mean "not applicable", and
     * every round-specific field keeps its default when no round exists.
     */
    public static final class Snapshot {
        public Map<String, String> guideValues = new LinkedHashMap<>();
        public int guidePlayers;
        public int rideTarget = -1;
        public int inspectorStage;
        /**
         * Stays -1 unless the player is a hover_inspector riding a board found in round.boards.
         */
        public int boardSeconds = -1;
        public UUID round;
        public long tick;
        public boolean paused;
        public boolean active;
        public boolean practice;
        public boolean blackout;
        public boolean circuit;
        public RoundState.Person self;
        public int wallet;
        public int porterGoal;
        public int delivered;
        public int truceSeconds;
        /**
         * circuitPhase and circuitNext stay -1 unless round.circuitStart is zero or more.
         */
        public int circuitPhase=-1;
        public long circuitNext=-1;
        public UUID invite;
        public final List<RoundState.Trap> ownTraps = new ArrayList<>();
        /**
         * Maps the entity id of each nearby protected body to that body's wardUntil value.
         */
        public final Map<Integer, Long> wards = new HashMap<>();
        public final Map<String, Integer> scorpionPrices = new HashMap<>();
        /**
         * Maps an entity id to a 0xRRGGBB outline colour. A later put in sync overwrites an
         * earlier one for the same id.
         */
        public final Map<Integer, Integer> outlines = new HashMap<>();
        public final List<Integer> carriers = new ArrayList<>();
        public final List<RoundState.Station> stations = new ArrayList<>();
        /**
         * A TreeMap, so public item prices serialize in sorted key order.
         */
        public final Map<String, Integer> prices = new TreeMap<>();
        public Map<String, RoleShop.Offer> offers = new LinkedHashMap<>();
        /**
         * Holds the method_10063 long of the x, y, z of each placed trio.
         */
        public Set<Long> boundShakers = new HashSet<>();
        public final List<UUID> refundable = new ArrayList<>();
    }

    /**
     * Each receiver defers its work through c.server().execute, so it runs on the server thread
     * and not on the network thread that decoded the packet.
     */
    public static void register() {
        PayloadTypeRegistry.playC2S().register(BanditShot.TYPE, BanditShot.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(BanditShot.TYPE, (p, c) -> c.server().execute(() -> {
            if (c.player().method_6047().method_31574(TrioItems.REVOLVER)) GunSupport.receive(p, c.player());
        }));
        PayloadTypeRegistry.playC2S().register(RideInput.TYPE, RideInput.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(RideInput.TYPE, (p, c) ->
                c.server().execute(() -> RiderControl.input(c.player(), p.forward, p.strafe, p.yaw, p.pitch)));
        PayloadTypeRegistry.playS2C().register(BarPacket.TYPE, BarPacket.CODEC);
        PayloadTypeRegistry.playS2C().register(SnapshotPacket.TYPE, SnapshotPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(ActionPacket.TYPE, ActionPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(ShakerPlacePacket.TYPE, ShakerPlacePacket.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(ShakerPlacePacket.TYPE, (p, c) -> c.server().execute(() -> {
            class_3222 sp = c.player();
            if (HoverboardControl.riding(sp)) return;
            class_1799 item = sp.method_5998(p.hand);
            // The packet is ignored unless the held item is a bound shaker or the clicked block is
            // a cup.
            if (!Shakers.bound(item) && !Shakers.isCup(sp.method_37908(), p.clicked)) return;
            // Server-side hit test with reach 5.0. The packet is dropped unless this hit a block
            // at the same position and face the client reported.
            class_239 hit = sp.method_5745(5.0, 1.0f, false);
            if (!(hit instanceof class_3965 b) || !b.method_17777().equals(p.clicked) || b.method_17780() != p.face) return;
            // A cup is used only with field_5808; a click with the other hand does nothing. A
            // click on anything else places the item at method_10093 of clicked and face.
            if (Shakers.isCup(sp.method_37908(), p.clicked)) {
                if (p.hand == class_1268.field_5808) Shakers.use(sp, p.clicked, item);
            } else Shakers.place(sp, item, p.clicked.method_10093(p.face));
        }));
        ServerPlayNetworking.registerGlobalReceiver(ActionPacket.TYPE, (p, c) -> c.server().execute(() -> {
            class_3222 player = c.player();
            RoundState round = Sessions.round(player.method_37908());
            // Outside a round, or while Practice.running is false, action packets are ignored and
            // do not touch the rate limit.
            if (round == null || !Practice.running(player.method_37908())) return;
            int now = c.server().method_3780();
            // With no entry, the default -10 lets the first packet through. After a packet
            // accepted at 100, one at 103 gives 3 and is dropped, while one at 104 passes. The
            // stamp is stored before parsing, so malformed JSON also uses up the slot.
            if (now - lastAction.getOrDefault(player.method_5667(), -10) < 4) return;
            lastAction.put(player.method_5667(), now);
            try {
                Request r = GSON.fromJson(p.json, Request.class);
                // A request for a stale round id, or one without request or action, is dropped
                // silently.
                if (r == null || !round.id.equals(r.round) || r.request == null || r.action == null) return;
                // While riding a hoverboard, only "inspect" is accepted; buy, role_buy, refund
                // and accept are dropped.
                if (HoverboardControl.riding(player) && !r.action.equals("inspect")) return;
                // An unknown action string has no effect. Only refund and accept re-sync the
                // player here; each shows a message when a target was given and the call returned
                // false.
                switch (r.action) {
                    case "buy" -> EconomyService.buy(player, r.request, r.item);
                    case "role_buy" -> RoleShop.buy(player, r.request, r.item);
                    case "refund" -> { if (r.target != null && !EconomyService.refund(player, r.request, r.target)) player.method_7353(class_2561.method_43471("message.laststopfiles.refund_unavailable"), true); sync(player); }
                    case "accept" -> { if (r.target != null && !Trade.accept(player, r.target)) player.method_7353(class_2561.method_43471("message.laststopfiles.ticket_unavailable"), true); sync(player); }
                    case "inspect" -> HoverboardControl.inspect(player);
                }
            } catch (JsonParseException | IllegalArgumentException e) {
                player.method_43496(class_2561.method_43471("message.laststopfiles.invalid_request"));
            }
        }));
    }

    /**
     * Returns before doing any work when the client cannot receive SnapshotPacket.TYPE.
     */
    public static void sync(class_3222 player) {
        if (!ServerPlayNetworking.canSend(player, SnapshotPacket.TYPE)) return;
        Snapshot snap = new Snapshot();
        RoundState round = Sessions.round(player.method_37908());
        // The price guide is filled in whether or not a round is running.
        BalanceProfile guideProfile = round == null ? LastStopFiles.CONFIG.profile(6) : Sessions.profile(round);
        snap.guidePlayers = guideProfile.players;
        snap.guideValues = GuideCatalog.values(LastStopFiles.CONFIG, guideProfile);
        // Keyed by the item's registry id string and filled even when no round exists.
        for (ShopEntry se : GameConstants.SHOP_ENTRIES)
            snap.scorpionPrices.put(class_7923.field_41178.method_10221(se.stack().method_7909()).toString(), ScorpionShop.price(se.stack().method_7909(), se.price()));
        if (round != null) {
        snap.round = round.id;
        snap.tick = round.tick;
        snap.paused = round.paused;
        snap.active = Sessions.active(player.method_37908());
        snap.practice = Practice.enabled(player.method_37908());
        snap.self = round.person(player.method_5667());
        // Sets loanLimit on the Person object that round.person returned, before it is serialized.
        snap.self.loanLimit = Factions.loanLimit(player);
        snap.wallet = PlayerShopComponent.KEY.get(player).balance;
        if (RiderControl.isRider(player) && player.method_5854() != null) snap.rideTarget = player.method_5854().method_5628();
        snap.offers = RoleShop.forPlayer(player);
        if (snap.self.role.equals("hover_inspector")) {
            snap.inspectorStage = snap.self.inspector.active(round.tick) ? 2 : 0;
            // Rounds remaining up to whole units of 20: 21 gives (21+19)/20 = 2, 20 gives 1 and 0
            // gives 0.
            if (HoverboardControl.riding(player)) for (RoundState.Board board : round.boards.values()) if (player.method_5854().method_5667().equals(board.entity)) snap.boardSeconds = (board.remaining + 19) / 20;
        }
        for (RoundState.Person other : round.people.values()) if (other.trio.placed) snap.boundShakers.add(new class_2338(other.trio.x, other.trio.y, other.trio.z).method_10063());
        snap.porterGoal = Sessions.profile(round).porterGoal;
        snap.delivered = round.deliveredBy(player.method_5667());
        snap.circuit = round.circuitStart >= 0;
        snap.blackout = Boolean.TRUE.equals(Sessions.blackout(player.method_37908()));
        // circuitEnd receives the blackout and gap lengths after they are converted from seconds
        // by multiplying by 20.
        if (snap.circuit) { snap.circuitPhase = round.circuitPhase; snap.circuitNext = FieldRules.circuitEnd(round.circuitStart, round.circuitPhase, guideProfile.blackoutSeconds*20, LastStopFiles.CONFIG.circuitGapSeconds*20); }
        if (snap.self.role.equals("scorpioner")) for (RoundState.Trap trap : round.traps) if (player.method_5667().equals(trap.owner) && trap.expires > round.tick) snap.ownTraps.add(trap);
        // 4096 is 64 squared, matching the range*range comparisons below. Only bodies with
        // method_5767 false, within that range and protected by Sessions.bodyProtected get a ward
        // entry.
        for (class_1297 entity : player.method_51469().method_27909())
            if (entity instanceof PlayerBodyEntity body && !body.method_5767() && player.method_5858(body) < 4096 && Sessions.bodyProtected(body)) {
                snap.wards.put(body.method_5628(), round.bodies.get(body.getPlayerUuid()).wardUntil);
            }
        // Truce keys are "a:b" strings. This takes the latest expiry among keys with the player's
        // UUID on either side, or 0 when no key matches.
        long activeTruce = round.truces.entrySet().stream().filter(e -> e.getKey().startsWith(player.method_5667()+":") || e.getKey().endsWith(":"+player.method_5667())).mapToLong(Map.Entry::getValue).max().orElse(0);
        // Uses the same round-up as boardSeconds, floored at 0: expiry 150 at tick 100 gives
        // (50+19)/20 = 3, and with no truce the negative result becomes 0.
        snap.truceSeconds = (int)Math.max(0, (activeTruce - round.tick + 19) / 20);
        RoundState.Invite invite = round.invites.get(player.method_5667()); if (invite != null && invite.expires > round.tick) snap.invite = invite.from;
        // Players beyond 4096 are skipped for both the carrier list and poison outlines.
        for (class_3222 other : player.method_51469().method_18456()) {
            if (player.method_5858(other) > 4096) continue;
            RoundState.Person otherPerson = round.people.get(other.method_5667());
            if (otherPerson != null && otherPerson.carriedBody != null) snap.carriers.add(other.method_5628());
            if (snap.self.role.equals("scorpioner") && player.method_5858(other) <= LastStopFiles.CONFIG.poisonVisionRange * LastStopFiles.CONFIG.poisonVisionRange && Compat.realPoison(other)) snap.outlines.put(other.method_5628(), 0x9972BF);
        }
        // Gravediggers get outlines for bodies within bodyVisionRange, except bodies that
        // Compat.fakeBody flags.
        if (snap.self.role.equals("gravedigger")) for (class_1297 entity : player.method_51469().method_27909()) if (entity instanceof PlayerBodyEntity body && player.method_5858(body) <= LastStopFiles.CONFIG.bodyVisionRange * LastStopFiles.CONFIG.bodyVisionRange && !Compat.fakeBody(body)) snap.outlines.put(body.method_5628(), 0xB8B9B2);
        // publicMarks are added last, so their colour wins for an id that is already present.
        snap.outlines.putAll(HoverboardControl.publicMarks(player.method_51469(), round));
        if (snap.self.role.equals("body_porter") && snap.self.carriedBody != null) snap.stations.addAll(round.stations);
        // Each public item not banned for the role gets the price of the first matching shop
        // entry. An item with no matching entry is left out.
        for (String item : LastStopFiles.CONFIG.publicItems) {
            if (RoleShopRules.banned(snap.self.role, item)) continue;
            for (ShopEntry se : GameConstants.SHOP_ENTRIES) if (item.equals(class_7923.field_41178.method_10221(se.stack().method_7909()).toString())) { snap.prices.put(item, se.price()); break; }
        }
        // Lists the id of each order whose refundableSlot is zero or more.
        for (RoundState.Order order : round.orders.values()) if (EconomyService.refundableSlot(player, order) >= 0) snap.refundable.add(order.id);
        }
        // Serialized to a tree first, so fields can be removed before the final string is built.
        JsonElement tree = GSON.toJsonTree(snap);
        // self is set only inside the round branch. The listed trio and inspector fields are
        // removed here so the client does not receive them.
        if (snap.self != null) {
            JsonObject trio = tree.getAsJsonObject().getAsJsonObject("self").getAsJsonObject("trio");
            for (String hidden : List.of("elbowCounts","excursionUntil","soundUntil","excursionX","excursionY","excursionZ","bonusDefense","bonusIce")) trio.remove(hidden);
            JsonObject inspector = tree.getAsJsonObject().getAsJsonObject("self").getAsJsonObject("inspector");
            for (String hidden : List.of("markTarget","targetReady")) inspector.remove(hidden);
        }
        ServerPlayNetworking.send(player, new SnapshotPacket(GSON.toJson(tree)));
    }
}
