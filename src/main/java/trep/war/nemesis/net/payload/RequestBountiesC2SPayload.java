/*
 * Asks the server for the player's current bounty list; it has no fields.
 */
package trep.war.nemesis.net.payload;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * CLIENT → SERVER: Request bounty list to open BountyListScreen
 */
public record RequestBountiesC2SPayload() implements class_8710 {
    public static final class_8710.class_9154<RequestBountiesC2SPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("me-war", "request_bounties"));
        
    /**
     * Empty codec: nothing is written or read. On the server, the arrival alone triggers
     * NemesisQuery.getPlayerNemeses and a reply with OpenBountyScreenS2CPayload.
     */
    public static final class_9139<class_9129, RequestBountiesC2SPayload> CODEC =
        class_9139.method_56438((payload, buf) -> {
            // No data needed for request
        }, buf -> new RequestBountiesC2SPayload());
    
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
