package trep.war.nemesis.net;

import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import trep.war.MiddleEarthWar;
import trep.war.hiring.service.InventoryCoins;
import trep.war.nemesis.api.NemesisQuery;
import trep.war.nemesis.data.NemesisRecord;
import trep.war.nemesis.net.payload.ClearBountyC2SPayload;
import trep.war.nemesis.net.payload.EndInteractionS2CPayload;
import trep.war.nemesis.net.payload.InteractionChoiceC2SPayload;
import trep.war.nemesis.net.payload.OpenBountyScreenS2CPayload;
import trep.war.nemesis.net.payload.RequestBountiesC2SPayload;
import trep.war.nemesis.net.payload.ShowInteractionScreenS2CPayload;
import trep.war.nemesis.net.payload.StartInteractionS2CPayload;
import trep.war.nemesis.service.NemesisInteractionState;
import trep.war.nemesis.service.NemesisState;

/**
 * Network communication for player-nemesis interactions.
 * 
 * Handles all server-client communication for nemesis interactions and bounties:
 * - Server → Client: Start interaction, show interaction screen, end interaction, open bounty screen
 * - Client → Server: Player choice selection, clearing bounties, requesting bounties
 */
public final class NemesisNetworking {
    /**
     * Initialize all payload types and network handlers using Fabric's PayloadTypeRegistry.
     */
    public static void init() {
        // Payload types must be registered before their receivers, since Fabric rejects a receiver
        // for a payload ID it does not know.
        registerPayloads();
        registerServerHandlers();
    }

    /**
     * Register all network payloads with Fabric's PayloadTypeRegistry.
     */
    private static void registerPayloads() {
        // Server -> Client payloads (S2C)
        PayloadTypeRegistry.playS2C().register(StartInteractionS2CPayload.ID, StartInteractionS2CPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ShowInteractionScreenS2CPayload.ID, ShowInteractionScreenS2CPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(EndInteractionS2CPayload.ID, EndInteractionS2CPayload.CODEC);
        // Every S2C payload sent from anywhere, including the one sent by NemesisBountyNetworking,
        // must be registered here exactly once.
        PayloadTypeRegistry.playS2C().register(OpenBountyScreenS2CPayload.ID, OpenBountyScreenS2CPayload.CODEC);

        // Client -> Server payloads (C2S)
        PayloadTypeRegistry.playC2S().register(InteractionChoiceC2SPayload.ID, InteractionChoiceC2SPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ClearBountyC2SPayload.ID, ClearBountyC2SPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestBountiesC2SPayload.ID, RequestBountiesC2SPayload.CODEC);
    }

    /**
     * Register server-side handlers for incoming messages from clients.
     */
    private static void registerServerHandlers() {
        // Server handles interaction choices from players
        ServerPlayNetworking.registerGlobalReceiver(InteractionChoiceC2SPayload.ID,
            (payload, context) -> {
                MinecraftServer server = context.server();
                class_3222 player = context.player();

                // Only the flag crosses the wire; which interaction it applies to is looked up
                // from the player alone.
                server.execute(() -> {
                    if (payload.isAttack()) {
                        NemesisInteractionState.handleAttackChoice(player);
                    } else {
                        // Any false value is treated as summoning help, so there is no third or
                        // invalid choice.
                        NemesisInteractionState.handleSummonHelpChoice(player);
                    }
                });
            });

        // Server handles clearing nemesis bounties
        ServerPlayNetworking.registerGlobalReceiver(ClearBountyC2SPayload.ID,
            (payload, context) -> {
                MinecraftServer server = context.server();
                // The player comes from the connection context, never from payload data, so a
                // client can only act as itself.
                class_3222 player = context.player();

                // Queued on the server's executor; the payload and player captured above are used
                // when it runs.
                server.execute(() -> {
                    NemesisState state = NemesisState.get(player.method_51469());

                    // Only nemeses from the player's own bounty list can be cleared
                    List<NemesisRecord> playerNemeses = NemesisQuery.getPlayerNemeses(player);
                    // The ID comes from the client, so it is checked against the server's own list
                    // for this player before anything is paid or removed.
                    boolean ownsBounty = playerNemeses.stream()
                        .anyMatch(r -> r.nemesisId().equals(payload.nemesisId()));
                    if (!ownsBounty) {
                        MiddleEarthWar.LOGGER.warn("Player {} tried to clear bounty {} that is not in their bounty list", 
                            player.method_5477().getString(), payload.nemesisId());
                        // The rejected client still gets a fresh list, so its screen resyncs
                        // instead of keeping the stale entry.
                        NemesisBountyNetworking.sendOpenBountyScreen(player, playerNemeses);
                        return;
                    }

                    // Give silver coin reward if the nemesis is known
                    Optional<NemesisRecord> recordOpt = state.getNemesis(payload.nemesisId());
                    // Stays 0 when the ID is not in state; nothing is paid, but removal and the
                    // refreshed list below still run.
                    int coins = 0;
                    if (recordOpt.isPresent()) {
                        NemesisRecord record = recordOpt.get();
                        // Use the reward stored with the nemesis
                        coins = record.rewardCoins();
                        
                        // If no reward is stored, roll one now and save it
                        if (coins <= 0) {
                            coins = 1 + player.method_59922().method_43048(3); // 1-3 silver coins
                            state.updateNemesisReward(record.nemesisId(), coins);
                        }
                        
                        // Only pay out for nemeses that are no longer alive
                        if (!record.isAlive()) {
                            // Drop silver coins at player location
                            class_2960 itemId = InventoryCoins.SILVER_ID;
                            // The null branch below logs and pays nothing instead of aborting the
                            // clear, so the nemesis is still removed.
                            class_1792 item = class_7923.field_41178.method_63535(itemId);
                            
                            // DEBUG: Log the item ID and registry lookup result
                            MiddleEarthWar.LOGGER.info("SERVER BOUNTY DEBUG: Player {} hovering over completed bounty {} - Reward: {} x {} (ItemID: {}, Item Found: {})", 
                                player.method_5477().getString(), payload.nemesisId(), coins, itemId, itemId, item != null);
                            
                            if (item != null) {
                                class_1799 stack = new class_1799(item, coins);
                                player.method_7329(stack, false, false);
                                MiddleEarthWar.LOGGER.info("SERVER REWARD: Actually dropped {} silver coins (item: {}) for player {} clearing nemesis bounty {}", 
                                    coins, item.toString(), player.method_5477().getString(), payload.nemesisId());
                            } else {
                                MiddleEarthWar.LOGGER.error("SERVER ERROR: Could not find silver_coin item in registry! Player {} gets no reward for bounty {}", 
                                    player.method_5477().getString(), payload.nemesisId());
                            }
                        } else {
                            // Alive nemeses get no coins here but still fall through to removal
                            // below.
                            MiddleEarthWar.LOGGER.warn("Player {} tried to clear bounty for alive nemesis {} - no reward given", 
                                player.method_5477().getString(), payload.nemesisId());
                        }
                    }

                    // Remove the nemesis from state
                    state.removeNemesis(payload.nemesisId());
                    
                    // Send updated list back to client (for GUI refresh)
                    List<NemesisRecord> updatedNemeses = NemesisQuery.getPlayerNemeses(player);
                    // Re-queried after removal so the cleared entry is gone from what the client
                    // receives.
                    NemesisBountyNetworking.sendOpenBountyScreen(player, updatedNemeses);
                });
            });

        // Server handles bounty list requests from players
        ServerPlayNetworking.registerGlobalReceiver(RequestBountiesC2SPayload.ID,
            (payload, context) -> {
                MinecraftServer server = context.server();
                class_3222 player = context.player();

                server.execute(() -> {
                    // Send bounty data
                    List<NemesisRecord> nemeses = NemesisQuery.getPlayerNemeses(player);
                    // Same payload as the clear path; the client decides whether to open the
                    // screen or update one that is already open.
                    NemesisBountyNetworking.sendOpenBountyScreen(player, nemeses);
                });
            });
    }
    
    // ===== Server → Client Methods =====

    /**
     * SERVER → CLIENT: Start interaction, with the position to look at
     */
    public static void sendStartInteraction(class_3222 player, class_243 lookAtPos) {
        // These send helpers assume the matching payload type was registered in init().
        ServerPlayNetworking.send(player, new StartInteractionS2CPayload(lookAtPos));
    }

    /**
     * SERVER → CLIENT: Show interaction screen for the given faction
     */
    public static void sendShowInteractionScreen(class_3222 player, String factionId) {
        ServerPlayNetworking.send(player, new ShowInteractionScreenS2CPayload(factionId));
    }

    /**
     * SERVER → CLIENT: End interaction
     */
    public static void sendEndInteraction(class_3222 player) {
        ServerPlayNetworking.send(player, new EndInteractionS2CPayload());
    }
}
