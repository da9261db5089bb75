/*
 * Wires the client side of hiring. The receivers registered in initClient turn server payloads
 * into screens or chat-line messages, and the static send methods turn UI actions into
 * client-to-server payloads. Each receiver defers its work through client.execute before it
 * touches screens or the player. Unit state payloads only update a UnitScreen that is already
 * open, so they rely on an earlier open-unit-screen payload for the same entity. initClient must
 * run before these payloads arrive, or they are not handled.
 */
package trep.war.hiring.net;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

import trep.war.hiring.api.FactionId;
import trep.war.hiring.api.UnitId;
import trep.war.hiring.net.payload.HireC2SPayload;
import trep.war.hiring.net.payload.HireResultS2CPayload;
import trep.war.hiring.net.payload.InvadeC2SPayload;
import trep.war.hiring.net.payload.OpenHiringScreenS2CPayload;
import trep.war.hiring.net.payload.OpenUnitScreenS2CPayload;
import trep.war.hiring.net.payload.SetEquipmentC2SPayload;
import trep.war.hiring.net.payload.SetUnitArmyIdC2SPayload;
import trep.war.hiring.net.payload.SetUnitModeC2SPayload;
import trep.war.hiring.net.payload.UnitStateS2CPayload;
import trep.war.hiring.ui.HiringScreen;
import trep.war.hiring.ui.HiringScreenHandler;
import trep.war.hiring.ui.UnitScreen;
import trep.war.hiring.ui.UnitScreenHandler;

public final class HiringNetworkingClient {
    private HiringNetworkingClient() {
    }

    public static void initClient() {
        ClientPlayNetworking.registerGlobalReceiver(OpenHiringScreenS2CPayload.ID, (payload, context) -> {
            class_310 client = context.client();
            // The faction string is parsed before the deferred task, so the task captures only the
            // parsed FactionId.
            FactionId faction = FactionId.of(payload.factionId());
            client.execute(() -> {
                // The handler is built from the payload's unit list and shown as a HiringScreen
                // through client.method_1507.
                var handler = new HiringScreenHandler(faction, payload.units());
                client.method_1507(new HiringScreen(handler));
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(HireResultS2CPayload.ID, (payload, context) -> {
            class_310 client = context.client();
            client.execute(() -> {
                // With no local player object the result message is dropped.
                if (client.field_1724 != null) {
                    // For example, success true with message "Hired" gives "✔ Hired", and success
                    // false gives "✖ Hired".
                    String prefix = payload.success() ? "✔ " : "✖ ";
                    client.field_1724.method_7353(class_2561.method_43470(prefix + payload.message()), true);
                }
            });
        });

        // Unit Management Screen
        ClientPlayNetworking.registerGlobalReceiver(OpenUnitScreenS2CPayload.ID, (payload, context) -> {
            class_310 client = context.client();
            client.execute(() -> {
                // The handler is seeded with the unit's entity id, faction, rank, stay flag and
                // army id. Later state payloads are matched against the entity id stored here.
                UnitScreen.open(client, new UnitScreenHandler(
                        payload.entityId(),
                        payload.faction(),
                        payload.rank(),
                        payload.stay(),
                        payload.armyId()
                ));
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(UnitStateS2CPayload.ID, (payload, context) -> {
            class_310 client = context.client();
            client.execute(() -> {
                // Only update if the currently open screen matches the entity id
                class_437 current = client.field_1755;
                if (current instanceof UnitScreen us) {
                    var h = us.getHandler();
                    // A null handler or another entity's id leaves the screen unchanged. Only the
                    // stay flag and army id are applied, never faction or rank.
                    if (h != null && h.getEntityId() == payload.entityId()) {
                        us.applyUnitState(payload.stay(), payload.armyId());
                    }
                }
            });
        });
    }

    public static void sendHireRequest(FactionId factionId, UnitId unitId) {
        // Both ids are sent as the strings of their identifiers, taken from
        // asIdentifier().toString().
        ClientPlayNetworking.send(new HireC2SPayload(factionId.asIdentifier().toString(), unitId.asIdentifier().toString()));
    }

    public static void sendSetUnitMode(int entityId, boolean stay) {
        ClientPlayNetworking.send(new SetUnitModeC2SPayload(entityId, stay));
    }

    public static void sendSetArmyId(int entityId, String armyId) {
        // A null army id becomes the empty string, the same as in sendInvade.
        ClientPlayNetworking.send(new SetUnitArmyIdC2SPayload(entityId, armyId == null ? "" : armyId));
    }

    /** Send an Invade intent. A null army id is sent as empty. */
    public static void sendInvade(String armyId) {
        ClientPlayNetworking.send(new InvadeC2SPayload(armyId == null ? "" : armyId));
    }

    public static void sendSetEquipment(int entityId, class_1304 slot, class_1799 item) {
        // SetEquipmentC2SPayload.of packs the slot and the item and also records whether the item
        // is empty.
        ClientPlayNetworking.send(SetEquipmentC2SPayload.of(entityId, slot, item));
    }
}
