/*
 * Tracks inspector hoverboards and the inspector mark for the "hover_inspector" role, keeping each
 * board's state in a RoundState.Board keyed by a random token that is also written into the item
 * stack. issue and stack create the item, place turns it into a bound HoverboardEntity, and
 * retrieve, destroy and reclaim move the board between item, entity and destroyed states. tick
 * runs each server tick to wear deployed boards and to cancel stale boards or marks. movePacket,
 * validate, safe and vertical check every rider move against the play area, collisions and hover
 * height. inspect, valid and publicMarks manage the inspector mark on other players.
 */
package dev.wellelor.laststopfiles;

import com.craisinlord.hoverboard.content.entity.HoverboardEntity;
import com.craisinlord.hoverboard.fabric.HoverboardsFabricContent;

import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.doctor4t.wathe.cca.MapVariablesWorldComponent;
import dev.wellelor.laststopfiles.core.BoardRules;
import dev.wellelor.laststopfiles.core.InspectorState;
import dev.wellelor.laststopfiles.core.RoundState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1313;
import net.minecraft.class_1657;
import net.minecraft.class_1767;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2777;
import net.minecraft.class_2833;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9280;
import net.minecraft.class_9334;

public final class HoverboardControl {
    /**
     * Set once by register; stack and finish depend on it, so register must run before any board
     * is issued.
     */
    public static class_1792 ITEM;

    public static void register() {
        ITEM = class_2378.method_10230(class_7923.field_41178, class_2960.method_60654("laststopfiles:inspector_board"), new InspectorBoardItem());
    }

    /**
     * A board counts as bound only when its entity carries the BoundBoardAccess flag, which place
     * sets before spawning.
     */
    public static boolean bound(class_1297 entity) {
        return entity instanceof BoundBoardAccess access && access.laststop$isBound();
    }

    public static boolean riding(class_1297 rider) {
        return rider.method_5854() != null && bound(rider.method_5854());
    }

    /**
     * Finds the board record by comparing its stored entity UUID with this entity's UUID, a linear
     * scan; returns null with no round or no match.
     */
    private static RoundState.Board record(HoverboardEntity board) {
        RoundState round = Sessions.round(board.method_37908());
        return round == null ? null : round.boards.values().stream().filter(s -> board.method_5667().equals(s.entity)).findFirst().orElse(null);
    }

    /**
     * Reverse lookup of a record's token by identity; throws if the record is not in the map, so
     * callers must pass a record taken from round.boards.
     */
    private static UUID token(RoundState round, RoundState.Board board) {
        return round.boards.entrySet().stream().filter(e -> e.getValue() == board).map(Map.Entry::getKey).findFirst().orElseThrow();
    }

    /**
     * Registers a new board record under a fresh random token before building the stack. A gray
     * board gets a fixed dye id; otherwise a random dye id from 0 to 15 is picked. The round must
     * exist, since it is used without a check.
     */
    public static class_1799 issue(class_3222 player, boolean gray) {
        RoundState round = Sessions.round(player.method_37908());
        RoundState.Board board = new RoundState.Board();
        board.owner = player.method_5667();
        board.color = gray ? class_1767.field_7944.method_7789() : player.method_59922().method_43048(16);
        UUID id = UUID.randomUUID();
        round.boards.put(id, board);
        return stack(round, id, board);
    }

    /**
     * Builds an item that points back at the record through its token, owner and round id.
     */
    private static class_1799 stack(RoundState round, UUID id, RoundState.Board board) {
        class_1799 item = new class_1799(ITEM);
        class_2487 tag = new class_2487();
        tag.method_25927("inspectorBoard", id);
        tag.method_25927("boardOwner", board.owner);
        tag.method_25927("boardRound", round.id);
        item.method_57379(class_9334.field_49628, class_9279.method_57456(tag));
        // Model data is the dye id plus one, so dye 0 maps to 1 and dye 15 to 16.
        item.method_57379(class_9334.field_49637, new class_9280(board.color + 1));
        // Damage shows wear already used: with a LIFETIME of 100 and 40 remaining, the bar sits at
        // 60.
        item.method_7974(BoardRules.LIFETIME - board.remaining);
        return item;
    }

    /**
     * Hands out the starting gray board at most once per round per person; the granted flag is set
     * only after a free slot was found.
     */
    public static void give(class_3222 player) {
        RoundState round = Sessions.round(player.method_37908());
        if (round != null && Practice.role(player, "hover_inspector")
                && !round.person(player.method_5667()).inspector.granted
                && EconomyService.freeSlot(player) >= 0) {
            player.method_31548().method_7394(issue(player, true));
            round.person(player.method_5667()).inspector.granted = true;
        }
    }

    /**
     * Turns a held board item into a deployed entity, returning false and leaving the item
     * untouched on any refusal.
     */
    public static boolean place(class_3222 player, class_1799 held) {
        RoundState round = Sessions.round(player.method_37908());
        // In practice mode an untagged item receives the custom data of a freshly issued board, so
        // it can pass the token checks below.
        if (Practice.enabled(player.method_37908()) && !TrioRoles.tag(held).method_25928("inspectorBoard")) {
            class_1799 issued = issue(player, true);
            held.method_57379(class_9334.field_49628, issued.method_57824(class_9334.field_49628));
            Practice.mark(player, held);
        }
        class_2487 tag = TrioRoles.tag(held);
        // The stack's round id must match the current round, so items carried over from an earlier
        // round are refused.
        if (round == null || !Practice.usable(player) || !Practice.role(player, "hover_inspector") || player.method_5765()
                || round.person(player.method_5667()).carriedBody != null || !tag.method_25928("inspectorBoard")
                || !tag.method_25928("boardRound") || !round.id.equals(tag.method_25926("boardRound"))) {
            return false;
        }
        UUID id = tag.method_25926("inspectorBoard");
        RoundState.Board board = round.boards.get(id);
        // Each owner may have only one deployed board at a time; a worn, destroyed or already
        // placed record is refused.
        if (board == null || !player.method_5667().equals(board.owner) || board.destroyed || board.entity != null || board.remaining <= 0
                || round.boards.values().stream().anyMatch(s -> player.method_5667().equals(s.owner) && s.entity != null)) return false;
        // The board is placed only where a 4-block look ray hits the top face of a block.
        if (!(player.method_5745(4, 1, false) instanceof class_3965 hit) || hit.method_17780() != class_2350.field_11036) return false;
        HoverboardEntity entity = HoverboardsFabricContent.HOVERBOARD.method_5883(player.method_51469());
        if (entity == null) return false;
        entity.method_5814(hit.method_17784().field_1352, hit.method_17784().field_1351 + .1, hit.method_17784().field_1350);
        entity.setColor(class_1767.method_7791(board.color));
        ((BoundBoardAccess) entity).laststop$setBound(true);
        // The spawn spot is checked with no rider; a rejected entity is discarded before it was
        // ever added to the world.
        if (!safe(entity, entity.method_19538(), player)) { entity.method_31472(); return false; }
        // The name shows the first four characters of the token.
        entity.method_5665(class_2561.method_43469("entity.laststopfiles.inspector_board", id.toString().substring(0, 4)));
        entity.method_5880(true);
        entity.method_5971();
        // The entity UUID is recorded before spawning and cleared again if spawning fails, so the
        // record never points at an entity that was not added.
        board.entity = entity.method_5667();
        if (!player.method_51469().method_8649(entity)) { board.entity = null; entity.method_31472(); return false; }
        EconomyService.markUsed(held);
        held.method_7934(1);
        Sessions.save(player.method_5682());
        return true;
    }

    /**
     * On the client this always allows mounting; the server decides by owner, pause state, role,
     * usability, not carrying a body and not already riding.
     */
    public static boolean canMount(HoverboardEntity board, class_1657 player) {
        if (board.method_37908().field_9236) return true;
        RoundState.Board record = record(board);
        RoundState round = Sessions.round(board.method_37908());
        return player instanceof class_3222 serverPlayer && record != null && round != null && !round.paused
                && player.method_5667().equals(record.owner) && Practice.usable(serverPlayer)
                && Practice.role(serverPlayer, "hover_inspector") && round.person(player.method_5667()).carriedBody == null
                && !player.method_5765();
    }

    /**
     * Picks a deployed, unridden board back up as an item that keeps its token and remaining wear,
     * so the same record is reused.
     */
    public static boolean retrieve(HoverboardEntity entity, class_3222 player) {
        RoundState.Board board = record(entity);
        RoundState round = Sessions.round(player.method_37908());
        if (board == null || round == null || !player.method_5667().equals(board.owner) || !Practice.usable(player)
                || entity.method_5782() || EconomyService.freeSlot(player) < 0) return false;
        player.method_31548().method_7394(stack(round, token(round, board), board));
        board.entity = null;
        entity.method_31472();
        Sessions.save(player.method_5682());
        return true;
    }

    /**
     * Removes the entity if it is still loaded and marks the record destroyed. A second call does
     * nothing. A board with wear left becomes reclaimable after BoardRules.RECLAIM ticks; a
     * worn-out one gets -1 and is never reclaimable.
     */
    private static void destroy(class_3218 world, RoundState round, RoundState.Board board) {
        if (board.destroyed) return;
        if (board.entity != null) {
            class_1297 boardEntity = world.method_14190(board.entity);
            if (boardEntity != null) { boardEntity.method_5772(); boardEntity.method_31472(); }
        }
        board.entity = null;
        board.destroyed = true;
        board.reclaimAt = board.remaining > 0 ? round.tick + BoardRules.RECLAIM : -1;
    }

    /**
     * Restores the first eligible destroyed board of this player, in map order, as an item with
     * its old token; only one board is returned per call.
     */
    public static boolean reclaim(class_3222 player) {
        RoundState round = Sessions.round(player.method_37908());
        if (round == null || !Practice.usable(player) || !Practice.role(player, "hover_inspector")
                || riding(player) || EconomyService.freeSlot(player) < 0) return false;
        for (var entry : round.boards.entrySet()) {
            RoundState.Board board = entry.getValue();
            if (player.method_5667().equals(board.owner) && board.destroyed && board.reclaimAt >= 0 && round.tick >= board.reclaimAt && board.remaining > 0) {
                board.destroyed = false;
                board.reclaimAt = -1;
                player.method_31548().method_7394(stack(round, entry.getKey(), board));
                Sessions.save(player.method_5682());
                return true;
            }
        }
        return false;
    }

    /**
     * When the player leaves, the mark is cancelled and any deployed board of theirs is destroyed;
     * boards still held as items are left alone.
     */
    public static void leave(class_3222 player) {
        RoundState round = Sessions.round(player.method_37908());
        if (round == null) return;
        round.person(player.method_5667()).inspector.cancel();
        for (RoundState.Board board : round.boards.values()) {
            if (player.method_5667().equals(board.owner) && board.entity != null) destroy(player.method_51469(), round, board);
        }
    }

    /**
     * At round end every deployed board is destroyed and every board item is cleared from the
     * inventories of all players in this world.
     */
    public static void finish(class_3218 world, RoundState round) {
        if (round == null) return;
        for (RoundState.Board board : round.boards.values()) if (board.entity != null) destroy(world, round, board);
        for (class_3222 player : world.method_18456()) {
            for (int i = 0; i < player.method_31548().method_5439(); i++) {
                if (player.method_31548().method_5438(i).method_31574(ITEM)) player.method_31548().method_5447(i, class_1799.field_8037);
            }
        }
    }

    public static void tick(class_3218 world, RoundState round) {
        // Iterates a copy of the records, so the loop does not walk the live map while boards are
        // destroyed or reclaimed.
        for (RoundState.Board board : new ArrayList<>(round.boards.values())) {
            if (board.entity == null) continue;
            class_3222 owner = world.method_8503().method_3760().method_14602(board.owner);
            class_1297 entity = world.method_14190(board.entity);
            // A board is destroyed when its entity is gone or dead, or its owner is offline, in
            // another world, not living or no longer an inspector.
            if (!(entity instanceof HoverboardEntity) || !entity.method_5805() || owner == null || owner.method_37908() != world || !Practice.living(owner) || !Practice.role(owner, "hover_inspector")) { destroy(world, round, board); continue; }
            // While paused or not running, riders are ejected and the board is stopped, and no
            // wear is charged.
            if (round.paused || !Practice.running(world)) { entity.method_5772(); entity.method_18799(class_243.field_1353); continue; }
            // Anyone other than the owner riding the board is ejected.
            if (entity.method_5782() && entity.method_31483() != owner) { entity.method_5772(); continue; }
            // Wear is computed by BoardRules.use from whether the board has a rider; the board is
            // destroyed at exactly zero and the owner is told on the action bar.
            board.remaining = BoardRules.use(board.remaining, entity.method_5782(), round.paused);
            if (board.remaining == 0) { destroy(world, round, board); owner.method_7353(class_2561.method_43471("message.laststopfiles.board_worn"), true); }
        }
        for (var entry : round.people.entrySet()) {
            InspectorState inspector = entry.getValue().inspector;
            class_3222 player = world.method_8503().method_3760().method_14602(entry.getKey());
            // Marks held by players who are offline, elsewhere, dead or not inspectors are
            // cancelled even during a pause.
            if (player == null || player.method_37908() != world || !Practice.living(player) || !Practice.role(player, "hover_inspector")) { inspector.cancel(); continue; }
            // A pause keeps the mark as it is; only after this are unusable players and stale
            // targets checked.
            if (round.paused) continue;
            if (!Practice.usable(player)) { inspector.cancel(); continue; }
            if (inspector.markTarget != null) {
                class_3222 target = world.method_8503().method_3760().method_14602(inspector.markTarget);
                if (!inspector.active(round.tick) || !valid(player, target)) inspector.cancel();
            }
        }
    }

    /**
     * A mark target must be another living player in the same world and, outside practice mode,
     * must hold a game role.
     */
    private static boolean valid(class_3222 player, class_3222 target) {
        return target != null && player != target && target.method_37908() == player.method_37908() && Practice.living(target)
                && (Practice.enabled(player.method_37908())
                || GameWorldComponent.KEY.get(player.method_37908()).getRoles().containsKey(target.method_5667()));
    }

    /**
     * Maps the entity id of each currently marked target to the mark color, for all inspectors in
     * this world; nothing is returned while the game is not running.
     */
    public static Map<Integer, Integer> publicMarks(class_3218 world, RoundState round) {
        Map<Integer, Integer> result = new HashMap<>();
        if (!Practice.running(world)) return result;
        for (class_3222 owner : world.method_18456()) {
            RoundState.Person person = round.people.get(owner.method_5667());
            if (person == null) continue;
            InspectorState inspector = person.inspector;
            if (!inspector.active(round.tick) || !Practice.living(owner) || !Practice.role(owner, "hover_inspector")) continue;
            class_3222 target = world.method_8503().method_3760().method_14602(inspector.markTarget);
            if (valid(owner, target)) result.put(target.method_5628(), InspectorState.COLOR);
        }
        return result;
    }

    /**
     * Marks the nearest valid, visible player whose slightly enlarged box is crossed by a 5-block
     * ray from the eyes. Distances are squared, so 25.0 means 5 blocks. A hit at squared distance
     * 9 replaces one at 16. InspectorState.mark may still refuse.
     */
    public static boolean inspect(class_3222 player) {
        RoundState round = Sessions.round(player.method_37908());
        if (round == null || !Practice.usable(player) || !Practice.role(player, "hover_inspector")) return false;
        InspectorState inspector = round.person(player.method_5667()).inspector;
        class_243 start = player.method_33571();
        class_243 end = start.method_1019(player.method_5720().method_1021(5.0));
        class_3222 target = null;
        double distance = 25.0;
        for (class_3222 candidate : player.method_51469().method_18456()) {
            if (!valid(player, candidate) || !player.method_6057(candidate)) continue;
            Optional<class_243> hit = candidate.method_5829().method_1014(.1).method_992(start, end);
            if (hit.isPresent() && player.method_5858(candidate) <= 25.0 && hit.get().method_1025(start) < distance) { distance = hit.get().method_1025(start); target = candidate; }
        }
        if (target == null || !inspector.mark(target.method_5667(), round.tick)) { player.method_7353(class_2561.method_43471("message.laststopfiles.mark_unavailable"), true); return false; }
        target.method_17356(class_3417.field_14725.comp_349(), class_3419.field_15248, 1, 1.4f);
        target.method_43496(class_2561.method_43471("message.laststopfiles.mark_alert"));
        player.method_43496(class_2561.method_43469("message.laststopfiles.mark_started", target.method_5476()));
        // Every player in the world is synced so that the new mark shows up.
        player.method_51469().method_18456().forEach(Net::sync);
        Sessions.save(player.method_5682());
        return true;
    }

    /**
     * Limits a board's vertical motion. With no ground within 2.2 blocks below, it falls at least
     * 0.1. Otherwise it can rise only up to 2 blocks above ground and sinks at most 0.2 per call.
     * At 1.5 above ground a proposed 1.0 becomes 0.5; at 2.5 above ground anything becomes -0.2.
     */
    public static double vertical(HoverboardEntity board, double proposed) {
        class_3965 ground = board.method_37908().method_17742(new class_3959(board.method_19538(), board.method_19538().method_1031(0, -2.2, 0), class_3959.class_3960.field_17558, class_3959.class_242.field_1348, board));
        if (ground.method_17783() == class_239.class_240.field_1333) return Math.min(proposed, -.1);
        return Math.max(-.2, Math.min(proposed, Math.max(-.2, 2 - (board.method_23318() - ground.method_17784().field_1351))));
    }

    /**
     * Checks the board's box moved to pos, and an envelope 2.5 blocks taller, against the play
     * area (outside practice mode), the world border, entity collisions, rider headroom, ground
     * within 2.05 blocks below, loaded chunks, fluids and a set of refused blocks.
     */
    private static boolean safe(HoverboardEntity board, class_243 pos, class_1657 rider) {
        class_1937 world = board.method_37908();
        class_238 box = board.method_5829().method_997(pos.method_1020(board.method_19538()));
        class_238 playArea = MapVariablesWorldComponent.KEY.get(world).getPlayArea();
        class_238 envelope = box.method_1012(0, 2.5, 0);
        if (!Practice.enabled(world) && (playArea == null || !playArea.method_1006(new class_243(envelope.field_1323, envelope.field_1322, envelope.field_1321))
                || !playArea.method_1006(new class_243(envelope.field_1320, envelope.field_1325, envelope.field_1324)))) return false;
        if (!world.method_8621().method_11966(envelope)) return false;
        if (!world.method_8587(board, box)) return false;
        // The rider's box is tested at pos raised by 0.65, so the seated rider must also fit
        // there.
        if (rider != null && !world.method_18026(rider.method_5829().method_997(pos.method_1031(0, .65, 0).method_1020(rider.method_19538())))) return false;
        class_3965 support = world.method_17742(new class_3959(pos, pos.method_1031(0, -2.05, 0), class_3959.class_3960.field_17558, class_3959.class_242.field_1348, board));
        if (support.method_17783() == class_239.class_240.field_1333) return false;
        // The block scan starts 0.1 below the envelope, so the block the board rests on is checked
        // as well.
        for (class_2338 at : class_2338.method_10097(class_2338.method_49637(envelope.field_1323, envelope.field_1322 - .1, envelope.field_1321), class_2338.method_49637(envelope.field_1320, envelope.field_1325, envelope.field_1324))) {
            if (!world.method_22340(at) || !world.method_8316(at).method_15769()) return false;
            class_2680 block = world.method_8320(at);
            if (block.method_26164(class_3481.field_21952) || block.method_27852(class_2246.field_10092) || block.method_27852(class_2246.field_10029) || block.method_27852(class_2246.field_10316) || block.method_27852(class_2246.field_10027)) return false;
        }
        return true;
    }

    /**
     * Server-side check of a move that has already been applied: it must pass BoardRules.step,
     * stay within the per-tick budget and be safe along its path, or it is undone.
     */
    public static void validate(HoverboardEntity board, class_243 before) {
        if (board.method_37908().field_9236) return;
        class_243 move = board.method_19538().method_1020(before);
        RoundState.Board budget = record(board);
        int tick = board.method_5682().method_3780();
        // The first move in a new server tick resets the budget, so the limit applies per tick
        // rather than per packet.
        if (budget != null && budget.motionTick != tick) { budget.motionTick = tick; budget.moved = 0; }
        // The horizontal distance of all moves in one tick together may not exceed about one
        // block.
        boolean ok = budget != null && BoardRules.step(move.field_1352, move.field_1351, move.field_1350) && budget.moved + move.method_37267() <= 1.001;
        class_1657 rider = board.method_31483() instanceof class_1657 p ? p : null;
        // Seven evenly spaced points from start to end, both included, are tested, so a long step
        // cannot skip through a blocked spot.
        for (int i = 0; ok && i <= 6; i++) ok = safe(board, before.method_1019(move.method_1021(i / 6.0)), rider);
        if (!ok) {
            // A rejected move snaps the board back, stops it, and resends the board's position to
            // a server-player rider so the client corrects itself.
            board.method_5814(before.field_1352, before.field_1351, before.field_1350);
            board.method_18799(class_243.field_1353);
            if (rider instanceof class_3222 player) player.field_13987.method_14364(new class_2777(board));
        } else budget.moved += move.method_37267();
    }

    /**
     * Returns true whenever the player rides a bound board, so default vehicle handling is
     * replaced. Refused packets only resend the board's position; accepted ones move the board by
     * the difference from its current position, then pass through validate.
     */
    public static boolean movePacket(class_3222 player, class_2833 packet) {
        if (!(player.method_5854() instanceof HoverboardEntity board) || !bound(board)) return false;
        class_243 before = board.method_19538();
        class_243 delta = new class_243(packet.method_12279(), packet.method_12280(), packet.method_12276()).method_1020(before);
        RoundState round = Sessions.round(player.method_37908());
        if (round == null || round.paused || !canDrive(board, player) || !Float.isFinite(packet.method_12281()) || !BoardRules.step(delta.field_1352, delta.field_1351, delta.field_1350)) {
            player.field_13987.method_14364(new class_2777(board));
            return true;
        }
        board.method_5784(class_1313.field_6308, delta);
        board.method_36456(packet.method_12281());
        validate(board, before);
        return true;
    }

    /**
     * Assumes a round exists, as movePacket checks that before calling this.
     */
    private static boolean canDrive(HoverboardEntity board, class_3222 player) {
        RoundState.Board state = record(board);
        return state != null && player.method_5667().equals(state.owner) && Practice.usable(player) && Practice.role(player, "hover_inspector")
                && Sessions.round(player.method_37908()).person(player.method_5667()).carriedBody == null;
    }
}
