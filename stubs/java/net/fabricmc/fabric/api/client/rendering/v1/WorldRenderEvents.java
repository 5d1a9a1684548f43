// Stand-in of Fabric API's WorldRenderEvents (hooks in the world render), for running the mod here.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    public static final Event<AfterEntities> AFTER_ENTITIES = new Event<>(l -> c -> l.forEach(x -> x.afterEntities(c)));

    public interface AfterEntities { void afterEntities(WorldRenderContext context); }
}
