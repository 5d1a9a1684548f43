// Stand-in of Minecraft's GameRenderer (one frame: lightmap, camera, world hooks, held items, HUD, screen), for running the mod here.
package net.minecraft;

import dev.doctor4t.wathe.cca.WorldBlackoutComponent;
import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

public class class_757 {
    public final class_765 lightmap;
    public final class_759 heldItems;
    public final class_4184 camera = new class_4184();
    // the last frame's outlined entities (network id -> colour) and whether its lights were out
    public final Map<Integer, Integer> outlines = new HashMap<>();
    public boolean blackout;
    private final class_310 client;

    public class_757(class_310 client) {
        this.client = client;
        this.lightmap = new class_765(client);
        this.heldItems = new class_759(client);
    }

    /**
     * Gives 1 whenever night vision is on, while Minecraft flickers between about 0.4 and 1 in the
     * effect's last 200 ticks.
     */
    public static float method_3174(class_1309 entity, float tickDelta) { return entity.method_6059(class_1294.field_5925) ? 1f : 0f; }

    public void method_3192(class_9779 counter, class_332 context) {
        float delta = counter.tickDelta();
        client.method_1480().drawn.clear();
        class_746 player = client.field_1724;
        if (player != null && client.field_1687 != null) {
            lightmap.method_3313(delta);
            camera.update(client.method_1560());
            outlines.clear();
            for (class_1297 e : client.field_1687.method_27909()) if (e.method_5851()) outlines.put(e.method_5628(), e.method_22861());
            blackout = WorldBlackoutComponent.KEY.get(client.field_1687).isBlackoutActive();
            class_4597 consumers = new class_4597() {};
            WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new WorldRenderContext(new class_4587(), consumers, camera, client.field_1687));
            class_4587 hands = new class_4587();
            for (class_1268 hand : class_1268.values())
                heldItems.method_3228(player, delta, player.method_36455(), hand, 0f, player.method_5998(hand), 0f, hands, consumers, 15728880);
            if (!client.field_1690.field_1842) HudRenderCallback.EVENT.invoker().onHudRender(context, counter);
        }
        // The screen always gets pointer position 0,0 here, while Minecraft passes the scaled
        // mouse position.
        if (client.field_1755 != null) client.field_1755.method_25394(context, 0, 0, delta);
    }
}
