// Stand-in of Wathe's main initializer (registers its content and network payloads), for running the mod here.
package dev.doctor4t.wathe;

import dev.doctor4t.wathe.api.WatheRoles;
import dev.doctor4t.wathe.block.MountableBlock;
import dev.doctor4t.wathe.block.TrainDoorBlock;
import dev.doctor4t.wathe.block.TrimmedBedBlock;
import dev.doctor4t.wathe.game.GameConstants;
import dev.doctor4t.wathe.index.WatheDataComponentTypes;
import dev.doctor4t.wathe.index.WatheEntities;
import dev.doctor4t.wathe.index.WatheSounds;
import dev.doctor4t.wathe.network.GunShootC2SPayload;
import dev.doctor4t.wathe.network.ShootMuzzleS2CPayload;
import dev.doctor4t.wathe.util.StoreBuyPayload;
import java.util.List;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public class Wathe implements ModInitializer {
    @Override
    public void onInitialize() {
        // Reading one field of each index class runs its registrations (items come with the shop entries).
        List.of(WatheRoles.ROLES, WatheSounds.UI_SHOP_BUY, WatheEntities.PLAYER_BODY, WatheDataComponentTypes.USED, GameConstants.SHOP_ENTRIES);
        block("train_door", new TrainDoorBlock(class_4970.class_2251.method_9637()));
        block("mountable", new MountableBlock(class_4970.class_2251.method_9637().method_22488()));
        block("trimmed_bed", new TrimmedBedBlock(class_4970.class_2251.method_9637().method_22488()));
        PayloadTypeRegistry.playC2S().register(GunShootC2SPayload.TYPE, GunShootC2SPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(StoreBuyPayload.TYPE, StoreBuyPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ShootMuzzleS2CPayload.TYPE, ShootMuzzleS2CPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(GunShootC2SPayload.TYPE, GunShootC2SPayload::receive);
        ServerPlayNetworking.registerGlobalReceiver(StoreBuyPayload.TYPE, StoreBuyPayload::receive);
    }

    private static void block(String id, class_2248 block) {
        class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("wathe", id), block);
    }
}
