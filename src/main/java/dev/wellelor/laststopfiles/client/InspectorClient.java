/*
 * Binds the inspect key (G by default) to send an inspect request, and builds the inspector's HUD
 * line from shared client state.
 */
package dev.wellelor.laststopfiles.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2561;
import net.minecraft.class_304;

import org.lwjgl.glfw.GLFW;

public final class InspectorClient {
    private static class_304 inspect;

    public static void register() {
        inspect = KeyBindingHelper.registerKeyBinding(new class_304("key.laststopfiles.inspect",
            GLFW.GLFW_KEY_G, "key.categories.laststopfiles"));
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop drains every press queued this tick. A press only sends when there is a
            // player in the world, no screen is open, `self` is known, and either practice is on
            // or the role is `hover_inspector`.
            while (inspect.method_1436())
                if (client.field_1724 != null && client.field_1755 == null
                    && LastStopClient.state.self != null && (LastStopClient.state.practice
                    || LastStopClient.state.self.role.equals("hover_inspector")))
                    LastStopClient.send("inspect", null, null);
        });
    }

    public static class_2561 detail() {
        var state = LastStopClient.state;
        var inspector = state.self.inspector;
        // Stage 2 counts down the mark, and any other stage counts down the ability cooldown. This
        // needs `state.self` to be set.
        var stage = state.inspectorStage == 2 ? "mark"
            : (inspector.ready > state.tick ? "cooldown" : "ready");
        // Ticks round up to whole seconds: 21 ticks left gives (21+19)/20 = 2, 20 gives 1, and a
        // passed deadline clamps to 0.
        var seconds = state.inspectorStage == 2
            ? Math.max(0, (inspector.markUntil - state.tick + 19) / 20)
            : Math.max(0, (inspector.ready - state.tick + 19) / 20);
        // A negative board time is shown as a dash instead of a number.
        return class_2561.method_43469("hud.laststopfiles.inspector", inspect.method_16007(),
            class_2561.method_43471("hud.laststopfiles.inspector." + stage), seconds,
            state.boardSeconds < 0 ? "—" : Integer.toString(state.boardSeconds));
    }
}
