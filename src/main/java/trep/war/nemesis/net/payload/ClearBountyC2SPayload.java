/*
 * Carries one nemesis UUID from client to server, where it is checked against the player's bounty
 * list, may earn coins, and is removed before the list is resent.
 */
package trep.war.nemesis.net.payload;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * CLIENT → SERVER: Clear nemesis bounty (reward if completed, and remove from list)
 */
public record ClearBountyC2SPayload(UUID nemesisId) implements class_8710 {
    public static final class_8710.class_9154<ClearBountyC2SPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("me-war", "clear_bounty"));
        
    /**
     * Writer and reader are symmetric: one UUID is written with method_10797 and one is read with
     * method_10790, nothing else.
     */
    public static final class_9139<class_9129, ClearBountyC2SPayload> CODEC =
        class_9139.method_56438((payload, buf) -> {
            buf.method_10797(payload.nemesisId);
        }, buf -> new ClearBountyC2SPayload(buf.method_10790()));
    
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
