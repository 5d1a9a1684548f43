// Stand-in of Wathe's shop purchase payload (client to server: the shop entry index to buy), for running the mod here.
package dev.doctor4t.wathe.util;

import dev.doctor4t.wathe.cca.PlayerShopComponent;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record StoreBuyPayload(int index) implements class_8710 {
    public static final class_8710.class_9154<StoreBuyPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("wathe", "store_buy"));
    public static final class_9139<class_9129, StoreBuyPayload> CODEC = class_9139.method_56437((b, v) -> b.method_10804(v.index), b -> new StoreBuyPayload(b.method_10816()));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }

    public static void receive(StoreBuyPayload payload, ServerPlayNetworking.Context context) {
        PlayerShopComponent.KEY.get(context.player()).tryBuy(payload.index());
    }
}
