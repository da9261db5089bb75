package trep.war.nemesis.service;

import net.minecraft.class_2960;

/**
 * Helper for determining faction disposition (good vs evil).
 * 
 * In Lord of the Rings:
 * - Evil factions are aggressive and hostile
 * - Good factions are peaceful and defensive
 */
public final class FactionDispositionHelper {

    /**
     * Check if a faction is evil (aggressive) or good (peaceful).
     * 
     * @param factionId the faction ID to check
     * @return true if the faction is evil/aggressive, false if good/peaceful
     */
    public static boolean isEvilFaction(String factionId) {
        // A missing or empty faction is treated as evil, the same as an unknown one.
        if (factionId == null || factionId.isEmpty()) {
            return true; // Default to evil if unknown
        }

        // Ids that fail to parse come back null and are also treated as evil.
        class_2960 id = class_2960.method_12829(factionId);
        if (id == null) {
            return true; // Default to evil if invalid ID
        }

        // Only the lowercased path is matched, so the namespace is ignored. Any faction not listed
        // below counts as evil, so a new good faction must be added here.
        String path = id.method_12832().toLowerCase();

        // Evil factions: aggressive and hostile
        // Good factions: peaceful and defensive
        return switch (path) {
            // Evil factions
            case "mordor", "isengard", "misty_mountains_goblins", "bandit" -> true;

            // Good factions
            case "gondor", "rohan", "dale", "longbeards", "lothlorien", "shire" -> false;

            // fallback default
            default -> true;
        };
    }
}
