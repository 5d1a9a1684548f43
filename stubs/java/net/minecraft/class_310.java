// Stand-in of Minecraft's client (the single-player client: local player, world, screen, keys, HUD; the host drives it), for running the mod here.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelModifier;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public class class_310 {
    public static final int WIDTH = 400, HEIGHT = 240;
    public static Function<class_746, class_437> inventoryScreen = player -> null;
    private static class_310 instance;
    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public class_239 field_1765;
    public final class_327 field_1772 = new class_327();
    public final class_315 field_1690 = new class_315();
    public final class_636 field_1761 = new class_636(this);
    public final class_757 field_1773 = new class_757(this);
    public final List<class_437> screens = new ArrayList<>();
    public final Map<class_1091, class_1100> models = new HashMap<>();
    private final class_1144 sounds = new class_1144();
    private final class_918 items = new class_918();
    private class_1297 camera;

    public class_310() { instance = this; }

    public static class_310 method_1551() { return instance; }

    public void start() {
        class_2477.method_10518(new class_1078(class_2477.loadTranslations()));
        Event<ModelModifier.OnLoad> onLoad = new Event<>(l -> (model, context) -> {
            for (ModelModifier.OnLoad x : l) model = x.modifyModelOnLoad(model, context);
            return model;
        });
        for (ModelLoadingPlugin plugin : ModelLoadingPlugin.PLUGINS) plugin.onInitializeModelLoader(() -> onLoad);
        for (class_2960 id : class_7923.field_41178.method_10235()) {
            class_1091 top = class_1091.method_61078(id);
            models.put(top, onLoad.invoker().modifyModelOnLoad(new class_1100.Item(id), () -> top));
        }
    }

    public void connect(class_3222 player) {
        field_1687 = new class_638(player.method_51469());
        field_1724 = new class_746(this, field_1687, player);
        camera = field_1724;
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(null, null, this);
        // what the server sent this player before its client was ready arrives now
        List<class_8710> queued = ServerPlayNetworking.SENT.remove(player.method_5667());
        if (queued != null) queued.forEach(ClientPlayNetworking::receive);
    }

    public void disconnect() {
        method_1507(null);
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, this);
        field_1724 = null;
        field_1687 = null;
        camera = null;
    }

    public void tick() {
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
        if (field_1724 != null) {
            field_1724.sync();
            field_1724.method_5773();
        }
        while (field_1690.field_1822.method_1436())
            if (field_1724 != null && field_1755 == null) method_1507(inventoryScreen.apply(field_1724));
        if (field_1755 != null) field_1755.method_25393();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    public class_332 render() {
        class_332 context = new class_332(WIDTH, HEIGHT);
        field_1773.method_3192(new class_9779(1f), context);
        return context;
    }

    public class_304 key(String name) {
        for (class_304 key : field_1690.keys())
            if (key.method_1431().equals(name) || key.method_16007().getString().equalsIgnoreCase(name)) return key;
        return null;
    }

    public boolean pressKey(String name) {
        if (name.equalsIgnoreCase("escape") && field_1755 != null) { field_1755.method_25419(); return true; }
        class_304 key = key(name);
        if (key == null) return false;
        key.press();
        tick();
        key.setDown(false);
        return true;
    }

    /**
     * Unlike the real client, no use cooldown is set and no check is made for riding or breaking a
     * block before trying each hand.
     */
    public void method_1583() {
        if (field_1724 == null || field_1724.method_6115()) return;
        for (class_1268 hand : class_1268.values()) {
            class_1269 result = class_1269.field_5811;
            if (field_1765 instanceof class_3966 hit) result = field_1761.method_2905(field_1724, hit.method_17782(), hand);
            else if (field_1765 instanceof class_3965 hit && hit.method_17783() == class_239.class_240.field_1332) result = field_1761.method_2896(field_1724, hand, hit);
            if (result.method_23665() || result == class_1269.field_5814) return;
            if (field_1761.method_2919(field_1724, hand).method_23665()) return;
        }
    }

    /**
     * Only entity hits are handled in this stub; the real client also starts breaking a targeted
     * block and swings the hand.
     */
    public boolean method_1536() {
        if (field_1724 == null || !(field_1765 instanceof class_3966 hit)) return false;
        field_1761.method_2918(field_1724, hit.method_17782());
        return true;
    }

    /**
     * Runs the task at once on the caller's thread, where the real client may queue it for its own
     * thread.
     */
    public void execute(Runnable task) { task.run(); }

    /**
     * The old screen's removed() is never called here, unlike the real client, which also calls it
     * before switching screens.
     */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen == null) return;
        screens.add(screen);
        screen.method_25423(this, WIDTH, HEIGHT);
    }

    public void method_1504(class_1297 entity) { camera = entity; }

    public class_1297 method_1560() { return camera; }

    public class_1144 method_1483() { return sounds; }

    public class_918 method_1480() { return items; }
}
