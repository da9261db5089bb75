package trep.war.nemesis.service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_7923;

import trep.war.MiddleEarthWar;
import trep.war.nemesis.api.NemesisQuery;
import trep.war.nemesis.data.NemesisRecord;
import trep.war.nemesis.data.NemesisTitle;

/**
 * Handles the 5-minute server ambush system for nemesis confrontations.
 * Triggers after 5 minutes since join or last ambush,
 * 33% chance to actually spawn a nemesis.
 * Only spawns nemeses that are currently unloaded or not near any players.
 * Nemesis spawn 3 blocks behind player relative to their look direction.
 */
public final class NemesisAmbushManager {

    /**
     * Constants for ambush timing and probability
     */
    private static final int AMBUSH_INTERVAL_TICKS = 6000; // 5 minutes
    /**
     * Rolled once each time the interval elapses. A failed roll still restarts the timer, so
     * successes average one per about 18,180 ticks (6000 / 0.33), roughly 15 minutes.
     */
    private static final double AMBUSH_CHANCE = 0.33; // 33% chance per interval

    /**
     * Player join times for timer tracking
     */
    private static final Map<UUID, Long> playerJoinTimes = new HashMap<>();

    /**
     * Player last ambush times to ensure proper timing
     */
    private static final Map<UUID, Long> playerLastAmbushTimes = new HashMap<>();

    /**
     * With no recorded join, both times default to the current tick, so elapsed is always 0.
     * Nothing fires until onPlayerJoin or resetPlayerTimer has stored a time.
     */
    public static void checkAmbushTrigger(class_3222 player) {
        UUID playerId = player.method_5667();
        long currentTick = player.method_51469().method_8510();
        long joinTime = playerJoinTimes.getOrDefault(playerId, currentTick);
        long lastAmbushTime = playerLastAmbushTimes.getOrDefault(playerId, joinTime);

        // Calculate ticks since joining or last ambush
        long ticksSinceLastAmbush = currentTick - lastAmbushTime;

        // Convert ticks to minutes for clear logging (20 ticks = 1 second, 1200 ticks =
        // 1 minute)
        double secondsSinceAmbush = ticksSinceLastAmbush / 20.0;
        // Example: 6000 ticks give 300 seconds, which is 5.0 minutes.
        double minutesSinceAmbush = secondsSinceAmbush / 60.0;
        double requiredMinutes = 5.0; // Always 5 minutes

        // Log progress every minute for debugging
        if (ticksSinceLastAmbush % 1200 == 0 || ticksSinceLastAmbush >= AMBUSH_INTERVAL_TICKS) {
            // Logs at 0 and at each whole minute (1200, 2400, ... ticks), then on every call once
            // the interval has been reached.
            MiddleEarthWar.LOGGER.info(
                    "SERVER AMBUSH CHECK: Player {} - Minutes since last: {}, Required: {}, Ticks: {} >= {}",
                    player.method_5477().getString(),
                    minutesSinceAmbush,
                    requiredMinutes,
                    ticksSinceLastAmbush,
                    AMBUSH_INTERVAL_TICKS);
        }

        // The timer resets before the roll. A failed roll, or an ambush that finds no nemesis,
        // still uses up the whole interval.
        if (ticksSinceLastAmbush >= AMBUSH_INTERVAL_TICKS) {
            // Reset the timer
            playerLastAmbushTimes.put(playerId, currentTick);

            // Roll the dice for actual spawn
            if (player.method_59922().method_43058() < AMBUSH_CHANCE) {
                MiddleEarthWar.LOGGER.info("TRIGGERING SERVER AMBUSH for player {} (5-minute interval: {} minutes elapsed)",
                        player.method_5477().getString(), minutesSinceAmbush);
                triggerNemesisAmbush(player);
            } else {
                MiddleEarthWar.LOGGER.info(
                        "AMBUSH TIMER REACHED for player {} but chance failed (33%) - {} minutes elapsed",
                        player.method_5477().getString(), minutesSinceAmbush);
            }
        }
    }

    /**
     * Restarts the interval from now. The join time is left as it is.
     */
    public static void resetPlayerTimer(class_3222 player) {
        UUID playerId = player.method_5667();
        long currentTick = player.method_51469().method_8510();
        playerLastAmbushTimes.put(playerId, currentTick); // Reset the timer
        MiddleEarthWar.LOGGER.info("Reset ambush timer for player {} at tick {}",
                player.method_5477().getString(), currentTick);
    }

    /**
     * Both maps start at the join tick, so the first roll comes 6000 ticks after joining.
     */
    public static void onPlayerJoin(class_3222 player) {
        UUID playerId = player.method_5667();
        long currentTick = player.method_51469().method_8510();
        playerJoinTimes.put(playerId, currentTick);
        playerLastAmbushTimes.put(playerId, currentTick); // Start timer from join
        MiddleEarthWar.LOGGER.info("Player {} joined - ambush timer started at tick {} (5-minute interval)",
                player.method_5477().getString(), currentTick);
    }

    /**
     * Called when a player leaves to clean up their data
     */
    public static void onPlayerLeave(UUID playerId) {
        // After removal, the player has no timer until onPlayerJoin runs again (see the default in
        // checkAmbushTrigger).
        playerJoinTimes.remove(playerId);
        playerLastAmbushTimes.remove(playerId);
        MiddleEarthWar.LOGGER.info("Removed timers for player {}", playerId);
    }

    /**
     * Gets time until next possible ambush for a player (for debugging)
     */
    public static long getTimeUntilNextAmbush(class_3222 player) {
        UUID playerId = player.method_5667();
        long currentTick = player.method_51469().method_8510();
        // A player with no record reports the full 6000 ticks.
        long lastAmbushTime = playerLastAmbushTimes.getOrDefault(playerId, currentTick);
        long ticksSinceLastAmbush = currentTick - lastAmbushTime;
        // Clamped at 0 once overdue. Example: 4500 ticks elapsed leaves 1500.
        return Math.max(0, AMBUSH_INTERVAL_TICKS - ticksSinceLastAmbush);
    }

    /**
     * Triggers an ambush by spawning a nemesis behind the player
     * Only spawns nemeses that are unloaded or not within 50 blocks of any player
     */
    private static void triggerNemesisAmbush(class_3222 player) {
        // Get all alive nemeses for this player
        List<NemesisRecord> aliveNemeses = NemesisQuery.getAliveNemesesForPlayer(player);

        if (aliveNemeses.isEmpty()) {
            return; // No nemeses to spawn
        }

        // Filter nemeses to only include those that are unloaded or not near players
        List<NemesisRecord> availableForAmbush = filterUnloadedNemeses(aliveNemeses, player);

        // Only nemeses that are unloaded, or loaded but more than 50 blocks from every player, can
        // ambush.
        if (availableForAmbush.isEmpty()) {
            MiddleEarthWar.LOGGER.debug("No nemeses available for ambush - all are currently loaded or near players");
            return;
        }

        // Choose a random available nemesis
        NemesisRecord chosenNemesis = availableForAmbush.get(player.method_59922().method_43048(availableForAmbush.size()));

        // Spawn the nemesis behind the player (3 blocks behind relative to their look
        // direction)
        class_1297 spawnedNemesis = spawnNemesisBehindPlayer(chosenNemesis, player);

        // Null means creation or spawning failed. The interaction starts only for an entity that
        // was actually added to the world.
        if (spawnedNemesis != null) {
            // Start the interaction
            startNemesisInteraction(player, spawnedNemesis);
            MiddleEarthWar.LOGGER.info("Nemesis {} ambushed player {}",
                    chosenNemesis.nemesisId(), player.method_5477().getString());
        }
    }

    /**
     * Spawns a nemesis 3 blocks behind the player relative to their look
     * direction
     */
    private static class_1297 spawnNemesisBehindPlayer(NemesisRecord record, class_3222 player) {
        // Get the entity type from the stored ID
        class_2960 typeId = class_2960.method_12829(record.entityTypeId());
        if (typeId == null) {
            MiddleEarthWar.LOGGER.warn("Invalid entity type ID for nemesis spawning: {}", record.entityTypeId());
            return null;
        }

        class_1299<?> entityType = class_7923.field_41177.method_63535(typeId);
        if (entityType == null) {
            MiddleEarthWar.LOGGER.warn("Entity type not found in registry: {}", typeId);
            return null;
        }

        // Create the entity using the proper world-aware method
        class_3218 world = player.method_51469();
        class_1297 entity = null;

        // Creation is tried with method_5883 first. If that returns null or throws, method_5888 is
        // tried at the block behind the player. Any position set here is replaced by the placement
        // below.
        try {
            // Attempt to create entity using the server world
            entity = entityType.method_5883(world, class_3730.field_16462);

            if (entity == null) {
                MiddleEarthWar.LOGGER.warn("Failed to create entity of type {} in dimension {}",
                        typeId, world.method_27983().method_29177());

                // Fallback: try the alternate entity creation method
                class_2338 spawnPos = calculateBehindPlayerPosition(player);
                entity = entityType.method_5888(world, null, spawnPos, class_3730.field_16462, false, false);
            }
        } catch (Exception e) {
            MiddleEarthWar.LOGGER.warn("Exception creating entity {} in dimension {}: {}",
                    typeId, world.method_27983().method_29177(), e.getMessage());

            // Final fallback attempt
            try {
                class_2338 spawnPos = calculateBehindPlayerPosition(player);
                entity = entityType.method_5888(world, null, spawnPos, class_3730.field_16462, false, false);
            } catch (Exception fallbackException) {
                MiddleEarthWar.LOGGER.error("Failed to create entity even with fallback method: {}",
                        fallbackException.getMessage());
                return null;
            }
        }

        // Reached when the fallback also returned null without throwing.
        if (entity == null) {
            MiddleEarthWar.LOGGER.error("All entity creation methods failed for type {} in dimension {}",
                    typeId, world.method_27983().method_29177());
            return null;
        }

        // Determine the display name to use for this entity
        String displayName;
        // An empty titleId gives the bare name. Otherwise the result is prefix, a space and the
        // name: prefix "Bold" and name "Grish" give "Bold Grish".
        if (record.titleId().isEmpty()) {
            displayName = record.nemesisName();
        } else {
            NemesisTitle title = NemesisNaming.loadTitle(record.titleId(), player.method_5682());
            String prefix = title.prefix();
            // A blank prefix falls back to the formatted title id, so a titled nemesis still shows
            // its title.
            if (prefix == null || prefix.isEmpty()) {
                prefix = NemesisNaming.formatTitleIdForDisplay(record.titleId());
            }
            displayName = prefix + " " + record.nemesisName();
        }

        // A copy of this nemesis that is still loaded (allowed when it is far from all players) is
        // removed first, so only one entity with this id is kept.
        class_1297 existingEntity = world.method_66347(record.nemesisId());
        if (existingEntity != null) {
            MiddleEarthWar.LOGGER.info("Removing existing nemesis entity {} before respawning", record.nemesisId());
            existingEntity.method_31472();
        }

        // Calculate position behind player (3 blocks behind their look direction)
        // Use the player's current position and look direction at spawn time
        class_243 currentPlayerPos = player.method_19538();
        float currentPlayerYaw = player.method_36454();

        // Calculate direction the player is looking
        double radians = Math.toRadians(currentPlayerYaw); // sin/cos below already point behind
        double distance = 3.0;

        // Calculate position behind the player based on their current facing direction
        // and position
        double spawnX = currentPlayerPos.field_1352 + (Math.sin(radians) * distance);
        // Yaw is in degrees. Yaw 0 puts the spawn at (x, z − 3) and yaw 90 at (x + 3, z), always 3
        // blocks from the player horizontally.
        double spawnZ = currentPlayerPos.field_1350 - (Math.cos(radians) * distance);
        double spawnY = currentPlayerPos.field_1351; // Use exact player Y position

        MiddleEarthWar.LOGGER.info(
                "SERVER SPAWN CALCULATION: Player {} at CURRENT position ({}, {}, {}) yaw {}, nemesis will spawn at ({}, {}, {})",
                player.method_5477().getString(), currentPlayerPos.field_1352, currentPlayerPos.field_1351,
                currentPlayerPos.field_1350, currentPlayerYaw, spawnX, spawnY, spawnZ);

        // Restore the nemesis data (but delay aggression until player attacks)
        // Nemesis faces same direction as player, always horizontal
        entity.method_5808(spawnX, spawnY, spawnZ, currentPlayerYaw, 0.0F);

        // Saved entity data is applied after the first placement, so the placement is repeated
        // below to keep the computed spot.
        restoreNemesisData(entity, record, displayName);
        // This runs after the restore, so the passive tag and disabled AI are not overwritten by
        // the saved data.
        makeNemesisPassive(entity);

        // Ensure the entity position is still correct before spawning
        entity.method_5808(spawnX, spawnY, spawnZ, currentPlayerYaw, 0.0F);

        // Spawn the entity in the world with error handling
        boolean spawned = false;
        try {
            // A false result leaves the entity out of the world, and null is returned.
            spawned = world.method_8649(entity);
            if (spawned) {
                // Verify the entity wasn't moved during spawning
                entity.method_5808(spawnX, spawnY, spawnZ, currentPlayerYaw, 0.0F);

                MiddleEarthWar.LOGGER.info(
                        "SERVER SPAWNED nemesis {} at FINAL position ({}, {}, {}), player NOW at ({}, {}, {}) - Distance: {}",
                        record.nemesisId(),
                        entity.method_23317(), entity.method_23318(), entity.method_23321(),
                        player.method_23317(), player.method_23318(), player.method_23321(),
                        Math.sqrt(player.method_5858(entity)));
            } else {
                MiddleEarthWar.LOGGER.warn("Failed to spawn nemesis {} - spawn returned false at location ({}, {}, {})",
                        record.nemesisId(), spawnX, spawnY, spawnZ);
            }
        } catch (Exception e) {
            MiddleEarthWar.LOGGER.error("Exception during nemesis spawning at ({}, {}, {}): {}",
                    spawnX, spawnY, spawnZ, e.getMessage(), e);
            spawned = false;
        }

        // Post-spawn verification
        if (spawned && entity != null) {
            // For logging only; this lookup does not affect the return value.
            class_1297 verifyEntity = world.method_66347(entity.method_5667());
            MiddleEarthWar.LOGGER.info(
                    "Post-spawn verification: Entity {} exists in world: {} - Position: ({}, {}, {}) - Visible: {}",
                    entity.method_5667(),
                    verifyEntity != null,
                    verifyEntity != null ? verifyEntity.method_23317() : "N/A",
                    verifyEntity != null ? verifyEntity.method_23318() : "N/A",
                    verifyEntity != null ? verifyEntity.method_23321() : "N/A",
                    verifyEntity != null ? verifyEntity.method_5807() : "N/A");
        }

        return spawned ? entity : null;
    }

    /**
     * Calculates the fallback position directly behind the player based on their
     * current direction
     */
    private static class_2338 calculateBehindPlayerPosition(class_3222 player) {
        class_243 playerPos = player.method_19538();
        float yaw = player.method_36454();

        // Convert yaw to radians and calculate direction behind the player
        double radians = Math.toRadians(yaw); // sin/cos below already point behind
        double distance = 3.0;

        // Calculate position behind the player
        double x = playerPos.field_1352 + (Math.sin(radians) * distance);
        double z = playerPos.field_1350 - (Math.cos(radians) * distance);

        // Only the creation fallback uses this block position. The final spot comes from the
        // double coordinates computed in spawnNemesisBehindPlayer.
        return class_2338.method_49637(x, playerPos.field_1351, z);
    }

    /**
     * Restores all nemesis data to the spawned entity
     */
    private static void restoreNemesisData(class_1297 entity, NemesisRecord record, String nemesisName) {
        // Apply saved entity data
        EntityDataIo.read(entity, record.entityData());

        // Restore equipment if it's a living entity
        if (entity instanceof class_1309 living) {
            // Equipment is applied only to living entities. Other types get only the saved data,
            // tags and name.
            for (Map.Entry<class_1304, class_1799> equipEntry : record.equipment().entrySet()) {
                living.method_5673(equipEntry.getKey(), equipEntry.getValue().method_7972());
            }
        }

        // Add nemesis tags
        entity.method_5780("nemesis:origin");
        entity.method_5780("nemesis:ambush");

        // Restore faction tag
        entity.method_5780("faction:" + record.factionId());

        // Set custom name using the resolved display name
        entity.method_5665(class_2561.method_43470(nemesisName));

        entity.method_5880(true);
    }

    /**
     * Makes the nemesis passive so they only fight back when attacked
     */
    private static void makeNemesisPassive(class_1297 entity) {
        // Add passive tag to prevent automatic aggression
        entity.method_5780("nemesis:passive");

        // Entities that are not mobs get only the tag; there is no AI to disable.
        if (entity instanceof class_1308 mob) {
            mob.method_5977(true); // Disable AI until player attacks
        }
    }

    /**
     * Removes the passive state from the nemesis and re-enables its AI
     */
    public static void makeNemesisAggressive(class_1297 entity) {
        // Remove passive tag
        entity.method_5738("nemesis:passive");

        // Re-enable AI
        if (entity instanceof class_1308 mob) {
            // Reverses both parts of makeNemesisPassive: the tag and the AI flag.
            mob.method_5977(false);
        }
    }

    /**
     * Filters nemeses to only include those that are unloaded or not within 50
     * blocks of any player
     */
    private static List<NemesisRecord> filterUnloadedNemeses(List<NemesisRecord> nemeses,
            class_3222 requestingPlayer) {
        // Only players in the requesting player's world are considered in the distance check.
        class_3218 world = requestingPlayer.method_51469();

        return nemeses.stream()
                .filter(nemesis -> !isNemesisLoadedOrNearPlayers(nemesis, world))
                .toList();
    }

    /**
     * Checks if a nemesis entity is currently loaded and within 50 blocks of any
     * player
     */
    private static boolean isNemesisLoadedOrNearPlayers(NemesisRecord nemesis,
            class_3218 world) {
        // Try to get the nemesis entity by UUID
        class_1297 nemesisEntity = world.method_66347(nemesis.nemesisId());

        // An entity that is not loaded is eligible, because nothing of it is in the world to
        // duplicate.
        if (nemesisEntity == null) {
            // Entity doesn't exist or isn't loaded - this is what we want for ambush
            return false;
        }

        // Entity is loaded, check if it's within 50 blocks of any player
        class_243 nemesisPos = nemesisEntity.method_19538();

        for (class_3222 player : world.method_18456()) {
            class_243 playerPos = player.method_19538();
            double distance = playerPos.method_1022(nemesisPos);

            // Straight-line distance with an inclusive limit, so exactly 50 blocks still blocks
            // the ambush.
            if (distance <= 50.0) {
                // Nemesis is within 50 blocks of a player - don't spawn for ambush
                MiddleEarthWar.LOGGER.debug("Nemesis {} is within 50 blocks of player {}",
                        nemesis.nemesisId(), player.method_5477().getString());
                return true;
            }
        }

        // Entity exists but is far from all players - safe to spawn ambush if needed
        return false;
    }

    /**
     * Starts an interaction between player and nemesis
     */
    private static void startNemesisInteraction(class_3222 player, class_1297 nemesis) {
        // This will be handled by the interaction state manager
        NemesisInteractionState.startInteraction(player, nemesis);
    }
}
