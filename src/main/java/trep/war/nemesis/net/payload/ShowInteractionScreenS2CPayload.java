/*
 * Tells the client to show the nemesis interaction screen for one faction ID.
 */
package trep.war.nemesis.net.payload;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * SERVER → CLIENT: Show interaction screen for the given faction
 */
public record ShowInteractionScreenS2CPayload(String factionId) implements class_8710 {
    public static final class_8710.class_9154<ShowInteractionScreenS2CPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("me-war", "show_interaction_screen"));
        
    /**
     * The faction ID is the only field, written as one string with method_10814 and read with
     * method_19772. The client passes it straight to
     * NemesisInteractionClient.showInteractionScreen.
     */
    public static final class_9139<class_9129, ShowInteractionScreenS2CPayload> CODEC =
        class_9139.method_56438((payload, buf) -> buf.method_10814(payload.factionId), buf -> new ShowInteractionScreenS2CPayload(buf.method_19772()));
    
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
