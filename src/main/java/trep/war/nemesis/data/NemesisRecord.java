/*
 * Holds one nemesis as an immutable value: its id, entity type, the player it killed, entity data,
 * equipment, world, faction, rank, title and name metadata, an alive flag and a coin reward. New
 * records come from create; saved ones are rebuilt field for field by fromSaved. Changes go
 * through withAliveStatus and withRewardCoins, which return a new record and leave the old one as
 * it was. Entity data passes through method_10553 both on the way in and on the way out.
 */
package trep.war.nemesis.data;

import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2487;

/**
 * Immutable record representing a single Nemesis entity
 */
public final class NemesisRecord {
    private final UUID nemesisId;
    private final String entityTypeId;
    private final UUID killedPlayerUuid;
    private final String playerName;
    private final class_2487 entityData;
    private final Map<class_1304, class_1799> equipment;
    private final long deathTimestamp;
    private final String worldKey;
    private final boolean isAlive;
    // Optional metadata fields
    private final String factionId;
    private final String originalRank;
    private final String upgradedRank;
    private final String titleId;
    private final String nemesisName;
    private final int rewardCoins; // coin reward amount (0 = not assigned yet)

    /**
     * Private, so every instance comes from the two factories or the two with-methods. entityData
     * must be non-null, because method_10553 is called on it here.
     */
    private NemesisRecord(UUID nemesisId, String entityTypeId, UUID killedPlayerUuid, String playerName,
                         class_2487 entityData, Map<class_1304, class_1799> equipment,
                         long deathTimestamp, String worldKey, boolean isAlive,
                         String factionId, String originalRank, String upgradedRank, String titleId, String nemesisName,
                         int rewardCoins) {
        this.nemesisId = nemesisId;
        this.entityTypeId = entityTypeId;
        this.killedPlayerUuid = killedPlayerUuid;
        this.playerName = playerName;
    // Store a defensive copy of the NBT so external mutations can't change persisted data
    this.entityData = entityData.method_10553();
        // Map.copyOf throws NullPointerException for a null map, key or value, so an empty slot
        // must be left out of the map rather than mapped to null.
        this.equipment = Map.copyOf(equipment); // Immutable copy
        this.deathTimestamp = deathTimestamp;
        this.worldKey = worldKey;
        this.isAlive = isAlive;
        this.factionId = factionId;
        this.originalRank = originalRank;
        this.upgradedRank = upgradedRank;
        this.titleId = titleId;
        this.nemesisName = nemesisName;
        this.rewardCoins = rewardCoins;
    }

    /**
     * Factory method for creating new nemesis records
     */
    public static NemesisRecord create(UUID nemesisId, String entityTypeId, UUID killedPlayerUuid, String playerName,
                                     class_2487 entityData, Map<class_1304, class_1799> equipment,
                                     String worldKey, String factionId, String originalRank, String upgradedRank, String titleId, String nemesisName) {
        // A new record is stamped with the current time, marked alive and given reward 0.
        // NemesisSystem's death handler reads a reward of 0 as not yet assigned.
        return new NemesisRecord(nemesisId, entityTypeId, killedPlayerUuid, playerName, entityData,
                               equipment, System.currentTimeMillis(), worldKey, true,
                               factionId, originalRank, upgradedRank, titleId, nemesisName, 0);
    }

    /**
     * Factory method for loading from persisted data
     */
    public static NemesisRecord fromSaved(UUID nemesisId, String entityTypeId, UUID killedPlayerUuid, String playerName,
                                        class_2487 entityData, Map<class_1304, class_1799> equipment,
                                        long deathTimestamp, String worldKey, boolean isAlive,
                                        String factionId, String originalRank, String upgradedRank, String titleId, String nemesisName,
                                        int rewardCoins) {
        // Passes the stored values through unchanged, including isAlive and rewardCoins, with no
        // validation, so a saved reward of 0 is again treated as unassigned.
        return new NemesisRecord(nemesisId, entityTypeId, killedPlayerUuid, playerName,
                               entityData, equipment, deathTimestamp, worldKey, isAlive,
                               factionId, originalRank, upgradedRank, titleId, nemesisName, rewardCoins);
    }

    /**
     * Create a copy with updated alive status
     */
    public NemesisRecord withAliveStatus(boolean alive) {
        // Every other field carries over, deathTimestamp included. entityData is run through
        // method_10553 again by the constructor, so each derived record holds its own instance.
        return new NemesisRecord(nemesisId, entityTypeId, killedPlayerUuid, playerName, entityData,
                               equipment, deathTimestamp, worldKey, alive,
                               factionId, originalRank, upgradedRank, titleId, nemesisName, rewardCoins);
    }

    /**
     * No range check is made. A value of 0 or less counts as unassigned, and the nemesis death
     * handler would then replace it with a fresh reward of 1 to 3 coins.
     */
    public NemesisRecord withRewardCoins(int coins) {
        return new NemesisRecord(nemesisId, entityTypeId, killedPlayerUuid, playerName, entityData,
                               equipment, deathTimestamp, worldKey, isAlive,
                               factionId, originalRank, upgradedRank, titleId, nemesisName, coins);
    }

    // Getters
    public UUID nemesisId() { return nemesisId; }
    public String entityTypeId() { return entityTypeId; }
    public UUID killedPlayerUuid() { return killedPlayerUuid; }
    public String playerName() { return playerName; }
    // Return a copy to avoid exposing internal mutable state
    public class_2487 entityData() { return entityData.method_10553(); }
    /**
     * Returned directly. The map came from Map.copyOf, so a caller's put or remove throws
     * UnsupportedOperationException rather than altering the record.
     */
    public Map<class_1304, class_1799> equipment() { return equipment; }
    public long deathTimestamp() { return deathTimestamp; }
    public String worldKey() { return worldKey; }
    /**
     * create sets this to true. NemesisSystem passes false to updateNemesisStatus when a tagged
     * nemesis dies.
     */
    public boolean isAlive() { return isAlive; }
    public String factionId() { return factionId; }
    public String originalRank() { return originalRank; }
    public String upgradedRank() { return upgradedRank; }
    public String titleId() { return titleId; }
    public String nemesisName() { return nemesisName; }
    public int rewardCoins() { return rewardCoins; }
}
