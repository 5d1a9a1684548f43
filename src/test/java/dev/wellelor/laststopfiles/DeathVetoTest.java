package dev.wellelor.laststopfiles;

import static org.junit.jupiter.api.Assertions.*;

import dev.doctor4t.wathe.game.GameConstants.DeathReasons;
import dev.doctor4t.wathe.game.GameFunctions;
import dev.doctor4t.wathe.index.WatheItems;
import dev.wellelor.laststopfiles.core.RoundState;

import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;

class DeathVetoTest extends HostTest {
    boolean dies(String victim, String killer, class_2960 reason) {
        GameFunctions.killPlayer(host.player(victim), true, killer == null ? null : host.player(killer), reason);
        return GameFunctions.isPlayerEliminated(host.player(victim));
    }

    /** The killer hits the victim with the knife it holds. */
    boolean stabbed(String victim, String killer) {
        host.attack(killer, host.player(victim));
        return GameFunctions.isPlayerEliminated(host.player(victim));
    }

    RoundState.Person person(String name) { return Sessions.round(host.world()).person(host.player(name).method_5667()); }

    @Test
    void truceWeaponLockShieldAndExcursionVetoDeaths() {
        for (String n : List.of("a", "b", "c", "d")) host.join(n);
        host.start(Map.of("a", "killer", "b", "civilian", "c", "civilian", "d", "vigilante"));
        RoundState r = Sessions.round(host.world());
        host.give("a", "wathe:knife", 1);
        hold("a", WatheItems.KNIFE);
        // a pass ticket's truce between a and b: knife and gun deaths are vetoed, others are not
        r.truces.put(RoundState.pair(host.player("a").method_5667(), host.player("b").method_5667()), r.tick + 100);
        assertFalse(stabbed("b", "a"));
        assertFalse(dies("b", "a", DeathReasons.GUN));
        // a weapon locked by the sheriff's disarm shot can't kill
        host.give("c", "wathe:knife", 1);
        hold("c", WatheItems.KNIFE);
        person("c").weaponLocks.put("wathe:knife", r.tick + 100);
        assertFalse(dies("d", "c", DeathReasons.KNIFE));
        // the laoda shield blocks one direct death
        person("d").trio.shield = true;
        assertFalse(stabbed("d", "a"));
        assertFalse(person("d").trio.shield);
        // an excursion keeps a player from falling out of the train
        person("d").trio.excursionUntil = r.tick + 100;
        host.die("d", "fell_out_of_train", null);
        assertFalse(GameFunctions.isPlayerEliminated(host.player("d")));
        assertTrue(stabbed("d", "a"));
        // a truce leaves other deaths alone
        host.die("b", "poison", "a");
        assertTrue(GameFunctions.isPlayerEliminated(host.player("b")));
    }
}
