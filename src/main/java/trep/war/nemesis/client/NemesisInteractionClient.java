package trep.war.nemesis.client;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;

import trep.war.nemesis.client.screen.NemesisInteractionScreen;

/**
 * Manages client-side interaction with nemesis encounters.
 * Handles camera controls and UI display.
 */
public final class NemesisInteractionClient {

    /**
     * All state is static, so only one interaction runs at a time. A new start overwrites the
     * target and restarts the timer.
     */
    private static boolean isInInteraction = false;
    private static class_243 targetLookAt = null;
    private static int lookAtTicks = 0;
    private static float startYaw = 0f;
    private static float startPitch = 0f;
    private static float targetYaw = 0f;
    private static float targetPitch = 0f;
    private static final int LOOK_AT_DURATION = 10; // Ticks to smoothly rotate camera

    /**
     * Starts the nemesis interaction camera look-at.
     */
    public static void startCameraLookAt(class_243 lookAtPos) {
        isInInteraction = true;
        targetLookAt = lookAtPos;
        lookAtTicks = 0;
        
        // Get current rotation and calculate target
        class_310 client = class_310.method_1551();
        // Without a camera entity, the start and target rotations keep their values from the
        // previous interaction.
        if (client.field_1719 != null) {
            startYaw = client.field_1719.method_36454();
            startPitch = client.field_1719.method_36455();
            calculateTargetRotation(client, lookAtPos);
        }
    }

    /**
     * Called when interaction screen should be shown.
     */
    public static void showInteractionScreen(String factionId) {
        class_310 client = class_310.method_1551();
        client.method_1507(new NemesisInteractionScreen(factionId));
    }

    /**
     * Stops the interaction and releases camera.
     */
    public static void endInteraction() {
        isInInteraction = false;
        targetLookAt = null;
        lookAtTicks = 0;
        
        class_310 client = class_310.method_1551();
        // Only closes the interaction screen, so any other screen the player has open stays.
        if (client.field_1755 instanceof NemesisInteractionScreen) {
            client.method_1507(null);
        }
    }

    /**
     * Called every client tick to update camera direction with smooth interpolation.
     */
    public static void clientTick() {
        if (!isInInteraction || targetLookAt == null) {
            return;
        }

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1719 == null) {
            return;
        }

        // Smooth interpolation for camera rotation
        if (lookAtTicks < LOOK_AT_DURATION) {
            smoothCameraRotation(client);
            lookAtTicks++;
        }
    }

    /**
     * Calculates target rotation to look at the target position.
     */
    private static void calculateTargetRotation(class_310 client, class_243 lookAtPos) {
        if (client.field_1719 == null) {
            return;
        }

        // Aims from eye height rather than from the entity's feet.
        class_243 cameraPos = client.field_1719.method_19538().method_1031(0, client.field_1719.method_5751(), 0);
        class_243 direction = lookAtPos.method_1020(cameraPos).method_1029();

        // Calculate yaw and pitch to look at direction
        targetYaw = (float) (class_3532.method_15349(-direction.field_1352, direction.field_1350) * 180.0 / Math.PI);
        targetPitch = (float) (Math.asin(-direction.field_1351) * 180.0 / Math.PI);
        // Clamp pitch to -90..90
        targetPitch = class_3532.method_15363(targetPitch, -90f, 90f);
    }

    /**
     * Smoothly rotates camera toward target over multiple ticks.
     * Uses easing function for natural motion.
     */
    private static void smoothCameraRotation(class_310 client) {
        if (client.field_1719 == null) {
            return;
        }

        // Using lookAtTicks + 1 makes the first tick already move, and tick 9 reaches exactly 1.0,
        // so the camera lands on the target. E.g. tick 4 gives 0.5.
        float progress = Math.min(1.0f, (lookAtTicks + 1) / (float) LOOK_AT_DURATION);
        // Apply smoothstep easing (ease-in-out)
        progress = smoothstep(progress);
        
        // Interpolate yaw (along the shortest direction) and pitch with easing
        float currentYaw = startYaw + class_3532.method_15393(targetYaw - startYaw) * progress;
        float currentPitch = class_3532.method_16439(progress, startPitch, targetPitch);

        client.field_1719.method_36456(currentYaw);
        client.field_1719.method_36457(currentPitch);
    }
    
    /**
     * Smoothstep easing function for natural camera motion.
     * Creates ease-in-out effect that starts slow, accelerates in middle, slows at end.
     */
    private static float smoothstep(float t) {
        // Maps 0 to 0, 0.5 to 0.5 and 1 to 1, with zero slope at both ends.
        return t * t * (3.0f - 2.0f * t);
    }

    /**
     * Checks if player is currently in interaction.
     */
    public static boolean isInInteraction() {
        return isInInteraction;
    }
}
