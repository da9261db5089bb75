package trep.war.nemesis.service;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.sevenstars.middleearth.entity.npcs.NpcEntity;

import trep.war.MiddleEarthWar;
import trep.war.nemesis.data.NemesisRecord;

/**
 * Manages nemesis lifecycle: creation, capture, validation, and destruction.
 * Handles the transformation of killers into persistent nemesis entities.
 */
public final class NemesisManager {
    /**
     * Registry id "middle-earth:npc". Only entities of exactly this type can become nemeses.
     */
    private static final class_2960 HUMANOID_NPC_ENTITY_TYPE = class_2960.method_60655("middle-earth", "npc");
    /**
     * The limit counts every record for the player, dead ones included, until cleanup removes
     * them.
     */
    private static final int MAX_NEMESES_PER_PLAYER = 9;
    /**
     * 7 days in milliseconds is 604,800,000.
     */
    private static final long NEMESIS_CLEANUP_AGE_MS = 7L * 24 * 60 * 60 * 1000; // 7 days

    /**
     * Creates a new nemesis from a killed player.
     * Captures the killer entity data and creates a persistent record.
     */
    public static void createNemesis(class_1297 killer, class_3222 victim) {
        // Only create nemesis if the killer is a valid MiddleEarth NpcEntity
        if (!isValidNemesisCandidate(killer)) {
            return;
        }

        class_3218 world = victim.method_51469();
        // The state is shared by all worlds, so the roster limit spans every dimension.
        NemesisState nemesisState = NemesisState.get(world);

        // Check if player has reached the nemesis roster limit
        int currentNemesisCount = nemesisState.getNemesesForPlayer(victim.method_5667()).size();
        // Using >= lets the ninth nemesis be created and refuses the tenth.
        if (currentNemesisCount >= MAX_NEMESES_PER_PLAYER) {
            MiddleEarthWar.LOGGER.info("Did not create nemesis for player {}: roster is full ({}/{})",
                victim.method_5667(), currentNemesisCount, MAX_NEMESES_PER_PLAYER);
            return;
        }

        // Extract faction from killer entity
        String factionId = NemesisUpgrader.extractFactionId(killer);
        // Faction and rank are read from the killer before the upgrade. The record is then
        // captured and stored before the entity is discarded, so the saved data reflects the
        // upgraded entity.
        String originalRank = NemesisUpgrader.extractRank(killer);

        // Generate nemesis name using titles and factions
        String fullName = NemesisNaming.generateFullName(factionId, world.method_8503());

        // Upgrade killer to persistent nemesis
        class_1297 upgradedKiller = NemesisUpgrader.upgradeToNemesis(killer, fullName);

        // Capture killer entity data
        NemesisRecord record = captureNemesisData(upgradedKiller, victim, factionId, originalRank, fullName);

        // Store in persistent state
        nemesisState.addNemesis(record);

        // Remove entity from world (it's now in storage)
        removeEntityFromWorld(killer);

        MiddleEarthWar.LOGGER.info("Created nemesis {} for player {} ({})",
            record.nemesisId(), victim.method_5477().getString(), victim.method_5667());
    }

    /**
     * Validates a nemesis exists in the world and updates alive status.
     */
    public static void validateNemesis(UUID nemesisId, class_3218 world) {
        NemesisState nemesisState = NemesisState.get(world);

        // Dead and unknown nemeses are skipped. This only moves a nemesis from alive to dead,
        // never back.
        if (!nemesisState.isNemesisAlive(nemesisId)) {
            return;
        }

        boolean exists = NemesisTracker.validateNemesisExists(world, nemesisId);
        if (!exists) {
            nemesisState.updateNemesisStatus(nemesisId, false);
            MiddleEarthWar.LOGGER.info("Nemesis {} marked as dead", nemesisId);
        }
    }

    /**
     * Performs maintenance cleanup on nemesis data.
     * Removes old dead nemeses and checks alive status.
     */
    public static void performCleanup(class_3218 world) {
        NemesisState nemesisState = NemesisState.get(world);

        // Update alive status for all nemeses
        NemesisTracker.checkNemesisAliveStatus(world.method_8503(), nemesisState);

        // Remove old dead nemeses
        NemesisTracker.cleanupDeadNemeses(nemesisState, NEMESIS_CLEANUP_AGE_MS);
    }

    // ===== PRIVATE HELPER METHODS =====

    private static boolean isValidNemesisCandidate(class_1297 entity) {
        if (!(entity instanceof NpcEntity npc)) {
            return false;
        }
        
        // Check if it's a MiddleEarth NPC (has NPC type identifier)
        if (npc.getNpcTypeIdentifier() == null) {
            return false;
        }
        
        // Only humanoid NPCs are valid nemesis candidates.
        return HUMANOID_NPC_ENTITY_TYPE.equals(class_1299.method_5890(entity.method_5864()));
    }

    private static NemesisRecord captureNemesisData(class_1297 killer,
                                                   class_3222 victim, String factionId,
                                                   String originalRank, String fullName) {
        // Extract nemesis ID from killer
        UUID nemesisId = killer.method_5667();
        
        // Capture entity data
        String entityTypeId = String.valueOf(class_1299.method_5890(killer.method_5864()));
        // Dimension id of the killer's world, such as "minecraft:overworld".
        String worldKey = killer.method_37908().method_27983().method_29177().toString();
        class_2487 entityData = EntityDataIo.write(killer);
        
        // Capture equipment
        Map<class_1304, class_1799> equipment = captureEquipment(killer);
        
        // Determine upgraded rank (next tier or same if max)
        String upgradedRank = calculateUpgradedRank(originalRank);
        
        // Parse full name into title and name parts
        String[] nameParts = parseFullName(fullName);
        
        return NemesisRecord.create(
            nemesisId, entityTypeId, victim.method_5667(), victim.method_5477().getString(),
            entityData, equipment, worldKey, factionId, originalRank, upgradedRank,
            nameParts[0], nameParts[1] // title, name
        );
    }

    private static Map<class_1304, class_1799> captureEquipment(class_1297 entity) {
        Map<class_1304, class_1799> equipment = new HashMap<>();
        
        if (entity instanceof class_1309 living) {
            for (class_1304 slot : class_1304.values()) {
                class_1799 stack = living.method_6118(slot);
                if (!stack.method_7960()) {
                    // Each stack is copied, so later changes to the entity's gear don't reach the
                    // record. Empty slots are left out, and a non-living entity gives an empty
                    // map.
                    equipment.put(slot, stack.method_7972());
                }
            }
        }
        
        return equipment;
    }

    private static void removeEntityFromWorld(class_1297 entity) {
        // Discard the entity; its data is kept in the nemesis record
        entity.method_31472();
        MiddleEarthWar.LOGGER.info("Removed nemesis entity {} from world", entity.method_5667());
    }

    private static String calculateUpgradedRank(String currentRank) {
        // Simple rank progression
        return switch (currentRank.toUpperCase()) {
            case "CIVILIAN" -> "MILITIA";
            case "MILITIA" -> "SOLDIER";
            case "SOLDIER" -> "KNIGHT";
            case "KNIGHT" -> "VETERAN";
            case "VETERAN" -> "LEADER";
            case "LEADER" -> "LEADER"; // Max rank
            default -> "MILITIA";
        };
    }

    private static String[] parseFullName(String fullName) {
        // Split "title + name" into [title, name]
        if (fullName.contains(" ")) {
            // The limit of 2 keeps later spaces in the name, so "the_fiery Old Grond" gives
            // ["the_fiery", "Old Grond"]. A leading space gives an empty title.
            String[] parts = fullName.split(" ", 2);
            return new String[]{parts[0], parts[1]};
        }
        // If no title, assume it's just the name
        return new String[]{"", fullName};
    }
}
