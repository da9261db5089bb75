package trep.war.nemesis.handler;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_3222;

import trep.war.MiddleEarthWar;
import trep.war.nemesis.service.NemesisAmbushManager;
import trep.war.nemesis.service.NemesisManager;

/**
 * Handles player death events for nemesis system
 */
public final class PlayerDeathHandler {

    /**
     * The ambush timer is reset on every path: in the early return when no attacker is found, and
     * in the finally block otherwise.
     */
    public static void onPlayerDeath(class_3222 player, class_1282 damageSource) {
        var attacker = extractAttacker(damageSource);
        if (attacker == null) {
            NemesisAmbushManager.resetPlayerTimer(player);
            return; // No attacker, so no nemesis to create
        }

        // Failures are logged and swallowed so they never escape into the death event, and the
        // finally block still runs.
        try {
            NemesisManager.createNemesis(attacker, player);
        } catch (Exception e) {
            MiddleEarthWar.LOGGER.error("Failed to create nemesis from killer {} for player {}",
                attacker.method_5667(), player.method_5667(), e);
        } finally {
            // Always reset the player's ambush timer after death (whether nemesis created or not)
            NemesisAmbushManager.resetPlayerTimer(player);
        }
    }


    /**
     * Prefers method_5529 and falls back to method_5526; returns null only when both are null.
     */
    private static class_1297 extractAttacker(class_1282 damageSource) {
        if (damageSource.method_5529() != null) {
            return damageSource.method_5529();
        } else if (damageSource.method_5526() != null) {
            return damageSource.method_5526();
        }
        return null;
    }
}
