// Stand-in for Minecraft's ServerWorld (net.minecraft.server.world.ServerWorld): the server's world holding entities, players and time.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private static final Logger LOGGER = LoggerFactory.getLogger("ServerWorld");
    private final MinecraftServer server;
    private final class_26 states;
    private final Map<UUID, class_1297> byUuid = new LinkedHashMap<>();
    private final Map<Integer, class_1297> byId = new HashMap<>();
    private final List<class_3222> players = new ArrayList<>();
    private final Set<class_1923> forcedChunks = new HashSet<>();
    private long time;

    public class_3218(MinecraftServer server, class_26 states) {
        this.server = server;
        this.states = states;
        states.setWorld(this);
    }

    @Override
    public boolean method_8608() {
        return false;
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    public class_26 method_17983() {
        return states;
    }

    @Override
    public long method_8510() {
        return time;
    }

    /** Stand-in: advances the world time by one tick. */
    public void tickTime() {
        time++;
    }

    @Override
    public class_1297 method_8469(int id) {
        return byId.get(id);
    }

    public class_1297 method_66347(UUID uuid) {
        return byUuid.get(uuid);
    }

    /** A copy of the loaded entities, so callers may add or remove while iterating. */
    public Iterable<class_1297> method_27909() {
        return List.copyOf(byUuid.values());
    }

    @Override
    public List<class_3222> method_18456() {
        return List.copyOf(players);
    }

    @Override
    public boolean method_8649(class_1297 entity) {
        return addEntity(entity);
    }

    // The mixin target: EntityPersistenceMixin injects at its RETURN.
    private boolean addEntity(class_1297 entity) {
        if (entity.method_31481()) {
            LOGGER.warn("Tried to add entity {} but it was marked as removed already", entity);
            return false;
        }
        if (byUuid.containsKey(entity.method_5667())) {
            LOGGER.warn("UUID of added entity already exists: {}", entity);
            return false;
        }
        byUuid.put(entity.method_5667(), entity);
        byId.put(entity.method_5628(), entity);
        if (entity instanceof class_3222 player) {
            players.add(player);
        }
        return true;
    }

    /** Stand-in: takes the entity out of this world (what discarding does). */
    public void remove(class_1297 entity) {
        if (byUuid.get(entity.method_5667()) == entity) {
            byUuid.remove(entity.method_5667());
        }
        byId.remove(entity.method_5628(), entity);
        players.remove(entity);
    }

    /**
     * Only records the chunk in a set, where Minecraft also adds a chunk ticket that keeps it
     * loaded.
     */
    public boolean method_17988(int chunkX, int chunkZ, boolean forced) {
        class_1923 chunk = new class_1923(chunkX, chunkZ);
        return forced ? forcedChunks.add(chunk) : forcedChunks.remove(chunk);
    }
}
