/*
 * Checks that the mod's hooks change what Wathe and other mods do in a running round: poison and
 * blackout timing, body bags, bound shakers, fall damage and carry speed, the debtor modifier,
 * rides and hoverboards. The static round helper joins players from "name=role" pairs and starts
 * the round, and OptionalModsTest reuses it. count applies a predicate across a player's
 * inventory, and person reads a player's RoundState record. ready builds the two-player scene that
 * the ride and board tests need. Several tests set RoundState fields directly, such as a ward or
 * an excursion, to reach a state without playing the role that sets it.
 */
package dev.wellelor.laststopfiles;

import static org.junit.jupiter.api.Assertions.*;

import com.craisinlord.hoverboard.content.entity.HoverboardEntity;

import dev.doctor4t.wathe.cca.PlayerPoisonComponent;
import dev.doctor4t.wathe.cca.WorldBlackoutComponent;
import dev.doctor4t.wathe.index.WatheItems;
import dev.doctor4t.wathe.item.BlackoutItem;
import dev.doctor4t.wathe.item.PoisonVialItem;
import dev.wellelor.laststopfiles.core.RoundState;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.*;

import org.agmas.harpymodloader.component.WorldModifierComponent;
import org.junit.jupiter.api.Test;

import standin.host.Host;

class MixinHooksTest extends HostTest {
    /** Joins the players and starts a Wathe round with "name=role" pairs; the round's state. */
    static RoundState round(Host host, String... pairs) {
        Map<String, String> roles = new LinkedHashMap<>();
        // Splits each pair on '=', joins the name and maps it to the role. The LinkedHashMap keeps
        // join order, and a pair without '=' throws ArrayIndexOutOfBoundsException.
        for (String pair : pairs) { host.join(pair.split("=")[0]); roles.put(pair.split("=")[0], pair.split("=")[1]); }
        host.start(roles);
        return Sessions.round(host.world());
    }

    static int count(class_1657 p, Predicate<class_1799> kind) {
        int n = 0;
        // Visits every index below method_5439 and counts the stacks the predicate accepts.
        for (int i = 0; i < p.method_31548().method_5439(); i++) if (kind.test(p.method_31548().method_5438(i))) n++;
        return n;
    }

    private RoundState.Person person(String name) { return Sessions.round(host.world()).person(host.player(name).method_5667()); }

    @Test
    void pauseHoldsPoisonAndBlackoutTicksAndOnlyTheFirstDoseCounts() {
        round(host, "a=civilian", "b=civilian", "v=noellesroles:vulture", "k=killer");
        var a = PlayerPoisonComponent.KEY.get(host.player("a"));
        var b = PlayerPoisonComponent.KEY.get(host.player("b"));
        for (String n : new String[] {"v", "k"}) { host.give(n, "wathe:poison_vial", 2); hold(n, WatheItems.POISON_VIAL); }
        // a's first dose comes from a noellesroles role that can't kill (a fake one); a later real dose is dropped
        host.use("v", host.player("a"), null, 5);
        host.use("k", host.player("a"), null, 0);
        host.use("k", host.player("b"), null, 0);
        // The value is five ticks into the vulture's dose. Had k's later dose replaced it, a would
        // be back at the full TICKS, so only the first dose counted. b's only dose came from k and
        // is recorded as real.
        assertEquals(PoisonVialItem.TICKS - 5, a.poisonTicks);
        assertFalse(person("a").ordinaryPoisonReal);
        assertTrue(person("b").ordinaryPoisonReal);
        var blackout = WorldBlackoutComponent.KEY.get(host.world());
        host.give("k", "wathe:blackout", 1);
        hold("k", WatheItems.BLACKOUT);
        host.use("k", null, null, 0);
        host.command(null, "/laststopadmin pause true");
        // While paused, a full blackout length passes and neither a's poison nor the blackout
        // moves.
        host.tick(BlackoutItem.TICKS);
        assertEquals(PoisonVialItem.TICKS - 5, a.poisonTicks);
        assertTrue(blackout.isBlackoutActive());
        host.command(null, "/laststopadmin pause false");
        // Once unpaused, the same span drains exactly BlackoutItem.TICKS more from a and ends the
        // blackout.
        host.tick(BlackoutItem.TICKS);
        assertEquals(PoisonVialItem.TICKS - 5 - BlackoutItem.TICKS, a.poisonTicks);
        assertFalse(blackout.isBlackoutActive());
    }

    @Test
    void aWardedBodyIsNotBagged() {
        RoundState r = round(host, "a=civilian", "b=civilian", "c=civilian");
        host.die("b", "generic", null);
        host.tick(1);
        RoundState.Body record = r.bodies.get(host.player("b").method_5667());
        var body = host.world().method_14190(record.entity);
        host.give("a", "wathe:body_bag", 2);
        hold("a", WatheItems.BODY_BAG);
        record.wardUntil = r.tick + 100; // as a gravedigger's shovel wards it
        // With the ward 100 ticks ahead, the bag refuses the body. Setting wardUntil to 0 lifts
        // the ward, and the second use takes it.
        host.use("a", body, null, 0);
        assertFalse(body.method_31481());
        record.wardUntil = 0;
        host.use("a", body, null, 0);
        assertTrue(body.method_31481());
    }

    @Test
    void boundShakersStayWithTheirOwner() {
        round(host, "a=laststopfiles:bartender", "b=civilian");
        class_3222 a = host.player("a"), b = host.player("b");
        class_1799 shaker = a.method_31548().method_5438(1);
        // The bartender's kit puts a bound shaker at index 1.
        assertTrue(Shakers.bound(shaker));
        // its owner can't click it into a chest; a hopper under the chest pulls what else is in it
        host.setblock(3, 1, 0, "minecraft:chest");
        host.setblock(3, 0, 0, "minecraft:hopper");
        var hopper = (class_1263) host.world().blockEntity(new class_2338(3, 0, 0));
        host.hold("a", 8);
        host.use("a", null, Host.face(3, 1, 0, "up"), 0);
        host.slot("a", 28, "pickup", 0); // the chest's 27 slots, then a's own
        // Clicking the shaker's slot leaves the very same stack in place.
        assertSame(shaker, a.method_31548().method_5438(1));
        // Whatever sits in slot 27 is put into the chest's first slot. The hopper pulling it a
        // tick later shows that other items still go in.
        host.slot("a", 27, "pickup", 0);
        host.slot("a", 0, "pickup", 0);
        host.close("a");
        host.tick(1);
        assertFalse(hopper.method_5438(0).method_7960());
        // dropped on a hopper, it stays lying there, and only its owner picks it up
        host.setblock(0, -1, 0, "minecraft:hopper");
        host.hold("a", 1);
        host.drop("a");
        host.tp("a", 20, 0, 0, 0, 0);
        host.tick(41); // past its pickup delay, b stands on it
        // b does not pick up the shaker, and the hopper under it stays empty. Once a is back on
        // the spot, a picks it up.
        assertEquals(0, count(b, Shakers::bound));
        assertTrue(((class_1263) host.world().blockEntity(new class_2338(0, -1, 0))).method_5438(0).method_7960());
        host.tp("a", 0, 0, 0, 0, 0);
        host.tick(1);
        assertEquals(1, count(a, Shakers::bound));
    }

    @Test
    void teaBlocksFallDamageAndACarriedBodySlowsUnlessPaused() {
        RoundState r = round(host, "a=laststopfiles:laoda", "b=civilian");
        class_3222 a = host.player("a"), b = host.player("b");
        person("a").trio.excursionUntil = r.tick + 100; // away on a laoda's excursion: no fall damage
        host.fall("a", 8);
        host.fall("b", 8);
        // The 8-block fall costs b 5 health, while a, on an excursion, keeps 20.
        assertEquals(List.of(20F, 15F), List.of(a.method_6032(), b.method_6032()));
        float base = a.method_6029();
        person("a").carriedBody = b.method_5667();
        // Setting carriedBody is enough to apply the carry multiplier, and pausing restores the
        // base speed.
        assertEquals(base * LastStopFiles.CONFIG.carrySpeedMultiplier, a.method_6029(), 1e-6);
        host.command(null, "/laststopadmin pause true");
        assertEquals(base, a.method_6029(), 1e-6);
    }

    @Test
    void onlyAPlayerWithALoanLimitBecomesDebtor() {
        round(host, "k=killer", "c=civilian");
        var modifiers = WorldModifierComponent.KEY.get(host.world());
        person("c").debtor = false;
        modifiers.addModifier(host.player("k").method_5667(), LastStopFiles.DEBTOR);
        // c starts with debtor false, and adding DEBTOR sets it. The killer's DEBTOR is refused.
        modifiers.addModifier(host.player("c").method_5667(), LastStopFiles.DEBTOR);
        assertFalse(modifiers.getModifiers(host.player("k").method_5667()).contains(LastStopFiles.DEBTOR));
        assertTrue(person("c").debtor);
    }

    /** A round on a stone floor where a has the given role and holds its item, b stands 1.5 blocks in front of her. */
    private void ready(String role, class_1792 item) {
        floor();
        round(host, "k=killer", "a=laststopfiles:" + role, "b=laststopfiles:gravedigger");
        host.tp("a", 0.5, 0, 0.5, 0, 45);
        host.tp("b", 0.5, 0, 2, 0, 0);
        // As in the other tests, the last matching index from 0 to 35 is the one held.
        for (int i = 0; i < 36; i++) if (host.player("a").method_31548().method_5438(i).method_31574(item)) host.hold("a", i);
    }

    @Test
    void aRideDropsTheRidersActionsAndTheTargetsOwnMoves() {
        ready("rider", RescueItems.SADDLE);
        class_3222 a = host.player("a"), b = host.player("b");
        // 21 ticks outlasts the saddle's channel, so a ends up riding b.
        host.use("a", b, null, 21);
        assertSame(b, a.method_5854());
        // a's action packet changes nothing: the saddle stays in the main hand.
        a.field_13987.method_12066(new class_2846(class_2846.class_2847.field_12969, class_2338.field_10980, class_2350.field_11033));
        assertTrue(a.method_6047().method_31574(RescueItems.SADDLE), "no swapping hands while riding");
        // b's own move packet toward (4,0,4) is refused, and b stays at z 2.
        b.field_13987.method_12063(new class_2828(4, 0, 4, 0, 0, true, true, false));
        assertEquals(2, b.method_23321(), 1e-6);
    }

    @Test
    void aBoundBoardIsCappedAtOneBlockATickAndDropsNothing() {
        ready("hover_inspector", HoverboardControl.ITEM);
        host.use("a", null, null, 0);
        var board = host.world().method_27909().stream().filter(e -> e instanceof HoverboardEntity).findFirst().orElseThrow();
        double x = board.method_23317();
        // Given 1.5 along x, the board still advances only 1 block in the tick.
        board.method_18800(1.5, 0, 0);
        host.tick(1);
        assertEquals(x + 1, board.method_23317(), 1e-6);
        host.hold("k", 8);
        // The killer's blow from slot 8 removes the board and leaves no class_1542 entity in the
        // world.
        host.attack("k", board);
        assertTrue(board.method_31481());
        assertTrue(host.world().method_27909().stream().noneMatch(e -> e instanceof class_1542));
    }
}
