package trep.war.nemesis.service;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import trep.war.MiddleEarthWar;

/**
 * Handles nemesis tracking, world resolution, and alive status checking
 */
public final class NemesisTracker {

    /**
     * Validate that a nemesis entity still exists
     */
    public static boolean validateNemesisExists(class_3218 world, UUID nemesisId) {
        class_1297 entity = world.method_66347(nemesisId);
        // Both conditions are needed. An entity that is found but flagged by method_31481 counts
        // as gone, and so does a null lookup.
        return entity != null && !entity.method_31481();
    }

    /**
     * Check alive status of tracked nemeses; currently this only logs and marks nothing as dead
     */
    public static void checkNemesisAliveStatus(MinecraftServer server, NemesisState nemesisState) {
        // Only logs. No nemesis in nemesisState is changed or marked dead.
        MiddleEarthWar.LOGGER.debug("Checking nemesis alive status - conservative approach, only marking explicitly dead entities");
    }

    /**
     * Clean up old dead nemeses periodically
     */
    public static void cleanupDeadNemeses(NemesisState nemesisState, long maxAgeMs) {
        // Wall-clock milliseconds, so deathTimestamp must be in the same unit for the age test to
        // mean anything.
        long currentTime = System.currentTimeMillis();

        // Ids are collected into a list before any removal, so nemesisState is not modified while
        // it is being streamed. Removal needs an age strictly above maxAgeMs. For example, with
        // 600000 a nemesis that died 600000 ms ago stays.
        List<UUID> toRemove = nemesisState.getAllNemeses().stream()
            .filter(nemesis -> !nemesis.isAlive() &&
                   currentTime - nemesis.deathTimestamp() > maxAgeMs)
            .map(nemesis -> nemesis.nemesisId())
            .toList();

        for (UUID nemesisId : toRemove) {
            nemesisState.removeNemesis(nemesisId);
            MiddleEarthWar.LOGGER.info("Removed old dead nemesis {}", nemesisId);
        }
    }

    /**
     * Find a world by its registry key string
     */
    private static class_3218 findNemesisWorld(MinecraftServer server, String worldKey) {
        try {
            // Returns null for a key that cannot be parsed. In that case this method returns null
            // without logging.
            class_2960 worldId = class_2960.method_12829(worldKey);
            if (worldId == null) {
                return null;
            }

            class_5321<class_1937> registryKey =
                class_5321.method_29179(class_7924.field_41223, worldId);

            // Any exception while building the key or resolving the world is logged and turned
            // into null, so callers must handle null.
            return server.method_3847(registryKey);
        } catch (Exception e) {
            MiddleEarthWar.LOGGER.warn("Failed to find world for key: {}", worldKey, e);
            return null;
        }
    }

}
