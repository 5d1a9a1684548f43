// Stand-in of Noelle's Roles (the vulture role and its eat-a-body packet), for running the mod here.
package org.agmas.noellesroles;

import dev.doctor4t.wathe.api.Role;
import dev.doctor4t.wathe.api.WatheRoles;
import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.doctor4t.wathe.entity.PlayerBodyEntity;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import org.agmas.noellesroles.coroner.BodyDeathReasonComponent;
import org.agmas.noellesroles.packet.VultureEatC2SPacket;

public class Noellesroles implements ModInitializer {
    public static final Role VULTURE = WatheRoles.registerRole(new Role(class_2960.method_60655("noellesroles", "vulture"), 0x8B6B3E, false, false, Role.MoodType.FAKE, 200, false));

    @Override
    public void onInitialize() { registerPackets(); }

    public static void registerPackets() {
        PayloadTypeRegistry.playC2S().register(VultureEatC2SPacket.TYPE, VultureEatC2SPacket.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(VultureEatC2SPacket.TYPE, Noellesroles::lambda$registerPackets$12);
    }

    // A vulture within 10 blocks eats a body not eaten yet: the body is marked vultured and removed.
    private static void lambda$registerPackets$12(VultureEatC2SPacket packet, ServerPlayNetworking.Context context) {
        class_3222 player = context.player();
        if (GameWorldComponent.KEY.get(player.method_37908()).getRole(player) != VULTURE) return;
        if (!(player.method_51469().method_14190(packet.playerBody()) instanceof PlayerBodyEntity body) || player.method_5858(body) > 100D) return;
        BodyDeathReasonComponent reason = BodyDeathReasonComponent.KEY.get(body);
        if (reason.vultured) return;
        reason.vultured = true;
        reason.sync();
        body.method_5650(class_1297.class_5529.field_26999);
    }
}
