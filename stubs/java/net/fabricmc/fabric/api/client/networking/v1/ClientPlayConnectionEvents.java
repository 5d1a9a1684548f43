// Stand-in of Fabric API's ClientPlayConnectionEvents (the client joined / left a server), for running the mod here.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_310;
import net.minecraft.class_634;

public final class ClientPlayConnectionEvents {
    public static final Event<Join> JOIN = new Event<>(l -> (h, s, c) -> l.forEach(x -> x.onPlayReady(h, s, c)));
    public static final Event<Disconnect> DISCONNECT = new Event<>(l -> (h, c) -> l.forEach(x -> x.onPlayDisconnect(h, c)));

    public interface Join { void onPlayReady(class_634 handler, PacketSender sender, class_310 client); }

    public interface Disconnect { void onPlayDisconnect(class_634 handler, class_310 client); }
}
