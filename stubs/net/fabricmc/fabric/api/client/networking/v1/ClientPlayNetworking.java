// Stand-in for Fabric API's ClientPlayNetworking (net.fabricmc.fabric.api.client.networking.v1): client receivers and C2S sending.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ClientPlayNetworking {
    private static final Logger LOGGER = LoggerFactory.getLogger("ClientPlayNetworking");
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        if (!PayloadTypeRegistry.playS2C().contains(type.id())) {
            throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \"" + type.id() + "\" for play S2C");
        }
        if (RECEIVERS.containsKey(type.id())) {
            return false;
        }
        RECEIVERS.put(type.id(), handler);
        return true;
    }

    // Encodes the payload with its C2S codec, decodes it and hands it to the server's receiver (integrated server, first player).
    public static void send(class_8710 payload) {
        class_8710 decoded = PayloadTypeRegistry.playC2S().roundTrip(payload);
        MinecraftServer server = class_310.method_1551().method_1576();
        // The server receiver runs at once on the calling thread, and get(0) throws when no player
        // is online; Fabric instead sends the packet over the client's connection.
        class_3222 player = server.method_3760().method_14571().get(0);
        ServerPlayNetworking.deliver(server, player, decoded);
    }

    // Stand-in: a decoded S2C payload arriving from the server.
    @SuppressWarnings("unchecked")
    public static void deliver(class_8710 payload) {
        PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479().id());
        if (handler == null) {
            LOGGER.warn("No client receiver for payload {}", payload.method_56479().id());
            return;
        }
        class_310 client = class_310.method_1551();
        handler.receive(payload, new Context(client, client.field_1724));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_310 client, class_746 player) {
    }
}
