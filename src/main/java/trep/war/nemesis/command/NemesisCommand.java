/*
 * Registers the "nemesis" command tree. Its three subcommands are bounties, open to any player,
 * which sends the caller's nemesis records to a bounty screen, and list and summon, which need
 * permission level 2. Summon accepts either a full UUID or the short "<first 8 UUID
 * chars>_<entity>" form that the suggestions and the list output print. It resolves that to a
 * record in NemesisState, refuses dead records, then builds an entity of the stored type. It
 * restores the saved data, equipment, tags and name, moves the entity to a free block near the
 * player and adds it to the world. Each failing step logs and returns false, and executeSummon
 * turns that into an error message and a result of 0.
 */
package trep.war.nemesis.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_7157;
import net.minecraft.class_7923;

import trep.war.MiddleEarthWar;
import trep.war.nemesis.api.NemesisQuery;
import trep.war.nemesis.data.NemesisRecord;
import trep.war.nemesis.net.NemesisBountyNetworking;
import trep.war.nemesis.service.EntityDataIo;
import trep.war.nemesis.service.NemesisState;

public final class NemesisCommand {
    
    /**
     * Shared by the argument declaration in register and by StringArgumentType.getString in
     * executeSummon, so both must use the same name.
     */
    private static final String NEMESIS_ID_ARG = "nemesis_id";
    
    public static void register(CommandDispatcher<class_2168> dispatcher, 
                               class_7157 registryAccess, 
                               class_2170.class_5364 environment) {
        
        // Create suggestion provider for nemesis IDs
        SuggestionProvider<class_2168> NEMESIS_SUGGESTIONS = (context, builder) -> {
            // Getting the player throws CommandSyntaxException when the source is not a player;
            // the catch below then leaves the builder empty.
            try {
                class_3222 player = context.getSource().method_9207();
                List<NemesisRecord> nemeses = NemesisQuery.getAliveNemesesForPlayer(player);
                
                for (NemesisRecord nemesis : nemeses) {
                    // Suggest short name format: <8 character id>_<entity>
                    String shortId = nemesis.nemesisId().toString().substring(0, 8);
                    // For a UUID starting "1f0c2a9e" and type "minecraft:cave_spider" this
                    // suggests "1f0c2a9e_cavespider". Stripping underscores from the entity part
                    // leaves a single underscore, right after the ID part.
                    String entityType = extractEntityName(nemesis.entityTypeId());
                    builder.suggest(shortId + "_" + entityType);
                }
            } catch (CommandSyntaxException e) {
                // Ignore - player not available
            }
            
            // Completes with whatever was added, which is nothing when the player lookup failed or
            // no alive nemeses exist.
            return builder.buildFuture();
        };
        
    // Only bounties has no requires check. "summon" alone has no executes, so the dispatcher
    // rejects it until the nemesis_id argument is given.
    dispatcher.register(class_2170.method_9247("nemesis")
        // Public command for any player: /nemesis bounties
        .then(class_2170.method_9247("bounties")
            .executes(NemesisCommand::executeBounties))
        // Everything below requires OP (level 2)
        .then(class_2170.method_9247("list")
            .requires(source -> source.method_9259(2))
            .executes(NemesisCommand::executeList))
        .then(class_2170.method_9247("summon")
            .requires(source -> source.method_9259(2))
            .then(class_2170.method_9244(NEMESIS_ID_ARG, StringArgumentType.string())
                .suggests(NEMESIS_SUGGESTIONS)
                .executes(NemesisCommand::executeSummon))));
    }
    
    /**
     * Returns 1 on success and 0 on failure. The success message passes true, while the failure
     * and error paths go to the caller only through method_9213.
     */
    private static int executeSummon(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        class_3222 player = source.method_9207();
        String nemesisIdStr = StringArgumentType.getString(context, NEMESIS_ID_ARG);
        
        try {
            // summonNemesis reports ordinary failures as false; anything it throws is caught here
            // and logged with its stack trace.
            boolean success = summonNemesis(nemesisIdStr, player);
            
            if (success) {
                source.method_9226(() -> class_2561.method_43470("Summoned nemesis: " + nemesisIdStr).method_27692(class_124.field_1060), true);
                return 1;
            } else {
                source.method_9213(class_2561.method_43470("Failed to summon nemesis: " + nemesisIdStr).method_27692(class_124.field_1061));
                return 0;
            }
        } catch (Exception e) {
            MiddleEarthWar.LOGGER.error("Error summoning nemesis {}", nemesisIdStr, e);
            source.method_9213(class_2561.method_43470("Error summoning nemesis: " + e.getMessage()).method_27692(class_124.field_1061));
            return 0;
        }
    }
    
    /**
     * Lists only alive nemeses. An empty list gives a message and a result of 0, so callers can
     * tell the two cases apart.
     */
    private static int executeList(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        class_3222 player = source.method_9207();
        
        List<NemesisRecord> nemeses = NemesisQuery.getAliveNemesesForPlayer(player);
        
        if (nemeses.isEmpty()) {
            source.method_9226(() -> class_2561.method_43470("No nemeses found").method_27692(class_124.field_1054), false);
            return 0;
        }
        
        source.method_9226(() -> class_2561.method_43470("Your Nemeses:").method_27692(class_124.field_1065), false);
        
        for (NemesisRecord nemesis : nemeses) {
            // Same short form as the suggestions, so a printed entry can be passed straight to
            // summon.
            String shortId = nemesis.nemesisId().toString().substring(0, 8);
            String entityType = extractEntityName(nemesis.entityTypeId());
            source.method_9226(() -> class_2561.method_43470("- " + shortId + "_" + entityType + " (killed you in " + nemesis.worldKey() + ")")
                .method_27692(class_124.field_1068), false);
        }
        
        return 1;
    }
    
    /**
     * Uses getPlayerNemeses rather than the alive-only query used by list. It returns 1 and opens
     * the screen even when the list is empty.
     */
    private static int executeBounties(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        class_3222 player = source.method_9207();

        List<NemesisRecord> nemeses = NemesisQuery.getPlayerNemeses(player);
        // Open the bounty screen regardless of nemeses list
        NemesisBountyNetworking.sendOpenBountyScreen(player, nemeses);
        return 1;
    }
    
    /**
     * "minecraft:zombie_villager" gives "zombievillager", and "a:b:c" gives "b". Text without a
     * colon, or with nothing after it such as "mod:", comes back unchanged, underscores included.
     */
    private static String extractEntityName(String entityTypeId) {
        if (entityTypeId.contains(":")) {
            String[] parts = entityTypeId.split(":");
            if (parts.length > 1) {
                return parts[1].replace("_", "");
            }
        }
        return entityTypeId;
    }
    
    /**
     * The ID lookup and the record fetch both use the NemesisState obtained from the summoner's
     * current world.
     */
    private static boolean summonNemesis(String nemesisIdInput, class_3222 summoner) {
        class_3218 world = summoner.method_51469();
        NemesisState nemesisState = NemesisState.get(world);
        
        // Parse full or partial ID input
        UUID nemesisId = parseNemesisId(nemesisIdInput, nemesisState, summoner);
        // Null covers both a malformed full UUID and a short ID with no matching prefix.
        if (nemesisId == null) {
            return false;
        }
        
        Optional<NemesisRecord> nemesisRecord = nemesisState.getNemesis(nemesisId);
        if (nemesisRecord.isEmpty()) {
            MiddleEarthWar.LOGGER.warn("Nemesis {} not found", nemesisId);
            return false;
        }
        
        // The prefix search does not filter on isAlive, so a short ID can resolve to a dead
        // record; this check refuses it.
        if (!nemesisRecord.get().isAlive()) {
            MiddleEarthWar.LOGGER.warn("Cannot summon dead nemesis {}", nemesisId);
            return false;
        }
        
        return spawnNemesisEntity(nemesisRecord.get(), summoner);
    }
    
    /**
     * Any underscore sends the text before the first underscore to the prefix search, so
     * "1f0c2a9e_zombie" searches for "1f0c2a9e". Input without an underscore must be a full UUID;
     * otherwise UUID.fromString throws the IllegalArgumentException caught below.
     */
    private static UUID parseNemesisId(String input, NemesisState nemesisState, class_3222 player) {
        try {
            // Check if input is in format <8 character id>_<entity>
            if (input.contains("_")) {
                String[] parts = input.split("_");
                String idPart = parts[0]; // The first part is the ID
                return findNemesisByPartialId(idPart, nemesisState, player);
            } else {
                // Try to parse as full UUID
                return UUID.fromString(input);
            }
        } catch (IllegalArgumentException e) {
            MiddleEarthWar.LOGGER.warn("Invalid nemesis ID format: {}", input);
            return null;
        }
    }
    
    /**
     * Returns the first of the player's records, in list order, whose full UUID string starts with
     * the prefix. A prefix shorter than 8 characters can match several records, and only the first
     * is used.
     */
    private static UUID findNemesisByPartialId(String partialId, NemesisState nemesisState, class_3222 player) {
        List<NemesisRecord> playerNemeses = nemesisState.getNemesesForPlayer(player.method_5667());
        
        for (NemesisRecord nemesis : playerNemeses) {
            String fullId = nemesis.nemesisId().toString();
            if (fullId.startsWith(partialId)) {
                return nemesis.nemesisId();
            }
        }
        
        return null; // Not found
    }
    
    /**
     * Returns false at the first failure: an unparsable type ID, an unregistered type, no entity
     * from either creation path, or a refused or throwing spawn.
     */
    private static boolean spawnNemesisEntity(NemesisRecord record, class_3222 summoner) {
        class_2960 entityTypeId = class_2960.method_12829(record.entityTypeId());
        if (entityTypeId == null) {
            MiddleEarthWar.LOGGER.warn("Invalid entity type ID: {}", record.entityTypeId());
            return false;
        }
        
        class_1299<?> entityType = class_7923.field_41177.method_63535(entityTypeId);
        if (entityType == null) {
            MiddleEarthWar.LOGGER.warn("Entity type not found: {}", entityTypeId);
            return false;
        }
        
        // Spawn in the summoner's world
        class_3218 world = summoner.method_51469();
        
        // Create the entity directly
        class_1297 entity = null;
        
        try {
            // The direct creation comes first. The method_5888 path at a searched position is
            // tried when it returns null or throws.
            entity = entityType.method_5883(world, class_3730.field_16462);
            if (entity == null) {
                MiddleEarthWar.LOGGER.warn("Failed to create entity of type {} in dimension {}", entityTypeId, world.method_27983().method_29177());
                
                // Fall back to spawning at a safe position
                class_2338 spawnPos = findSafeSpawnPosition(world, summoner.method_24515());
                entity = entityType.method_5888(world, null, spawnPos, class_3730.field_16462, false, false);
            }
        } catch (Exception e) {
            MiddleEarthWar.LOGGER.warn("Exception creating entity {} in dimension {}: {}", entityTypeId, world.method_27983().method_29177(), e.getMessage());
            
            // Try fallback spawn method
            try {
                class_2338 spawnPos = findSafeSpawnPosition(world, summoner.method_24515());
                entity = entityType.method_5888(world, null, spawnPos, class_3730.field_16462, false, false);
            } catch (Exception fallbackException) {
                MiddleEarthWar.LOGGER.error("Failed to create entity even with fallback method: {}", fallbackException.getMessage());
                return false;
            }
        }
        
        // Reached with null only when the fallback itself returned null without throwing.
        if (entity == null) {
            MiddleEarthWar.LOGGER.error("All entity creation methods failed for type {} in dimension {}", entityTypeId, world.method_27983().method_29177());
            return false;
        }
        
        // Restore entity data
        restoreEntityData(entity, record);
        
        // Position near player
        positionEntityNearPlayer(entity, summoner);
        
        // Spawn the entity with comprehensive error handling
        boolean spawned = false;
        try {
            // Positioning runs after the data restore, so the entity is added at the placement set
            // there whatever the restored data held.
            spawned = world.method_8649(entity);
            if (spawned) {
                MiddleEarthWar.LOGGER.info("Successfully summoned nemesis {} in dimension {} for player {}", 
                    record.nemesisId(), world.method_27983().method_29177(), summoner.method_5477().getString());
            } else {
                 MiddleEarthWar.LOGGER.warn("Failed to spawn nemesis {} in dimension {} - spawn returned false", 
                     record.nemesisId(), world.method_27983().method_29177());
            }
        } catch (Exception e) {
            MiddleEarthWar.LOGGER.error("Exception during nemesis spawning in dimension {}: {}", 
                world.method_27983().method_29177(), e.getMessage(), e);
            spawned = false;
        }
        
        return spawned;
    }
    
    /**
     * Sets the nemesis UUID both before and after EntityDataIo.read, ignoring any Throwable from
     * either call. The entity therefore ends with the record's ID whatever the read applied.
     */
    private static void restoreEntityData(class_1297 entity, NemesisRecord record) {
        // Apply the nemesis UUID before and after loading the saved data
        try { entity.method_5826(record.nemesisId()); } catch (Throwable ignored) {}
        EntityDataIo.read(entity, record.entityData());
        try { entity.method_5826(record.nemesisId()); } catch (Throwable ignored) {}
        
        // Restore equipment only for living entities
        if (entity instanceof class_1309 livingEntity) {
            // Entities that are not class_1309 get the data, tags and name but no equipment.
            restoreEquipment(livingEntity, record.equipment());
        }
        
        // Mark as nemesis-related
        entity.method_5780("nemesis:origin");
        // With killer UUID u the tag is "nemesis:killer_of:" followed by u's string form. For a
        // player named Steve the name set below reads "Steve's Nemesis".
        entity.method_5780("nemesis:killer_of:" + record.killedPlayerUuid());
        
        // Set custom name to reflect nemesis status
        entity.method_5665(class_2561.method_43470(record.playerName() + "'s Nemesis"));
        // Passed true here, while the tooltip preview passes false to hide the same name.
        entity.method_5880(true);
    }
    
    private static void restoreEquipment(class_1309 entity, Map<class_1304, class_1799> equipment) {
        for (Map.Entry<class_1304, class_1799> entry : equipment.entrySet()) {
            entity.method_5673(entry.getKey(), entry.getValue().method_7972());
        }
    }
    
    /**
     * Centres the entity on the chosen block (+0.5 on x and z) at the block's bottom, with pitch
     * 0. Yaw is the player's plus 180, so a player at yaw 90 gives 270.
     */
    private static void positionEntityNearPlayer(class_1297 entity, class_3222 player) {
        class_2338 playerPos = player.method_24515();
        class_2338 spawnPos = findSafeSpawnPosition(player.method_51469(), playerPos);
        
        // Set position
        entity.method_5808(
            spawnPos.method_10263() + 0.5,
            spawnPos.method_10264(),
            spawnPos.method_10260() + 0.5,
            player.method_36454() + 180, // Face opposite direction initially
            0
        );
    }
    
    /**
     * Returns the first free spot in offset order. If none of the 13 columns has one, it falls
     * back to the block above the center without any check.
     */
    private static class_2338 findSafeSpawnPosition(class_3218 world, class_2338 center) {
        // Try positions in a small radius around the player
        int[][] offsets = {
            {0, 0},    // Same column as the center
            {1, 0},    // Adjacent positions
            {-1, 0}, {0, 1}, {0, -1},
            {1, 1}, {1, -1}, {-1, 1}, {-1, -1},
            {2, 0}, {-2, 0}, {0, 2}, {0, -2}  // Slightly farther positions
        };
        
        // Offsets are tried in array order: the center column, then the four direct neighbours,
        // the diagonals, and finally two blocks out on each axis.
        for (int[] offset : offsets) {
            class_2338 pos = center.method_10069(offset[0], 0, offset[1]);
            
            // Check for safe spawning conditions
            for (int y = 2; y >= -2; y--) {
                class_2338 checkPos = pos.method_10086(y);
                class_2338 below = checkPos.method_10074();
                
                // Ensure solid ground below and two blocks of air for entity
                if (world.method_8320(below).method_26212(world, below) &&
                    world.method_8320(checkPos).method_26215() &&
                    world.method_8320(checkPos.method_10084()).method_26215()) {
                    // Passing needs the block below to satisfy method_26212 and both this block
                    // and the one above to satisfy method_26215, giving room two blocks tall.
                    return checkPos;
                }
            }
        }
        
        // Fallback to one block above the center
        return center.method_10084();
    }
}
