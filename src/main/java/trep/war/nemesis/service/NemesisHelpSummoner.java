package trep.war.nemesis.service;

import java.lang.reflect.Method;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

import trep.war.MiddleEarthWar;
import trep.war.hiring.net.HiringNetworking;

/**
 * Handles the "Help" action in nemesis interactions.
 * Respects the invade cooldown.
 */
public final class NemesisHelpSummoner {
    /**
     * Tags have the form "invade_cd_until:<milliseconds>", compared against
     * System.currentTimeMillis().
     */
    private static final String COOLDOWN_PREFIX = "invade_cd_until:";

    /**
     * Attempts to summon help for a player during a nemesis encounter.
     * Respects the normal invade cooldown mechanics.
     * 
     * @param player The player requesting help
     * @return true if help was summoned successfully, false if on cooldown or failed
     */
    public static boolean summonPlayerUnits(class_3222 player) {
        // A player on cooldown gets the remaining-time message and nothing is summoned.
        if (isOnCooldown(player)) {
            return false;
        }

        // processInvade is found by name and by its (player, String) signature. If either is
        // renamed or changed, every call ends in the catch and returns false.
        try {
            // Use reflection to access the processInvade method from HiringNetworking
            Method method = HiringNetworking.class.getDeclaredMethod("processInvade",
                    class_3222.class,
                    String.class);
            method.setAccessible(true);

            // Call processInvade method
            method.invoke(null, player, "");

            MiddleEarthWar.LOGGER.info("Summoned help units for player {} during nemesis encounter",
                    player.method_5477().getString());

            // true means the call returned without throwing. It does not confirm that any units
            // appeared.
            return true;

        } catch (Exception e) {
            MiddleEarthWar.LOGGER.error("Failed to summon help units for player {}",
                    player.method_5477().getString(), e);
            return false;
        }
    }

    /**
     * Checks if the player is currently on cooldown for invade summons.
     */
    private static boolean isOnCooldown(class_3222 player) {
        long now = System.currentTimeMillis();

        // The first tag with the prefix decides. An expired value means no cooldown.
        for (String tag : player.method_5752()) {
            if (tag.startsWith(COOLDOWN_PREFIX)) {
                try {
                    long until = Long.parseLong(tag.substring(COOLDOWN_PREFIX.length()));
                    if (until <= now) {
                        return false;
                    }
                    // Remaining time is rounded down to whole seconds with a minimum of 1.
                    // Example: 2500 ms left shows "2s", and 300 ms shows "1s".
                    long remSec = Math.max(1, (until - now) / 1000L);
                    player.method_7353(class_2561.method_43470("Invade on cooldown: " + remSec + "s"), true);
                    return true;
                } catch (NumberFormatException e) {
                    // A value that is not a number is treated as no cooldown.
                    return false;
                }
            }
        }
        return false;
    }
}
