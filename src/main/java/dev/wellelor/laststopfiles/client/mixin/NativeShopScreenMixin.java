/*
 * Extends LimitedInventoryScreen so the shop also opens when LastStopClient.state.active is true,
 * and adds refund and accept buttons. At init both buttons are created. On each render call the
 * screen lays out every NativeShopSlot child that reports itself visible, then sets both buttons
 * from the same snapshot. The buttons send "refund" and "accept" through LastStopClient.send, and
 * the snapshot is read fresh on every frame.
 */
package dev.wellelor.laststopfiles.client.mixin;

import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.doctor4t.wathe.client.gui.screen.ingame.LimitedInventoryScreen;
import dev.wellelor.laststopfiles.Net;
import dev.wellelor.laststopfiles.client.LastStopClient;
import dev.wellelor.laststopfiles.client.NativeShopSlot;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LimitedInventoryScreen.class)
public abstract class NativeShopScreenMixin extends class_437 {
    /**
     * Kept so layout can set visibility and active state on every frame; it stays null until
     * method_25426 has run, which is why layout checks laststop$refund first.
     */
    @Unique private class_4185 laststop$refund;
    @Unique private class_4185 laststop$accept;

    protected NativeShopScreenMixin(class_2561 title) { super(title); }

    /**
     * Replaces the killer-feature check inside method_25426, so the original init goes on whenever
     * state.active is true, even for players that check rejects.
     */
    @Redirect(method = "method_25426", at = @At(value = "INVOKE", target = "Ldev/doctor4t/wathe/cca/GameWorldComponent;canUseKillerFeatures(Lnet/minecraft/class_1657;)Z", remap = false))
    private boolean nativeAccess(GameWorldComponent game, class_1657 player) {
        return game.canUseKillerFeatures(player) || LastStopClient.state.active;
    }

    @Inject(method = "method_25426", at = @At("TAIL"))
    private void ledger(CallbackInfo ci) {
        // Each click sends only the last entry of state.refundable, one order at a time; an empty
        // list makes the click do nothing. Both buttons are 108 wide and sit 26 above the bottom
        // edge: accept spans width/2-110 to width/2-2 and refund spans width/2+2 to width/2+110,
        // leaving a 4px gap.
        laststop$refund = method_37063(class_4185.method_46430(class_2561.method_43471("screen.laststopfiles.refund_one"), button -> {
            List<UUID> orders = LastStopClient.state.refundable;
            if (!orders.isEmpty()) LastStopClient.send("refund", null, orders.getLast());
        }).method_46434(field_22789 / 2 + 2, field_22790 - 26, 108, 20).method_46431());
        // Sends state.invite as read at click time; layout hides this button whenever invite is
        // null.
        laststop$accept = method_37063(class_4185.method_46430(class_2561.method_43471("screen.laststopfiles.accept"), button -> LastStopClient.send("accept", null, LastStopClient.state.invite)).method_46434(field_22789 / 2 - 110, field_22790 - 26, 108, 20).method_46431());
    }

    @Inject(method = "method_25394", at = @At("HEAD"))
    private void layout(class_332 graphics, int x, int y, float delta, CallbackInfo ci) {
        ArrayList<class_339> slots = new ArrayList<>();
        // laststop$refresh runs on every slot each frame and also updates its price and flags;
        // only slots that return true join the grid, so hidden slots are not moved.
        for (class_364 child : this.method_25396()) if (child instanceof NativeShopSlot slot && slot.laststop$refresh()) slots.add((class_339) child);
        // Arrange visible slots in a centered grid of 38px cells, at most 12 per row
        int columns = Math.max(1, Math.min(12, (field_22789 - 38) / 38));
        int rows = (slots.size() + columns - 1) / columns;
        // The top edge rises by 38 per row from height/2-102 but never goes above 18; height 400
        // with 2 rows gives max(18, 200-102-76) = 22.
        int top = Math.max(18, field_22790 / 2 - 102 - rows * 38);
        for (int i = 0; i < slots.size(); i++) {
            // count is the number of slots in this row, so a short last row is centred on its own;
            // 14 slots in 12 columns give a second row of 2 starting at width/2-29.
            int row = i / columns, count = Math.min(columns, slots.size() - row * columns);
            slots.get(i).method_46421(field_22789 / 2 - count * 38 / 2 + 9 + (i % columns) * 38);
            slots.get(i).method_46419(top + row * 38);
        }
        Net.Snapshot snapshot = LastStopClient.state;
        if (laststop$refund != null) {
            // Refund shows only during an active session that has something to refund; pausing
            // keeps both buttons visible but makes them inactive.
            laststop$refund.field_22764 = snapshot.active && !snapshot.refundable.isEmpty();
            laststop$refund.field_22763 = !snapshot.paused;
            laststop$accept.field_22764 = snapshot.active && snapshot.invite != null;
            laststop$accept.field_22763 = !snapshot.paused;
        }
    }
}
