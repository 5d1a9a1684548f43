/*
 * Exercises the hooks into optional role mods (noellesroles vulture, brinswathe clone and bone
 * shield, kinswathe bodymaker and technician, stupid_express amnesiac and necromancer) and into
 * the watheextended and starexpress guidebooks. Each test starts a round with MixinHooksTest.round
 * and drives the other mod's action through a host helper, then checks what the hooks allowed. The
 * last test runs this class's main in a second JVM whose system properties mark some mods absent
 * or at unverified versions. main prints what it finds, and the parent test matches those printed
 * lines against its output.
 */
package dev.wellelor.laststopfiles;

import static dev.wellelor.laststopfiles.MixinHooksTest.round;
import static org.junit.jupiter.api.Assertions.*;

import cat.rezelyn.watheextended.client.screen.guidebook.GuidebookPageContent;
import cn.erindax.brinswathe.component.BoneharvesterComponent;

import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.doctor4t.wathe.cca.WorldBlackoutComponent;
import dev.doctor4t.wathe.entity.PlayerBodyEntity;
import dev.doctor4t.wathe.index.WatheItems;
import dev.wellelor.laststopfiles.core.RoundState;

import java.lang.management.ManagementFactory;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_3222;

import org.aussiebox.starexpress.client.gui.screen.GuidebookScreen;
import org.junit.jupiter.api.Test;

import standin.host.Host;

class OptionalModsTest extends HostTest {
    private UUID id(String name) { return host.player(name).method_5667(); }

    private PlayerBodyEntity body(String name) {
        return (PlayerBodyEntity) host.world().method_27909().stream()
                .filter(e -> e instanceof PlayerBodyEntity b && id(name).equals(b.getPlayerUuid())).findFirst().orElseThrow();
    }

    /** Wathe kills a player; the body. */
    private PlayerBodyEntity kill(String name) {
        host.die(name, "generic", null);
        // One tick lets the body entity appear before body searches for it.
        host.tick(1);
        return body(name);
    }

    @Test
    void theVultureEatsARealBodyButNotABrinClone() {
        RoundState r = round(host, "v=noellesroles:vulture", "d=civilian", "e=civilian", "k=killer");
        PlayerBodyEntity clone = kill("d"), body = kill("e");
        // while k's Brin illusionist component lists d's body as a clone it is fake
        host.brin("k", "clone", clone);
        // d's body, listed as k's clone, is left by the vulture. e's real body is eaten and its id
        // is added to consumedBodies.
        host.vulture("v", clone);
        assertFalse(clone.method_31481());
        host.vulture("v", body);
        assertTrue(body.method_31481());
        assertTrue(r.consumedBodies.contains(id("e")));
    }

    @Test
    void aBodymakersDecoyIsFakeAndATechnicianEndsTheCircuit() {
        RoundState r = round(host, "b=kinswathe:bodymaker", "t=kinswathe:technician", "c=civilian");
        host.bodymaker("b");
        assertTrue(r.fakeBodies.contains(body("b").method_5667()));
        // Putting the round straight into this phase turns the blackout on.
        r.circuitStart = r.tick; // a circuit breaker's blackout phase
        r.circuitPhase = 0;
        var blackout = WorldBlackoutComponent.KEY.get(host.world());
        assertTrue(blackout.isBlackoutActive());
        host.technician("t");
        assertFalse(blackout.isBlackoutActive());
    }

    @Test
    void theAmnesiacTakesABodysRoleAndBudgetsOnlyInARunningRound() {
        RoundState r = round(host, "a=stupid_express:amnesiac", "d=civilian", "k=killer");
        PlayerBodyEntity body = kill("d");
        var game = GameWorldComponent.KEY.get(host.world());
        host.command(null, "/laststopadmin pause true");
        // While paused, the amnesiac's use leaves a's role unchanged. Unpaused, a takes d's role
        // and d's syringeUsed flag is set.
        host.use("a", body, null, 0);
        assertEquals("amnesiac", game.getRole(host.player("a")).identifier().method_12832());
        host.command(null, "/laststopadmin pause false");
        host.use("a", body, null, 0);
        assertEquals(game.getRole(id("d")), game.getRole(host.player("a")));
        assertTrue(r.person(id("d")).syringeUsed, "the body's budgets went to the amnesiac");
    }

    @Test
    void theNecromancerRevivesOnlyABodyNotLockedOutOfRevival() {
        RoundState r = round(host, "n=stupid_express:necromancer", "d=civilian", "c=civilian");
        PlayerBodyEntity body = kill("d");
        r.person(id("d")).revivalLocked = true;
        // With revivalLocked set, d's method_7325 stays true. Clearing the lock lets the same use
        // turn it false.
        host.use("n", body, null, 0);
        assertTrue(host.player("d").method_7325());
        r.person(id("d")).revivalLocked = false;
        host.use("n", body, null, 0);
        assertFalse(host.player("d").method_7325());
    }

    @Test
    void guideAdaptersShowTheModsEntries() {
        host.join("a");
        host.guide("watheextended", "laststopfiles:scorpioner", 0);
        assertEquals("(Eliminate the passengers without being caught.)", host.screen().get(4));
        host.guide("starexpress", "laststopfiles:scorpioner", 0);
        assertEquals("(Scorpioner)", host.screen().get(2));
    }

    @Test
    void aBrinBoneShieldStopsOneDirectDeath() {
        round(host, "k=killer", "t=civilian");
        host.brin("t", "shield", null);
        host.give("k", "wathe:knife", 1);
        hold("k", WatheItems.KNIFE);
        // The shield absorbs the first knife hit, and the second one lands.
        host.attack("k", host.player("t"));
        assertFalse(host.player("t").method_7325());
        host.attack("k", host.player("t"));
        assertTrue(host.player("t").method_7325());
    }

    /** Another JVM with other mod versions and mods left out: their hooks are skipped, with the reason logged. */
    @Test
    void otherVersionsAndAbsentModsSkipTheirHooks() throws Exception {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dstandin.mods.absent=stupid_express,watheextended,brinswathe", "-Dstandin.mods.version.kinswathe=1.6.5",
                "-Dstandin.mods.version.noellesroles=1.7.6", "-Dstandin.mods.version.starexpress=1.3.3",
                "-cp", System.getProperty("java.class.path"), OptionalModsTest.class.getName()));
        // Each -javaagent argument goes in at index 1, right after the java executable, so the
        // child runs under the same agents as this JVM.
        ManagementFactory.getRuntimeMXBean().getInputArguments().stream().filter(a -> a.startsWith("-javaagent:")).forEach(a -> command.add(1, a));
        // The child runs in the test directory with stderr merged into stdout, so a single read
        // collects every log line until the child closes its output.
        Process child = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
        String out = new String(child.getInputStream().readAllBytes());
        // A non-zero exit fails the test with the child's output as the message.
        assertEquals(0, child.waitFor(), out);
        for (String line : List.of("Optional hook disabled for unverified kinswathe 1.6.5", "Optional hook disabled for unverified noellesroles 1.7.6",
                "Skipping unverified guide adapter starexpress 1.3.3; inspected version is 1.3.2", "hooked: [class_1542]", "shield held: false"))
            assertTrue(out.contains(line), out);
    }

    public static void main(String[] args) throws Exception {
        // Path.of("child") is resolved against the working directory the parent gave the process.
        Host host = Host.start(Path.of("child"));
        List<String> hooked = new ArrayList<>();
        for (String name : List.of("net.minecraft.class_1542", "org.agmas.noellesroles.Noellesroles", "org.BsXinQin.kinswathe.roles.bodymaker.BodymakerAbility",
                "org.BsXinQin.kinswathe.roles.technician.TechnicianComponent", "pro.fazeclan.river.stupid_express.role.amnesiac.RoleSelectionHandler",
                "pro.fazeclan.river.stupid_express.role.necromancer.RevivalSelectionHandler", GuidebookPageContent.class.getName(), GuidebookScreen.class.getName())) {
            Class<?> type = Class.forName(name);
            // A class counts as hooked once any of its declared methods has a name containing
            // laststop$. The break keeps each class from being listed twice.
            for (var method : type.getDeclaredMethods()) if (method.getName().contains("laststop$")) { hooked.add(type.getSimpleName()); break; }
        }
        System.out.println("hooked: " + hooked);
        round(host, "t=civilian", "k=killer");
        class_3222 t = host.player("t");
        BoneharvesterComponent.KEY.get(t).shields = 1; // as brinswathe would, were it there
        host.give("k", "wathe:knife", 1);
        host.hold("k", RoundsTest.slot(host.player("k"), WatheItems.KNIFE));
        host.attack("k", t);
        // Prints the negation of t's method_7325, which the parent expects to be false.
        System.out.println("shield held: " + !t.method_7325());
        host.end();
        host.quit();
    }
}
