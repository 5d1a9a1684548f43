/*
 * Wires the client side of the mod and draws its HUD from the latest server snapshot. Snapshot
 * packets arrive as JSON, are parsed on the client thread and replace the shared static state,
 * which is also handed to TrioMotion. The render pass reads only that state and the local player.
 * Between snapshots, oldDebt and the tick-driven settledTicks countdown let the HUD briefly show a
 * notice once a debt reaches zero. Outgoing actions are stamped with the current round and a fresh
 * request id, and a disconnect resets every per-connection field.
 */
package dev.wellelor.laststopfiles.client;

import dev.doctor4t.wathe.cca.PlayerPoisonComponent;
import dev.wellelor.laststopfiles.Net;
import dev.wellelor.laststopfiles.RoleShop;
import dev.wellelor.laststopfiles.Shakers;
import dev.wellelor.laststopfiles.SprintAccess;
import dev.wellelor.laststopfiles.TrioMotion;
import dev.wellelor.laststopfiles.core.RescueRules;
import dev.wellelor.laststopfiles.core.RoundState;

import java.util.Objects;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1268;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3965;
import net.minecraft.class_7923;
import org.lwjgl.glfw.GLFW;

/**
 * Client-side HUD, key binding and network glue. All static fields but the key binding belong to
 * the current connection and are reset on disconnect.
 */
public final class LastStopClient implements ClientModInitializer {
    /**
     * Starts empty so that send and render find no round or self and do nothing until the first
     * snapshot arrives; each later snapshot replaces it as a whole.
     */
    public static Net.Snapshot state = new Net.Snapshot();
    /**
     * settledTicks counts down once per client tick. oldDebt keeps the previous snapshot's debt so
     * a fall to zero can be detected.
     */
    private static int settledTicks, oldDebt;
    private static class_304 guideKey;

    @Override
    public void onInitializeClient() {
        RoleShop.register();
        // Defaults to the J key; the tick handler below polls it to open the guide.
        guideKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.laststopfiles.guide", GLFW.GLFW_KEY_J, "key.categories.laststopfiles"));
        Shakers.clientInteraction = LastStopClient::placeShaker;
        // Receivers hop onto the client thread with execute because the HUD and the tick handler
        // read these statics on that thread.
        ClientPlayNetworking.registerGlobalReceiver(Net.BarPacket.TYPE,
                (p, context) -> context.client().execute(() -> BarAudio.receive(p)));
        ClientPlayNetworking.registerGlobalReceiver(Net.SnapshotPacket.TYPE,
                (p, context) -> context.client().execute(() -> {
                    Net.Snapshot next = Net.GSON.fromJson(p.json(), Net.Snapshot.class);
                    // A null parse leaves the previous snapshot and the debt tracking untouched.
                    if (next == null) return;
                    // debt just paid off: show the "settled" notice for 60 ticks
                    if (next.self != null && oldDebt > 0 && next.self.debt == 0) settledTicks = 60;
                    // A snapshot without self resets the tracked debt to 0, so a stale debt cannot
                    // later trigger the settled notice.
                    oldDebt = next.self == null ? 0 : next.self.debt;
                    // Sprint is restored only within the same round and only when the refresh
                    // sequence grew, so a new round or a repeated snapshot does nothing.
                    // refreshPercent is a percentage: "40" becomes 0.4F, and the default "25"
                    // becomes 0.25F.
                    if (context.client().field_1724 != null && next.self != null && state.self != null
                            && Objects.equals(state.round, next.round)
                            && next.self.trio.refreshSequence > state.self.trio.refreshSequence)
                        ((SprintAccess) context.client().field_1724).laststop$restoreSprint(Float.parseFloat(next.guideValues.getOrDefault("refreshPercent", "25")) / 100F);
                    // Assigned only after the comparison above, which needs the previous snapshot.
                    state = next;
                    TrioMotion.snapshot = next;
                    // TrioMotion gets the local player's id, or null when no player exists.
                    TrioMotion.player = context.client().field_1724 == null ? null
                            : context.client().field_1724.method_5667();
                }));
        // Clears everything tied to the connection, so the next server starts from an empty
        // snapshot with no pending notice.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            BarAudio.clear();
            state = new Net.Snapshot();
            TrioMotion.snapshot = null;
            TrioMotion.player = null;
            settledTicks = 0;
            oldDebt = 0;
        });
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // 60 ticks at the 20-ticks-per-second rate used elsewhere in this class is about 3
            // seconds.
            if (settledTicks > 0) settledTicks--;
            // The loop drains every queued press even when no screen opens. The guide opens only
            // with a player present and no other screen showing.
            while (guideKey.method_1436())
                if (client.field_1724 != null && client.field_1755 == null)
                    client.method_1507(new RoleGuideScreen());
        });
        FieldMarkers.register();
        TrioClient.register();
        BanditClient.register();
        RiderClient.register();
        InspectorClient.register();
        RoleModels.register();
        HudRenderCallback.EVENT.register((graphics, tickCounter) -> render(graphics));
    }

    /**
     * Silently drops the action when no round is known yet or the server has not registered the
     * channel. Each request gets a random UUID so the server can tell repeated sends apart.
     */
    public static void send(String action, String item, UUID target) {
        if (state.round == null || !ClientPlayNetworking.canSend(Net.ActionPacket.TYPE)) return;
        var request = new Net.Request();
        request.round = state.round;
        request.request = UUID.randomUUID();
        request.action = action;
        request.item = item;
        request.target = target;
        ClientPlayNetworking.send(new Net.ActionPacket(Net.GSON.toJson(request)));
    }

    /**
     * Installed as Shakers.clientInteraction. It forwards the hit block position, the face and the
     * hand, and it skips sending when the channel is unavailable.
     */
    public static void placeShaker(class_3965 hit, class_1268 hand) {
        if (ClientPlayNetworking.canSend(Net.ShakerPlacePacket.TYPE))
            ClientPlayNetworking.send(new Net.ShakerPlacePacket(hit.method_17777(), hit.method_17780(), hand));
    }

    /**
     * Right-aligns shadowed text 12 px from the screen's right edge.
     */
    private static void right(class_332 graphics, class_2561 text, int y, int color) {
        class_310 mc = class_310.method_1551();
        int x = graphics.method_51421() - 12 - mc.field_1772.method_27525(text);
        graphics.method_51439(mc.field_1772, text, x, y, color, true);
    }

    /**
     * Draws the 16x16 texture at half scale, so it covers 8x8 px at (x, y). The push/pop keeps the
     * translate and scale from leaking into later draws.
     */
    private static void icon(class_332 graphics, String name, int x, int y) {
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(x, y, 0);
        graphics.method_51448().method_22905(.5F, .5F, 1F);
        graphics.method_25290(class_2960.method_60655("laststopfiles", "textures/gui/" + name + ".png"), 0, 0, 0, 0, 16, 16, 16, 16);
        graphics.method_51448().method_22909();
    }

    /**
     * Uses the same alignment as right and places the 8 px icon 11 px left of the text, which
     * leaves a 3 px gap.
     */
    private static void rightIcon(class_332 graphics, class_2561 text, int y, int color, String name) {
        class_310 mc = class_310.method_1551();
        int x = graphics.method_51421() - 12 - mc.field_1772.method_27525(text);
        icon(graphics, name, x - 11, y);
        graphics.method_51439(mc.field_1772, text, x, y, color, true);
    }

    /**
     * Nothing is drawn without a player, when the HUD is hidden, without self, or outside an
     * active round. The right column starts at y 23 and the left at y 66, and each row takes 11
     * px.
     */
    public static void render(class_332 graphics) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1690.field_1842 || state.self == null || !state.active) return;
        RoundState.Person s = state.self;
        int y = 23;
        // Remaining loans are clamped at 0 so overuse never shows a negative count.
        if (s.debtor) {
            right(graphics, class_2561.method_43469("hud.laststopfiles.loan_uses",
                    Math.max(0, s.loanLimit - s.loansUsed), s.loanLimit), y, 0xFFC4A369);
            y += 11;
        }
        // An outstanding debt takes the row first; the settled notice appears only while debt is
        // zero and the countdown runs.
        if (s.debt > 0) {
            rightIcon(graphics, class_2561.method_43469("hud.laststopfiles.debt", s.debt), y, 0xFFC4A369, "debt");
            y += 11;
        } else if (settledTicks > 0) {
            rightIcon(graphics, class_2561.method_43471("hud.laststopfiles.settled"), y, 0xFFC4A369, "debt");
            y += 11;
        }
        // y is not advanced after credit because no later row uses it.
        if (s.credit > 0) {
            rightIcon(graphics, class_2561.method_43469("hud.laststopfiles.credit", s.credit), y, 0xFF97C9DA, "credit");
        }
        int leftY = 66;
        // The poison warning needs both the role's sensed flag and active poison ticks on the
        // local player.
        if (s.sensed && PlayerPoisonComponent.KEY.get(mc.field_1724).poisonTicks > 0) {
            icon(graphics, "poison", 10, leftY);
            graphics.method_51439(mc.field_1772,
                    class_2561.method_43471("hud.laststopfiles.poison"), 21, leftY, 0xFFAC8ACA, true);
            leftY += 11;
        }
        // A negative deadline means none. If 1250 ticks remain, (1250 + 19) / 20 = 63 s, which
        // shows as "01:03"; a past deadline clamps to 00:00.
        if (s.compensationDeadline >= 0L) {
            // remaining ticks as whole seconds, rounded up
            long seconds = Math.max(0L, (s.compensationDeadline - state.tick + 19L) / 20L);
            icon(graphics, "compensation", 10, leftY);
            graphics.method_51439(mc.field_1772,
                    class_2561.method_43469("hud.laststopfiles.compensation",
                            "%02d:%02d".formatted(seconds / 60L, seconds % 60L)), 21, leftY, 0xFF8AC5D5, true);
            leftY += 11;
        }
        // The held item's registry id string keys weaponLocks, whose values are the ticks when
        // each lock ends.
        String held = class_7923.field_41178.method_10221(mc.field_1724.method_6047().method_7909()).toString();
        long lock = s.weaponLocks.getOrDefault(held, 0L);
        // With 21 ticks left, (21 + 19) / 20 = 2 seconds is shown.
        if (lock > state.tick) {
            graphics.method_51439(mc.field_1772,
                    class_2561.method_43469("hud.laststopfiles.weapon_lock", (lock - state.tick + 19L) / 20L),
                    10, leftY, 0xFFDCA179, true);
            leftY += 11;
        }
        // Paused is the last left row, so leftY is not advanced.
        if (state.paused) graphics.method_51439(mc.field_1772,
                class_2561.method_43471("hud.laststopfiles.paused"), 10, leftY, 0xFFE0C070, true);
        // The role label, detail and extra lines are centred at 62, 51 and 40 px above the bottom
        // edge.
        if (!s.role.isEmpty()) {
            class_2561 label = class_2561.method_43471("role.laststopfiles." + s.role);
            int cx = graphics.method_51421() / 2;
            graphics.method_51439(mc.field_1772, label,
                    cx - mc.field_1772.method_27525(label) / 2, graphics.method_51443() - 62, 0xFFD4CDC0, true);
            // Roles without a case fall back to the remaining ticket count. Every cooldown rounds
            // up to whole seconds and clamps at 0.
            class_2561 detail = switch (s.role) {
                // Remaining axes default to a limit of 3: with 1 bought, 2 are shown. The quota
                // shows "?" when the server sent none.
                case "bandit" -> class_2561.method_43469("hud.laststopfiles.bandit", s.trio.plundered,
                        state.guideValues.getOrDefault("banditQuota", "?"),
                        Math.max(0, Integer.parseInt(state.guideValues.getOrDefault("banditAxeLimit", "3")) - s.trio.axesBought));
                case "laoda" -> class_2561.method_43469("hud.laststopfiles.laoda",
                        class_2561.method_43471(s.trio.teaActive ? "hud.laststopfiles.active" : "hud.laststopfiles.inactive"),
                        s.trio.shield ? 1 : 0,
                        class_2561.method_43471(s.trio.shieldClaimed ? "hud.laststopfiles.claimed" : "hud.laststopfiles.unclaimed"));
                // Shows empty with no batch, shaking once shaken, and loaded otherwise; the
                // seconds argument counts down to shakeEnd.
                case "bartender" -> class_2561.method_43469(s.trio.batch == null
                        ? "hud.laststopfiles.shaker_empty"
                        : s.trio.shaken ? "hud.laststopfiles.shaker_shaking" : "hud.laststopfiles.shaker_loaded",
                        Math.max(0L, (s.trio.shakeEnd - state.tick + 19L) / 20L));
                case "circuit_breaker" -> class_2561.method_43469("hud.laststopfiles.uses_cooldown", s.circuitLeft,
                        Math.max(0L, (s.circuitReady - state.tick + 19L) / 20L));
                case "rider" -> class_2561.method_43469("hud.laststopfiles.uses_cooldown",
                        Math.max(0, RescueRules.USES - s.ridesUsed), Math.max(0L, (s.rideReady - state.tick + 19L) / 20L));
                case "gravedigger" -> class_2561.method_43469("hud.laststopfiles.uses_cooldown", s.buryLeft,
                        Math.max(0L, (s.buryReady - state.tick + 19L) / 20L));
                case "life_physician" -> class_2561.method_43471(s.syringeUsed ? "hud.laststopfiles.empty_syringe"
                        : "hud.laststopfiles.injection_ready");
                case "waterballooner" -> class_2561.method_43471(s.balloonsRestocked
                        ? "hud.laststopfiles.balloon_restock_spent"
                        : "hud.laststopfiles.balloon_restock_ready");
                case "body_porter" -> class_2561.method_43469(s.carriedBody == null
                        ? "hud.laststopfiles.porter_empty" : "hud.laststopfiles.porter_carrying",
                        state.delivered, state.porterGoal);
                case "hover_inspector" -> InspectorClient.detail();
                // The mode flag picks both the text key and which stock count is shown.
                case "scorpioner" -> class_2561.method_43469(s.scorpionMode
                        ? "hud.laststopfiles.scorpion_stock"
                        : "hud.laststopfiles.poison_stock",
                        s.scorpionMode ? s.scorpionsLeft : s.poisonLeft,
                        Math.max(0L, (s.trapReady - state.tick + 19L) / 20L));
                case "track_sheriff" -> class_2561.method_43469(s.disarmMode
                        ? "hud.laststopfiles.disarm_stock"
                        : "hud.laststopfiles.live_stock", s.disarmLeft,
                        Math.max(0L, (s.disarmReady - state.tick + 19L) / 20L));
                default -> class_2561.method_43469("hud.laststopfiles.uses", s.ticketLeft);
            };
            // An issued scorpion tool replaces the usual detail and names the trap or poison item.
            if (s.role.equals("scorpioner") && s.scorpionToken != null
                    && s.scorpionIssuedMode != null && !s.scorpionIssuedMode.isEmpty()) {
                detail = class_2561.method_43469("hud.laststopfiles.tool_issued",
                        class_2561.method_43471(s.scorpionIssuedMode.equals("trap")
                                ? "item.laststopfiles.scorpion_trap"
                                : "item.laststopfiles.scorpion_poison"));
            }
            graphics.method_51439(mc.field_1772, detail,
                    cx - mc.field_1772.method_27525(detail) / 2, graphics.method_51443() - 51, 0xFFB1B8BC, true);
            class_2561 extra = null;
            if (s.role.equals("scorpioner")) extra = class_2561.method_43471(s.trapReclaimed
                    ? "hud.laststopfiles.reclaim_spent" : "hud.laststopfiles.reclaim_ready");
            // Before the circuit starts, this counts down to circuitUnlock seconds converted to
            // ticks. With the default 60, that is 1200 ticks, so at tick 1000 it shows (1200 -
            // 1000 + 19) / 20 = 10 s.
            if (s.role.equals("circuit_breaker")) extra = state.circuit
                    ? class_2561.method_43469("hud.laststopfiles.circuit_phase",
                    class_2561.method_43471("hud.laststopfiles.phase." + state.circuitPhase),
                    Math.max(0L, (state.circuitNext - state.tick + 19L) / 20L))
                    : class_2561.method_43469("hud.laststopfiles.circuit_unlock",
                    Math.max(0L, (Long.parseLong(state.guideValues.getOrDefault("circuitUnlock", "60")) * 20L - state.tick + 19L) / 20L));
            if (extra != null) graphics.method_51439(mc.field_1772, extra,
                    cx - mc.field_1772.method_27525(extra) / 2, graphics.method_51443() - 40, 0xFFB1B8BC, true);
        }
        // Truce and invite use fixed right-hand rows at y 45 and 56, not the running y.
        if (state.truceSeconds > 0) right(graphics,
                class_2561.method_43469("hud.laststopfiles.truce", state.truceSeconds), 45, 0xFFD5C18B);
        // The invite hint includes the localized name of a key binding from the game options.
        if (state.invite != null) right(graphics,
                class_2561.method_43469("hud.laststopfiles.invite", mc.field_1690.field_1822.method_16007()), 56, 0xFFD5C18B);
    }
}
