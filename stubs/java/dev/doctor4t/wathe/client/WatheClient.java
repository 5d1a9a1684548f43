// Stand-in of Wathe's client entrypoint (instinct key, inventory shop screen, wallet HUD, hand particles; killer/alive checks of the local player), for running the mod here.
package dev.doctor4t.wathe.client;

import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.doctor4t.wathe.client.gui.StoreRenderer;
import dev.doctor4t.wathe.client.gui.screen.ingame.LimitedInventoryScreen;
import dev.doctor4t.wathe.client.particle.HandParticleManager;
import dev.doctor4t.wathe.game.GameFunctions;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_746;

public class WatheClient implements ClientModInitializer {
    public static final HandParticleManager handParticleManager = new HandParticleManager();
    public static class_304 instinctKey;

    @Override
    public void onInitializeClient() {
        instinctKey = KeyBindingHelper.registerKeyBinding(new class_304("key.wathe.instinct", 342, "category.wathe.keybinds"));
        class_310.inventoryScreen = LimitedInventoryScreen::new;
        ClientTickEvents.END_CLIENT_TICK.register(client -> handParticleManager.tick());
        HudRenderCallback.EVENT.register((context, counter) -> {
            class_310 client = class_310.method_1551();
            StoreRenderer.renderHud(client.field_1772, client.field_1724, context, counter.tickDelta());
        });
    }

    public static boolean isInstinctEnabled() { return instinctKey != null && instinctKey.method_1434(); }

    public static boolean isKiller() {
        class_746 player = class_310.method_1551().field_1724;
        return player != null && GameWorldComponent.KEY.get(player.method_37908()).canUseKillerFeatures(player);
    }

    public static boolean isPlayerAliveAndInSurvival() {
        class_746 player = class_310.method_1551().field_1724;
        return player != null && GameFunctions.isPlayerAliveAndSurvival(player);
    }
}
