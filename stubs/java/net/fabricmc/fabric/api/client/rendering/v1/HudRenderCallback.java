// Stand-in of Fabric API's HudRenderCallback (draws on the in-game HUD), for running the mod here.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = new Event<>(l -> (g, t) -> l.forEach(x -> x.onHudRender(g, t)));

    void onHudRender(class_332 drawContext, class_9779 tickCounter);
}
