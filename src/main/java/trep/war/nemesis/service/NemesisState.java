/*
 * Holds every nemesis record in one saved-data object, keyed by nemesis UUID. get always looks the
 * object up in the storage of the server's method_30002 world, whatever world is passed, so every
 * dimension shares one instance. Mutating methods replace map entries and call method_80 so that
 * the change is written when the server saves. Loading and saving go through the codec in TYPE,
 * which hands the compound conversion to NemesisDataPersistence.
 */
package trep.war.nemesis.service;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_10741;
import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_26;
import net.minecraft.class_3218;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

import trep.war.nemesis.data.NemesisRecord;
import trep.war.nemesis.persistence.NemesisDataPersistence;

public final class NemesisState extends class_18 {
    /**
     * Holds one record per nemesis id; a record for an id that is already stored replaces the old
     * one.
     */
    private final Map<UUID, NemesisRecord> nemeses = new HashMap<>();
    private final NemesisDataPersistence persistence = new NemesisDataPersistence();
    
    /**
     * Registers the save id "me_war_nemesis", a factory for an empty state and a codec that
     * converts between a compound and the state through fromNbt and writeNbt, using the registry
     * lookup from the context.
     */
    private static final class_10741<NemesisState> TYPE = new class_10741<>(
        "me_war_nemesis",
        context -> new NemesisState(),
        context -> Codec.lazyInitialized(() ->
            class_2487.field_25128.xmap(
                nbt -> fromNbt(nbt, context.method_67417().method_30349()),
                state -> state.writeNbt(new class_2487(), context.method_67417().method_30349())
            )
        ),
        class_4284.field_45077
    );
    
    private NemesisState() {}
    
    public static NemesisState get(class_3218 world) {
        // This lookup ignores which world was passed, so both get methods return the same
        // instance.
        class_26 manager = world.method_8503().method_30002().method_17983();
        return manager.method_17924(TYPE);
    }
    
    public static NemesisState get(MinecraftServer server) {
        return get(server.method_30002());
    }
    
    public void addNemesis(NemesisRecord record) {
        // A duplicate id overwrites the earlier record, and the state is marked dirty in either
        // case.
        nemeses.put(record.nemesisId(), record);
        this.method_80(); // Mark dirty
    }
    
    public void removeNemesis(UUID nemesisId) {
        // The state is marked dirty only when a record was actually removed.
        if (nemeses.remove(nemesisId) != null) {
            this.method_80(); // Mark dirty
        }
    }
    
    public List<NemesisRecord> getNemesesForPlayer(UUID playerUuid) {
        // Scans all records on each call; Stream.toList returns an unmodifiable list, whose size
        // NemesisManager checks against its roster limit.
        return nemeses.values().stream()
            .filter(record -> record.killedPlayerUuid().equals(playerUuid))
            .toList();
    }
    
    public Optional<NemesisRecord> getNemesis(UUID nemesisId) {
        return Optional.ofNullable(nemeses.get(nemesisId));
    }
    
    public boolean isNemesisAlive(UUID nemesisId) {
        // Returns false for unknown ids as well as for records that are not alive.
        return nemeses.containsKey(nemesisId) && nemeses.get(nemesisId).isAlive();
    }
    
    public void updateNemesisStatus(UUID nemesisId, boolean alive) {
        NemesisRecord existing = nemeses.get(nemesisId);
        if (existing != null) {
            // The record is replaced by the new instance from withAliveStatus; unknown ids are
            // ignored and do not mark the state dirty.
            nemeses.put(nemesisId, existing.withAliveStatus(alive));
            this.method_80();
        }
    }
    
    public void updateNemesisReward(UUID nemesisId, int coins) {
        NemesisRecord existing = nemeses.get(nemesisId);
        if (existing != null) {
            // The record is replaced by the one from withRewardCoins; unknown ids change nothing.
            nemeses.put(nemesisId, existing.withRewardCoins(coins));
            this.method_80();
        }
    }
    
    public Collection<NemesisRecord> getAllNemeses() {
        // Returns a copy, so callers can add or remove nemeses while they iterate it.
        return new ArrayList<>(nemeses.values());
    }
    
    public static NemesisState create(class_7225.class_7874 registryLookup) {
        return new NemesisState();
    }
    
    public static NemesisState fromNbt(class_2487 nbt, class_7225.class_7874 registryLookup) {
        // A loaded state is not marked dirty, since its contents match what was read.
        NemesisState state = new NemesisState();
        Map<UUID, NemesisRecord> loadedNemeses = state.persistence.fromNbt(nbt, registryLookup);
        state.nemeses.putAll(loadedNemeses);
        
        return state;
    }
    
    public class_2487 writeNbt(class_2487 nbt, class_7225.class_7874 registryLookup) {
        return persistence.writeNbt(nemeses, nbt, registryLookup);
    }
}
