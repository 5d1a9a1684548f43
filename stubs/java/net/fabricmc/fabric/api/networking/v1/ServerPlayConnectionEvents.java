// Stand-in of Fabric API's ServerPlayConnectionEvents (a player joined / left the server), for running the mod here.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayConnectionEvents {
    public static final Event<Join> JOIN = new Event<>(l -> (h, s, m) -> l.forEach(x -> x.onPlayReady(h, s, m)));
    public static final Event<Disconnect> DISCONNECT = new Event<>(l -> (h, m) -> l.forEach(x -> x.onPlayDisconnect(h, m)));

    public interface Join { void onPlayReady(class_3244 handler, PacketSender sender, MinecraftServer server); }

    public interface Disconnect { void onPlayDisconnect(class_3244 handler, MinecraftServer server); }
}
