// Stand-in of stupid_express's necromancer handler (using a body revives its dead player there), for running the mod here.
package pro.fazeclan.river.stupid_express.role.necromancer;

import dev.doctor4t.wathe.cca.GameWorldComponent;
import dev.doctor4t.wathe.entity.PlayerBodyEntity;
import dev.doctor4t.wathe.game.GameFunctions;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_3966;
import pro.fazeclan.river.stupid_express.StupidExpress;

public final class RevivalSelectionHandler {
    public static void init() { UseEntityCallback.EVENT.register(RevivalSelectionHandler::lambda$init$0); }

    private static class_1269 lambda$init$0(class_1657 actor, class_1937 world, class_1268 hand, class_1297 entity, class_3966 hit) {
        if (world.field_9236 || !(entity instanceof PlayerBodyEntity body)) return class_1269.field_5811;
        if (GameWorldComponent.KEY.get(world).getRole(actor) != StupidExpress.NECROMANCER) return class_1269.field_5811;
        if (body.getPlayerUuid() == null || !(world.method_18470(body.getPlayerUuid()) instanceof class_3222 dead) || !GameFunctions.isPlayerEliminated(dead))
            return class_1269.field_5814;
        dead.method_7336(class_1934.field_9216);
        dead.method_5808(body.method_23317(), body.method_23318(), body.method_23321(), dead.method_36454(), dead.method_36455());
        body.method_5650(class_1297.class_5529.field_26999);
        return class_1269.field_5812;
    }
}
