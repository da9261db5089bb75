/*
 * Registers the client-side receivers for the four server-to-client nemesis payloads and offers
 * three senders for the client-to-server ones. Each receiver copies what it needs out of the
 * payload, then passes the real work to client.execute. That work either calls into
 * NemesisInteractionClient or opens or refreshes BountyListScreen. initClient has to run during
 * client startup so these receivers exist before any of the payloads arrive.
 */
package trep.war.nemesis.net;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_437;

import trep.war.nemesis.client.NemesisInteractionClient;
import trep.war.nemesis.client.screen.BountyListScreen;
import trep.war.nemesis.data.NemesisRecord;
import trep.war.nemesis.net.payload.ClearBountyC2SPayload;
import trep.war.nemesis.net.payload.EndInteractionS2CPayload;
import trep.war.nemesis.net.payload.InteractionChoiceC2SPayload;
import trep.war.nemesis.net.payload.OpenBountyScreenS2CPayload;
import trep.war.nemesis.net.payload.RequestBountiesC2SPayload;
import trep.war.nemesis.net.payload.ShowInteractionScreenS2CPayload;
import trep.war.nemesis.net.payload.StartInteractionS2CPayload;

/**
 * Client-side network handlers for nemesis interactions.
 */
public final class NemesisNetworkingClient {
    /**
     * Initialize client-side network handlers.
     */
    public static void initClient() {
        // Set up client receivers for all S2C payloads
        registerClientHandlers();
    }

    /**
     * Each payload ID gets one global receiver. The IDs and codecs used here must already be
     * registered through PayloadTypeRegistry, which NemesisNetworking.init does for all four S2C
     * payloads.
     */
    private static void registerClientHandlers() {
        // Client receives StartInteractionS2CPayload
        ClientPlayNetworking.registerGlobalReceiver(StartInteractionS2CPayload.ID,
            (payload, context) -> {
                class_310 client = context.client();
                // The look-at position is read from the payload right away, so the deferred task
                // only captures it and client.
                class_243 lookAtPos = payload.lookAtPos();

                client.execute(() -> {
                    NemesisInteractionClient.startCameraLookAt(lookAtPos);
                });
            });

        // Client receives ShowInteractionScreenS2CPayload
        ClientPlayNetworking.registerGlobalReceiver(ShowInteractionScreenS2CPayload.ID,
            (payload, context) -> {
                class_310 client = context.client();
                String factionId = payload.factionId();

                client.execute(() -> {
                    NemesisInteractionClient.showInteractionScreen(factionId);
                });
            });

        // Client receives EndInteractionS2CPayload
        ClientPlayNetworking.registerGlobalReceiver(EndInteractionS2CPayload.ID,
            (payload, context) -> {
                class_310 client = context.client();

                client.execute(() -> {
                    NemesisInteractionClient.endInteraction();
                });
            });

        // Client receives OpenBountyScreenS2CPayload
        ClientPlayNetworking.registerGlobalReceiver(OpenBountyScreenS2CPayload.ID,
            (payload, context) -> {
                class_310 client = context.client();
                List<NemesisRecord> nemeses = payload.nemeses();

                client.execute(() -> {
                    // If the open screen is already a BountyListScreen, its list is swapped in
                    // place with updateNemeses, so the refresh the server sends after a clear
                    // keeps the same screen. Any other screen, or none, is replaced by a new
                    // BountyListScreen through method_1507.
                    class_437 currentScreen = client.field_1755;
                    if (currentScreen instanceof BountyListScreen bountyScreen) {
                        bountyScreen.updateNemeses(nemeses);
                    } else {
                        client.method_1507(new BountyListScreen(nemeses));
                    }
                });
            });

    }
    
    // ===== Client → Server Methods =====

    /**
     * CLIENT → SERVER: Send interaction choice (attack or summon help)
     */
    public static void sendInteractionChoice(boolean isAttack) {
        // On the server, true is handled as an attack and false as a summon-help request.
        ClientPlayNetworking.send(new InteractionChoiceC2SPayload(isAttack));
    }

    /**
     * CLIENT → SERVER: Clear nemesis bounty
     */
    public static void sendClearBounty(UUID nemesisId) {
        // The server acts on this only if the ID is in the player's own bounty list; otherwise it
        // just resends that list.
        ClientPlayNetworking.send(new ClearBountyC2SPayload(nemesisId));
    }

    /**
     * CLIENT → SERVER: Request bounty list (opens BountyListScreen)
     */
    public static void sendRequestBounties() {
        // The server answers with OpenBountyScreenS2CPayload, and the receiver above then opens or
        // refreshes BountyListScreen.
        ClientPlayNetworking.send(new RequestBountiesC2SPayload());
    }
}
