/*
 * Converts a map of nemesis records, keyed by nemesis UUID, to and from a list stored under the
 * "nemeses" key of an NBT compound. fromNbt rebuilds each record through NemesisRecord.fromSaved,
 * and writeNbt writes the same keys back, so a key renamed on one side must be renamed on the
 * other. Equipment passes through the two private helpers, which encode item stacks per slot name
 * with ops built from the registry lookup the caller supplies.
 */
package trep.war.nemesis.persistence;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_4844;
import net.minecraft.class_6903;
import net.minecraft.class_7225;

import trep.war.nemesis.data.NemesisRecord;

/**
 * Handles saving and loading nemesis data to/from NBT
 */
public final class NemesisDataPersistence {

    /**
     * Returns a new mutable map, so a caller may add to it even when nothing was stored.
     */
    public Map<UUID, NemesisRecord> fromNbt(class_2487 nbt, class_7225.class_7874 registryLookup) {
        Map<UUID, NemesisRecord> nemeses = new HashMap<>();

        if (!nbt.method_10545("nemeses")) {
            return nemeses;
        }

        class_2499 nemesisList = nbt.method_68569("nemeses");
        for (int i = 0; i < nemesisList.size(); i++) {
            // Entries that cannot be read as a compound come back as null here, so a damaged list
            // element is dropped rather than aborting the whole load.
            class_2487 nemesisNbt = nemesisList.method_10602(i).orElse(null);
            if (nemesisNbt == null) {
                continue; // Skip entries that are not compounds
            }

            // Load basic data
            UUID nemesisId = nemesisNbt.method_67491("nemesis_id", class_4844.field_40825).orElse(null);
            UUID killedPlayerUuid = nemesisNbt.method_67491("killed_player", class_4844.field_40825).orElse(null);

            // Both UUIDs are required: the nemesis id is the map key and the killed player links
            // the record to a player, so a record missing either one is discarded.
            if (nemesisId == null || killedPlayerUuid == null) {
                continue; // Skip invalid records
            }

            // Missing optional fields fall back to fixed defaults, e.g. an entry saved without
            // "upgraded_rank" loads as "MILITIA" and one without "death_timestamp" loads as 0.
            String entityTypeId = nemesisNbt.method_68564("entity_type", "middle-earth:npc");
            String playerName = nemesisNbt.method_68564("player_name", "Unknown");
            long deathTimestamp = nemesisNbt.method_68080("death_timestamp", 0);
            String worldKey = nemesisNbt.method_68564("world_key", "minecraft:overworld");
            boolean isAlive = nemesisNbt.method_68566("is_alive", false);
            String factionId = nemesisNbt.method_68564("faction_id", "unknown");
            String originalRank = nemesisNbt.method_68564("original_rank", "CIVILIAN");
            String upgradedRank = nemesisNbt.method_68564("upgraded_rank", "MILITIA");

            // Load raw entity data
            class_2487 entityData = nemesisNbt.method_68568("entity_data");

            // Load equipment
            Map<class_1304, class_1799> equipment = loadEquipment(nemesisNbt, registryLookup);

            // Load naming data
            String titleId = nemesisNbt.method_68564("title_id", "");
            String nemesisName = nemesisNbt.method_68564("nemesis_name", "Nameless");
            int rewardCoins = nemesisNbt.method_68083("reward_coins", 0);

            // Create the record
            NemesisRecord record = NemesisRecord.fromSaved(
                    nemesisId, entityTypeId, killedPlayerUuid, playerName, entityData, equipment,
                    deathTimestamp, worldKey, isAlive, factionId, originalRank, upgradedRank,
                    titleId, nemesisName, rewardCoins);

            // If two entries share a nemesis id, the later one in the list replaces the earlier.
            nemeses.put(nemesisId, record);
        }

        return nemeses;
    }

    /**
     * Writes into the compound passed in and returns that same compound, so the caller's tag is
     * changed in place.
     */
    public class_2487 writeNbt(Map<UUID, NemesisRecord> nemeses, class_2487 nbt,
            class_7225.class_7874 registryLookup) {
        // Save all nemeses
        class_2499 nemesisList = new class_2499();
        // The list order follows the map's iteration order and carries no meaning; fromNbt keys
        // records by id, not by position.
        for (NemesisRecord record : nemeses.values()) {
            class_2487 nemesisNbt = new class_2487();
            nemesisNbt.method_67494("nemesis_id", class_4844.field_40825, record.nemesisId());
            nemesisNbt.method_10582("entity_type", record.entityTypeId());
            nemesisNbt.method_67494("killed_player", class_4844.field_40825, record.killedPlayerUuid());
            nemesisNbt.method_10582("player_name", record.playerName());
            nemesisNbt.method_10544("death_timestamp", record.deathTimestamp());
            nemesisNbt.method_10582("world_key", record.worldKey());
            nemesisNbt.method_10556("is_alive", record.isAlive());
            nemesisNbt.method_10582("faction_id", record.factionId());
            nemesisNbt.method_10582("original_rank", record.originalRank());
            nemesisNbt.method_10582("upgraded_rank", record.upgradedRank());

            // Save naming data
            nemesisNbt.method_10582("title_id", record.titleId());
            nemesisNbt.method_10582("nemesis_name", record.nemesisName());
            nemesisNbt.method_10569("reward_coins", record.rewardCoins());

            // Save raw entity data
            nemesisNbt.method_10566("entity_data", record.entityData());

            // Save equipment
            saveEquipment(nemesisNbt, record.equipment(), registryLookup);

            nemesisList.add(nemesisNbt);
        }
        // The whole list is written in one step, so the stored set matches the map exactly, and
        // records removed from the map do not survive a save.
        nbt.method_10566("nemeses", nemesisList);

        return nbt;
    }

    private Map<class_1304, class_1799> loadEquipment(class_2487 nbt, class_7225.class_7874 registryLookup) {
        Map<class_1304, class_1799> equipment = new HashMap<>();

        if (!nbt.method_10545("equipment")) {
            return equipment;
        }

        class_2487 equipmentNbt = nbt.method_68568("equipment");
        class_6903<class_2520> registryOps = registryLookup.method_57093(class_2509.field_11560);

        // Every slot is probed by its name; slots with no stored stack resolve to the empty stack.
        for (class_1304 slot : class_1304.values()) {
            String slotName = slot.method_5923();
            class_1799 stack = equipmentNbt.method_67492(slotName, class_1799.field_24671, registryOps)
                    .orElse(class_1799.field_8037);
            // Only non-empty stacks go into the map, so equipment holds just occupied slots.
            if (!stack.method_7960()) {
                equipment.put(slot, stack);
            }
        }

        return equipment;
    }

    private void saveEquipment(class_2487 nbt, Map<class_1304, class_1799> equipment,
            class_7225.class_7874 registryLookup) {
        class_2487 equipmentNbt = new class_2487();
        class_6903<class_2520> registryOps = registryLookup.method_57093(class_2509.field_11560);

        // Each entry is keyed by its slot name, the same key loadEquipment looks up, which makes
        // the two helpers a matching pair.
        for (Map.Entry<class_1304, class_1799> entry : equipment.entrySet()) {
            String slotName = entry.getKey().method_5923();
            equipmentNbt.method_67493(slotName, class_1799.field_24671, registryOps, entry.getValue());
        }

        nbt.method_10566("equipment", equipmentNbt);
    }
}
