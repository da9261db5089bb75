package trep.war.nemesis.api;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_3218;
import net.minecraft.class_3222;

import trep.war.nemesis.data.NemesisRecord;
import trep.war.nemesis.service.NemesisState;

/**
 * Public API for querying Nemesis data.
 */
public final class NemesisQuery {

    private NemesisQuery() {
        // Utility class, no instantiation
    }

    /**
     * Gets all nemesis records related to a specific player.
     *
     * @param player the player to query nemeses for
     * @return list of all NemesisRecords where this player appears
     */
    public static List<NemesisRecord> getPlayerNemeses(class_3222 player) {
        // State comes from the world obtained from the player, so results follow that world.
        NemesisState state = NemesisState.get(player.method_51469());
        return state.getNemesesForPlayer(player.method_5667());
    }

    /**
     * Gets all alive nemesis records for a player.
     *
     * @param player the player to query
     * @return list of this player's NemesisRecords whose nemesis is alive
     */
    public static List<NemesisRecord> getAliveNemesesForPlayer(class_3222 player) {
        // The result is an unmodifiable list, possibly empty.
        return getPlayerNemeses(player).stream()
                .filter(NemesisRecord::isAlive)
                .toList();
    }

    /**
     * Gets a nemesis record by its ID.
     *
     * @param nemesisId the unique identifier of the nemesis
     * @param world the server world
     * @return Optional containing the nemesis if found
     */
    public static Optional<NemesisRecord> getNemesis(UUID nemesisId, class_3218 world) {
        NemesisState state = NemesisState.get(world);
        return state.getNemesis(nemesisId);
    }

    /**
     * Checks if a player has a specific nemesis.
     *
     * @param player the player to check
     * @param nemesisId the nemesis ID to look for
     * @return true if this player is the victim of this nemesis
     */
    public static boolean hasNemesis(class_3222 player, UUID nemesisId) {
        NemesisState state = NemesisState.get(player.method_51469());
        // True only when the record exists and names this player as the one killed. An unknown id
        // gives false.
        return state.getNemesis(nemesisId)
                .map(record -> record.killedPlayerUuid().equals(player.method_5667()))
                .orElse(false);
    }
}
