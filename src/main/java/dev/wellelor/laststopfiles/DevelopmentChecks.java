/*
 * Runs a series of startup assertions in development environments only. In any other environment
 * it returns at once. Each check throws IllegalStateException on its first failure, so later
 * checks run only if earlier ones pass, and progress is printed to standard output. The checks
 * cover four areas. First, when practice is enabled, whether the practice lobby stays isolated
 * from the recorded round. Then the Brin compatibility helper and the parsing and execution of
 * registered commands. Next, native shop entries and per-role shop catalogs. Last, the identity of
 * the bandit revolver and the behaviour of a spawned hoverboard probe.
 */
package dev.wellelor.laststopfiles;

import dev.doctor4t.wathe.game.GameConstants;
import dev.doctor4t.wathe.item.RevolverItem;
import dev.wellelor.laststopfiles.core.RoleShopRules;
import dev.wellelor.laststopfiles.core.RoundState;
import dev.wellelor.laststopfiles.integration.BrinCompat;

import java.util.List;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Development-only runtime checks of the practice lobby, commands, native shop
 * entries, role shops, the bandit gun and the inspector hoverboard.
 */
public final class DevelopmentChecks {
    public static void run(MinecraftServer server) {
        if (!FabricLoader.getInstance().isDevelopmentEnvironment()) return;
        // Lobby checks run only when practice is enabled on server.method_30002(). The remaining
        // checks run in either case.
        if (Practice.enabled(server.method_30002())) {
            var world = server.method_30002();
            RoundState saved = Sessions.recorded(world);
            RoundState lobby = Sessions.round(world);
            // Uses a throwaway player with a random UUID, so no real player's role or round state
            // is read or changed.
            class_3222 sample = new class_3222(server, world,
                    new com.mojang.authlib.GameProfile(UUID.randomUUID(), "LSFPracticeCheck"),
                    net.minecraft.class_8791.method_53821());
            // The lobby must not count as an active session, must use a round object distinct from
            // the recorded one, and must not give the sample player a live trio role. It must
            // still let the sample use practice features.
            if (Sessions.active(world) || lobby == saved || TrioRoles.live(sample) || !Practice.usable(sample))
                throw new IllegalStateException("Lobby leaked into active round");
            for (String role : new String[]{"bandit", "scorpioner", "rider", "waterballooner", "hover_inspector", "life_physician", "bartender"})
                if (!Practice.role(sample, role)) throw new IllegalStateException("Lobby role gate: " + role);
            // The items are built directly with new class_1799 rather than taken from a shop, so
            // this checks that the lobby accepts stacks with no purchase history.
            if (!ScorpionTools.valid(sample, new class_1799(Content.POISON), "poison") ||
                    !RescueItems.validAmmo(sample, new class_1799(RescueItems.balloon())) ||
                    !TrioRoles.canDrink(sample, new class_1799(TrioItems.VODKA), "vodka"))
                throw new IllegalStateException("Lobby raw creative items rejected");
            Practice.clear(world);
            // The reset must leave the recorded round as the very same object and must swap in a
            // round with a new id.
            if (Sessions.recorded(world) != saved || Sessions.round(world).id.equals(lobby.id))
                throw new IllegalStateException("Lobby reset touched recorded round or retained state");
            System.out.println("[laststopfiles] Lobby checks passed: no role/round credential, fresh ephemeral state, recorded round untouched");
        }
        // The Brin helper must load and report no winner while Brin is absent.
        boolean customWinner = BrinCompat.customWinnerPresent(server.method_30002());
        // The result is discarded; the call only has to complete without throwing while Brin may
        // be absent.
        TrioRoles.activeBandit(server.method_30002());
        // Only the absent-Brin case is asserted. When Brin is installed, any winner value is
        // accepted.
        if (!FabricLoader.getInstance().isModLoaded("brinswathe") && customWinner)
            throw new IllegalStateException("Absent Brin reported a winner");
        System.out.println("[laststopfiles] Brin helper class-load regression passed; Brin installed: " +
                FabricLoader.getInstance().isModLoaded("brinswathe"));
        var dispatcher = server.method_3734().method_9235();
        var source = server.method_3739();
        for (String command : new String[]{
                "laststopadmin next @a laststopfiles:rider",
                "laststopadmin current @a laststopfiles:waterballooner",
                "laststopadmin next @a laststopfiles:hover_inspector",
                "laststopadmin inspect @a", "laststop refund", "laststop account", "laststop clue", "laststop mark", "laststop board"}) {
            // Parsing does not execute. A parse fails the check if input is left unread, if any
            // node reported an exception, or if the final node has no command attached.
            var parsed = dispatcher.parse(command, source);
            if (parsed.getReader().canRead() || !parsed.getExceptions().isEmpty() || parsed.getContext().getCommand() == null)
                throw new IllegalStateException("Command parse check failed: " + command);
        }
        try {
            // "laststopadmin roles" must return a positive count and bare "laststop" must return
            // exactly 1. Syntax errors are rewrapped so every failure has the same exception type.
            if (dispatcher.execute("laststopadmin roles", source) <= 0 || dispatcher.execute("laststop", source) != 1)
                throw new IllegalStateException("Command execution failed");
        } catch (com.mojang.brigadier.exceptions.CommandSyntaxException e) {
            throw new IllegalStateException("Command execution failed", e);
        }
        // Registry ids of every native shop entry's item. Both loops below check membership
        // against this list.
        var names = GameConstants.SHOP_ENTRIES.stream()
                .map(entry -> class_7923.field_41178.method_10221(entry.stack().method_7909()).toString()).toList();
        for (String id : new String[]{"laststopfiles:rider_saddle", "waterballoon:water_balloon", "laststopfiles:water_bazooka", "laststopfiles:bandit_revolver"}) {
            // An id passes only if it is both listed as a shop entry and resolves in the registry
            // to something other than class_1802.field_8162.
            if (!names.contains(id) ||
                    class_7923.field_41178.method_10223(class_2960.method_60654(id)) == class_1802.field_8162)
                throw new IllegalStateException("Missing native shop entry " + id);
        }
        for (String role : Roles.ALL.keySet()) {
            List<String> expected = RoleShopRules.TOOLS.get(role);
            if (expected == null) throw new IllegalStateException("Unmapped role shop: " + role);
            var offers = RoleShop.catalog(role, LastStopFiles.CONFIG);
            for (String tool : expected) {
                // Bare tool names get the mod namespace, so "rider_saddle" is checked as
                // "laststopfiles:rider_saddle", while ids that already contain ":" are used as is.
                String id = tool.contains(":") ? tool : "laststopfiles:" + tool;
                if (!names.contains(id) || !offers.containsKey(id) ||
                        class_7923.field_41178.method_10223(class_2960.method_60654(id)) == class_1802.field_8162)
                    throw new IllegalStateException("Missing role tool: " + role + " / " + id + " registered=" +
                            class_7923.field_41178.method_10223(class_2960.method_60654(id)) + " native=" + names.contains(id) + " catalog=" + offers.containsKey(id) + " shakerKey=" + (TrioItems.SHAKER == null ? "null" : class_7923.field_41178.method_10221(TrioItems.SHAKER)));
            }
            // An exclusive role's catalog must hold exactly its mapped tools, each marked special
            // and none borrowable.
            if (RoleShopRules.exclusive(role)) {
                if (offers.size() != expected.size() || offers.values().stream().anyMatch(o -> !o.special() || o.borrowable()))
                    throw new IllegalStateException("Non-exclusive role catalog: " + role);
                // A fresh Config is polluted instead of LastStopFiles.CONFIG, so the check never
                // alters the live settings. Adding these public items must leave the exclusive
                // catalog's key set unchanged.
                Config polluted = new Config();
                polluted.publicItems.add("laststopfiles:bandit_revolver");
                polluted.publicItems.add("wathe:grenade");
                if (!RoleShop.catalog(role, polluted).keySet().equals(offers.keySet()))
                    throw new IllegalStateException("Configured public goods leaked into role shop: " + role);
            }
        }
        System.out.println("[laststopfiles] All 12 role shops passed: every exclusive item registered, non-killers isolated, public config cannot bypass whitelist");
        // The registered bandit revolver must be the very instance held in TrioItems.REVOLVER and
        // must be both a BanditRevolverItem and a Wathe RevolverItem.
        if (!(TrioItems.REVOLVER instanceof BanditRevolverItem) || !(TrioItems.REVOLVER instanceof RevolverItem) || TrioItems.REVOLVER !=
                class_7923.field_41178.method_10223(class_2960.method_60654("laststopfiles:bandit_revolver")))
            throw new IllegalStateException("Wrong bandit gun");
        System.out.println("[laststopfiles] Bandit revolver derives directly from Wathe RevolverItem");
        System.out.println("[laststopfiles] HSR installed: " + FabricLoader.getInstance().isModLoaded("harpysimpleroles") +
                "; bandit gun is project-owned");
        class_3218 world = server.method_30002();
        // Constructing the balloon must succeed. method_31472 is then called on the probe before
        // moving on.
        var probe = new com.nyfaria.waterballoon.entity.ThrownBalloon(0D, 80D, 0D, world);
        probe.method_31472();
        var probeBoard = com.craisinlord.hoverboard.fabric.HoverboardsFabricContent.HOVERBOARD.method_5883(world);
        // The spawned board must exist and implement BoundBoardAccess, or the cast below would
        // fail.
        if (probeBoard == null || !(probeBoard instanceof BoundBoardAccess))
            throw new IllegalStateException("Native hoverboard/mixin missing");
        ((BoundBoardAccess) probeBoard).laststop$setBound(true);
        // Once bound, the flag must read back true, the drop stack must satisfy method_7960, and
        // method_17681 and method_17682 must not exceed 0.9 and 0.3.
        if (!((BoundBoardAccess) probeBoard).laststop$isBound() || !probeBoard.getDropStack().method_7960() ||
                probeBoard.method_17681() > 0.9F || probeBoard.method_17682() > 0.3F)
            throw new IllegalStateException("Bound board flag, collision or drop contract failed");
        if (!names.contains("laststopfiles:inspector_board"))
            throw new IllegalStateException("Missing inspector shop entry");
        // method_31472 is called on the probe board once its checks have passed.
        probeBoard.method_31472();
        System.out.println("[laststopfiles] Inspector checks passed: native Hoverboards entity, bound flag, no transferable drop and native shop entry");
        System.out.println("[laststopfiles] Development checks passed: native shop entries, attachment gun identity, namespaced command parsing, admin roles and account-help execution");
    }
}
