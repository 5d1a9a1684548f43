// Stand-in of Wathe's StoreRenderer (the wallet HUD shown to players who may use the shop), for running the mod here.
package dev.doctor4t.wathe.client.gui;

import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.doctor4t.wathe.cca.PlayerShopComponent;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_746;

public class StoreRenderer {
    public static void renderHud(class_327 renderer, class_746 player, class_332 context, float tickDelta) {
        if (player == null || !GameWorldComponent.KEY.get(player.method_37908()).canUseKillerFeatures(player)) return;
        class_2561 text = class_2561.method_43470(PlayerShopComponent.KEY.get(player).balance + " coins");
        context.method_51439(renderer, text, context.method_51421() - 12 - renderer.method_27525(text), 12, 0xFFFFFFFF, true);
    }
}
