// Stand-in of Fabric API's ClientPlayNetworking (client receivers and sending to the server, in one JVM), for running the mod here.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

/**
 * Unlike Fabric API, which writes a client's payloads to its network connection, this stub hands
 * each sent payload to the integrated server's receivers in the same JVM, as the packet of the
 * local player's server-side twin.
 */
public final class ClientPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public interface PlayPayloadHandler<T extends class_8710> { void receive(T payload, Context context); }

    public record Context(class_310 client) {
        public class_746 player() { return client.field_1724; }
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    public static boolean hasReceiver(class_8710.class_9154<?> type) { return RECEIVERS.containsKey(type); }

    public static boolean canSend(class_8710.class_9154<?> type) { return ServerPlayNetworking.hasReceiver(type); }

    // Goes to the server receiver as the local player's packet, run through server.execute.
    public static void send(class_8710 payload) {
        class_8710 received = PayloadTypeRegistry.playC2S().transfer(payload);
        MinecraftServer server = MinecraftServer.current();
        class_310 client = class_310.method_1551();
        class_3222 player = server == null || client == null || client.field_1724 == null ? null : server.method_3760().method_14602(client.field_1724.method_5667());
        if (player == null) throw new IllegalStateException("Cannot send packets when not in game");
        server.execute(() -> ServerPlayNetworking.receive(player, received));
    }

    @SuppressWarnings("unchecked")
    public static void receive(class_8710 payload) {
        var handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479());
        if (handler != null) handler.receive(payload, new Context(class_310.method_1551()));
    }
}
