package trep.war.nemesis.service;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import trep.war.MiddleEarthWar;
import trep.war.nemesis.net.NemesisNetworking;

/**
 * Manages nemesis interaction state for players.
 * Handles the two-phase interaction process:
 * 1. Camera phase - the player's camera is held on the nemesis
 * 2. Action phase - players choose to attack or summon help
 */
public final class NemesisInteractionState {
    /**
     * tick counts down once per call, so the choice screen opens on the 40th call after
     * startInteraction.
     */
    private static final int INTERACTION_DURATION_TICKS = 40; // 2 seconds
    /**
     * Keyed by player UUID, so each player has at most one interaction. An entry stays after the
     * countdown ends, until a choice is handled.
     */
    private static final Map<UUID, InteractionData> activeInteractions = new HashMap<>();

    /**
     * Starts nemesis interaction with a player.
     */
    public static void startInteraction(class_3222 player, class_1297 nemesis) {
        UUID playerId = player.method_5667();
        // This raised point is sent to the client as the camera target and is also kept in the
        // interaction data.
        class_243 nemesisPos = nemesis.method_19538().method_1031(0, 1, 0); // One block above the entity position
        String factionId = extractFactionFromNemesis(nemesis);

        InteractionData data = new InteractionData(
            nemesis.method_5667(),
            nemesisPos,
            INTERACTION_DURATION_TICKS,
            factionId
        );

        // Replaces any interaction this player already had, which restarts the countdown.
        activeInteractions.put(playerId, data);

        // Send network packet to start camera lock
        NemesisNetworking.sendStartInteraction(player, nemesisPos);

        MiddleEarthWar.LOGGER.info("Started nemesis interaction for player {} with nemesis {} at position {}",
            player.method_5477().getString(), nemesis.method_5667(), nemesisPos);
    }

    /**
     * Updates interaction state each server tick.
     */
    public static void tick(class_3222 player) {
        UUID playerId = player.method_5667();
        InteractionData data = activeInteractions.get(playerId);

        if (data == null) {
            return; // No active interaction
        }

        // Decrement tick counter
        data.ticksRemaining--;

        // Check if camera phase is complete
        if (data.ticksRemaining == 0) {
            // Testing for equality rather than <= opens the screen exactly once. The counter keeps
            // going negative while the player decides.
            finishCameraPhase(player);
        }
    }

    /**
     * Checks if player is currently in nemesis interaction.
     */
    public static boolean isInInteraction(class_3222 player) {
        return activeInteractions.containsKey(player.method_5667());
    }

    /**
     * Checks nemesis passive state each tick.
     * If the player is not in an interaction, any passive nemesis
     * within 50 blocks of the player turns aggressive.
     */
    public static void checkNemesisPassiveState(class_3222 player) {
        // If in interaction, let interaction logic handle it.
        if (isInInteraction(player)) {
            // Returning here keeps the nemesis passive through both the camera phase and the
            // choice phase.
            return;
        }

        class_3218 world = player.method_51469();

        // Scan all world entities for passive nemeses
        for (class_1297 entity : world.method_27909()) {
            // Every entity in the player's world is scanned on each call. Any passive nemesis in
            // range turns aggressive, not only the one this player met.
            if (entity.method_5752().contains("nemesis:passive")) {
                // Check if player is still close (< 50 blocks)
                double distance = entity.method_19538().method_1022(player.method_19538());
                if (distance < 50) {
                    NemesisAmbushManager.makeNemesisAggressive(entity);
                    MiddleEarthWar.LOGGER.info("Nemesis {} turned aggressive - player not in interaction",
                        entity.method_5667());
                }
            }
        }
    }

    /**
     * Handles player attack choice.
     */
    public static void handleAttackChoice(class_3222 player) {
        UUID playerId = player.method_5667();
        InteractionData data = activeInteractions.get(playerId);

        if (data == null) {
            return;
        }

        // Get nemesis entity
        class_1297 nemesis = player.method_51469().method_66347(data.nemesisId);
        // The nemesis may be unloaded or gone. The interaction still ends either way.
        if (nemesis != null) {
            // Convert nemesis to aggressive state
            NemesisAmbushManager.makeNemesisAggressive(nemesis);
        }

        // End interaction
        endInteraction(player);

        MiddleEarthWar.LOGGER.info("Player {} chose to attack nemesis",
            player.method_5477().getString());
    }

    /**
     * Handles player summon help choice.
     */
    public static void handleSummonHelpChoice(class_3222 player) {
        UUID playerId = player.method_5667();
        InteractionData data = activeInteractions.get(playerId);

        if (data == null) {
            return;
        }

        // Summon player units
        boolean summoned = NemesisHelpSummoner.summonPlayerUnits(player);
        
        // The nemesis turns aggressive here only if units were actually summoned. Once the
        // interaction ends, checkNemesisPassiveState can still turn it aggressive if the player is
        // within 50 blocks.
        if (summoned) {
            // Make nemesis aggressive
            class_1297 nemesis = player.method_51469().method_66347(data.nemesisId);
            if (nemesis != null) {
                NemesisAmbushManager.makeNemesisAggressive(nemesis);
            }
        }
        
        // The interaction ends whether or not units were summoned
        endInteraction(player);

        MiddleEarthWar.LOGGER.info("Player {} chose to summon help",
            player.method_5477().getString());
    }

    // Private helper methods

    private static void finishCameraPhase(class_3222 player) {
        UUID playerId = player.method_5667();
        InteractionData data = activeInteractions.get(playerId);

        // Null only if the interaction was removed first, because tick calls this only while an
        // entry exists.
        String factionId = (data != null) ? data.factionId : "unknown";

        // Send packet to show interaction screen
        NemesisNetworking.sendShowInteractionScreen(player, factionId);

        // Interaction stays active until player makes a choice
    }

    private static void endInteraction(class_3222 player) {
        // Removing an absent entry does nothing, so the client is told to end even when there is
        // no state.
        activeInteractions.remove(player.method_5667());
        NemesisNetworking.sendEndInteraction(player);
    }

    private static String extractFactionFromNemesis(class_1297 nemesis) {
        // Extract faction from entity tags
        for (String tag : nemesis.method_5752()) {
            if (tag.startsWith("faction:")) {
                // 8 is the length of "faction:", so "faction:abc" yields "abc". The first matching
                // tag found wins.
                return tag.substring(8);
            }
        }
        return "unknown";
    }

    // Internal data class

    private static class InteractionData {
        final UUID nemesisId;
        final class_243 lookAtPos;
        final String factionId;
        int ticksRemaining;

        InteractionData(UUID nemesisId, class_243 lookAtPos, int ticksRemaining, String factionId) {
            this.nemesisId = nemesisId;
            this.lookAtPos = lookAtPos;
            this.ticksRemaining = ticksRemaining;
            this.factionId = factionId;
        }
    }
}
