// Stand-in of stupid_express's amnesiac handler (using a body takes the dead player's role), for running the mod here.
package pro.fazeclan.river.stupid_express.role.amnesiac;

import dev.doctor4t.wathe.api.Role;
import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.doctor4t.wathe.entity.PlayerBodyEntity;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3966;
import pro.fazeclan.river.stupid_express.StupidExpress;

public final class RoleSelectionHandler {
    public static void init() { UseEntityCallback.EVENT.register(RoleSelectionHandler::lambda$init$0); }

    private static class_1269 lambda$init$0(class_1657 actor, class_1937 world, class_1268 hand, class_1297 entity, class_3966 hit) {
        if (world.field_9236 || !(entity instanceof PlayerBodyEntity body)) return class_1269.field_5811;
        GameWorldComponent game = GameWorldComponent.KEY.get(world);
        if (game.getRole(actor) != StupidExpress.AMNESIAC) return class_1269.field_5811;
        Role taken = body.getPlayerUuid() == null ? null : game.getRole(body.getPlayerUuid());
        if (taken == null || taken == StupidExpress.AMNESIAC) return class_1269.field_5814;
        game.addRole(actor, taken);
        game.sync();
        return class_1269.field_5812;
    }
}
