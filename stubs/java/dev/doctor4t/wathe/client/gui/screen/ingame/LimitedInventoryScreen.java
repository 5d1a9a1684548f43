// Stand-in of Wathe's LimitedInventoryScreen (the inventory screen; shop slots for players who may use the shop, each buys its entry when pressed), for running the mod here.
package dev.doctor4t.wathe.client.gui.screen.ingame;

import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.doctor4t.wathe.game.GameConstants;
import dev.doctor4t.wathe.util.ShopEntry;
import dev.doctor4t.wathe.util.StoreBuyPayload;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4264;
import net.minecraft.class_437;
import net.minecraft.class_746;

public class LimitedInventoryScreen extends class_437 {
    public final class_746 player;

    public LimitedInventoryScreen(class_746 player) {
        super(class_2561.method_43471("container.inventory"));
        this.player = player;
    }

    @Override
    protected void method_25426() {
        List<ShopEntry> entries = GameConstants.SHOP_ENTRIES;
        int left = field_22789 / 2 - entries.size() * 38 / 2 + 9;
        if (GameWorldComponent.KEY.get(player.method_37908()).canUseKillerFeatures(player))
            for (int i = 0; i < entries.size(); i++) method_37063(new StoreItemWidget(this, left + i * 38, field_22790 / 2 - 140, entries.get(i), i));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_27534(field_22793, field_22785, field_22789 / 2, 6, 0xFFFFFF);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    public static class StoreItemWidget extends class_4264 {
        public final LimitedInventoryScreen screen;
        public final ShopEntry entry;
        private final int index;

        public StoreItemWidget(LimitedInventoryScreen screen, int x, int y, ShopEntry entry, int index) {
            super(x, y, 16, 16, class_2561.method_43473());
            this.screen = screen;
            this.entry = entry;
            this.index = index;
        }

        @Override
        public class_2561 method_25369() { return class_2561.method_43470(entry.stack().method_7964().getString() + " " + entry.price()); }

        @Override
        public void method_25306() { ClientPlayNetworking.send(new StoreBuyPayload(index)); }
    }
}
