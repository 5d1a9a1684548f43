// Stand-in of kinswathe's bodymaker ability (leaves a decoy body of the player where they stand), for running the mod here.
package org.BsXinQin.kinswathe.roles.bodymaker;

import dev.doctor4t.wathe.entity.PlayerBodyEntity;
import dev.doctor4t.wathe.index.WatheEntities;
import net.minecraft.class_3222;

public final class BodymakerAbility {
    public static void register(class_3222 player) {
        PlayerBodyEntity body = WatheEntities.PLAYER_BODY.method_5883(player.method_37908());
        body.setPlayerUuid(player.method_5667());
        body.method_5808(player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), 0F);
        player.method_37908().method_8649(body);
    }
}
