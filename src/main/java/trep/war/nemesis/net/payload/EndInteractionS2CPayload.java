/*
 * Tells the client to end the current nemesis interaction; it has no fields, so the payload type
 * alone is the message.
 */
package trep.war.nemesis.net.payload;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * SERVER → CLIENT: End interaction
 */
public record EndInteractionS2CPayload() implements class_8710 {
    public static final class_8710.class_9154<EndInteractionS2CPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("me-war", "end_interaction"));
        
    /**
     * The encoder writes zero bytes and the decoder reads none, building a new empty record each
     * time.
     */
    public static final class_9139<class_9129, EndInteractionS2CPayload> CODEC =
        class_9139.method_56438((payload, buf) -> {
            // No data needed for end interaction
        }, buf -> new EndInteractionS2CPayload());
    
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
