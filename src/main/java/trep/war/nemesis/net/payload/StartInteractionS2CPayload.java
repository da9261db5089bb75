/*
 * Starts a nemesis interaction on the client by sending the point the camera should turn toward.
 * The client receiver hands it to NemesisInteractionClient.startCameraLookAt.
 */
package trep.war.nemesis.net.payload;

import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * SERVER → CLIENT: Start the interaction, with the position the camera should look at
 */
public record StartInteractionS2CPayload(class_243 lookAtPos) implements class_8710 {
    public static final class_8710.class_9154<StartInteractionS2CPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("me-war", "start_interaction"));
        
    public static final class_9139<class_9129, StartInteractionS2CPayload> CODEC =
        class_9139.method_56438((payload, buf) -> {
            // The point goes out as three doubles in the order field_1352, field_1351, field_1350.
            // The reader takes them back as x, y, z in that order, so both sequences must match
            // the class_243 constructor's argument order.
            buf.method_52940(payload.lookAtPos.field_1352);
            buf.method_52940(payload.lookAtPos.field_1351);
            buf.method_52940(payload.lookAtPos.field_1350);
        }, buf -> {
            // Three readDouble calls consume 24 bytes. A point such as (10.5, 64.0, -3.25) is
            // rebuilt unchanged, since doubles travel bit for bit.
            double x = buf.readDouble();
            double y = buf.readDouble();
            double z = buf.readDouble();
            return new StartInteractionS2CPayload(new class_243(x, y, z));
        });
    
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
