package trep.war.nemesis.net;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

import trep.war.nemesis.data.NemesisRecord;
import trep.war.nemesis.net.payload.OpenBountyScreenS2CPayload;

/**
 * Bounty screen networking handler - Server → Client
 */
public final class NemesisBountyNetworking {
    /**
     * Send bounty screen to player
     */
    public static void sendOpenBountyScreen(class_3222 player, List<NemesisRecord> nemeses) {
        // Sends the whole list each time; the client either refreshes a bounty screen that is
        // already open or opens a new one.
        ServerPlayNetworking.send(player, new OpenBountyScreenS2CPayload(nemeses));
    }

}
