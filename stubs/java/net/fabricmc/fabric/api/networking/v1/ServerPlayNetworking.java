// Stand-in of Fabric API's ServerPlayNetworking (server receivers and sending to players, in one JVM), for running the mod here.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();
    // Payloads sent to players other than the local client's, by player.
    public static final Map<UUID, List<class_8710>> SENT = new LinkedHashMap<>();

    public interface PlayPayloadHandler<T extends class_8710> { void receive(T payload, Context context); }

    public record Context(class_3222 player) {
        public MinecraftServer server() { return player.method_5682(); }

        public PacketSender responseSender() { return getSender(player); }
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    public static boolean hasReceiver(class_8710.class_9154<?> type) { return RECEIVERS.containsKey(type); }

    /**
     * Ignores the player and checks only the local client's receivers, where Fabric checks what
     * that player's client declared.
     */
    public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) { return ClientPlayNetworking.hasReceiver(type); }

    public static PacketSender getSender(class_3222 player) { return payload -> send(player, payload); }

    /**
     * Stays in this JVM: after a codec round trip the payload goes to the local client if it is
     * this player, else into SENT.
     */
    public static void send(class_3222 player, class_8710 payload) {
        class_8710 received = PayloadTypeRegistry.playS2C().transfer(payload);
        class_310 client = class_310.method_1551();
        if (client != null && client.field_1724 != null && client.field_1724.method_5667().equals(player.method_5667())) ClientPlayNetworking.receive(received);
        else SENT.computeIfAbsent(player.method_5667(), k -> new ArrayList<>()).add(received);
    }

    // A payload from the client of this player arrives at the server receiver of its id.
    @SuppressWarnings("unchecked")
    public static void receive(class_3222 player, class_8710 payload) {
        var handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479());
        if (handler != null) handler.receive(payload, new Context(player));
    }
}
