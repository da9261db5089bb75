/*
 * Handles the client side of the hiring protocol. init registers receivers for four
 * server-to-client payloads, and each receiver defers its work to the client thread through
 * client.execute. The static send methods turn screen actions into the four client-to-server
 * payloads that HiringNetworking handles. A UnitScreen opened from OpenUnitScreenS2CPayload is
 * later refreshed in place by UnitStateS2CPayload, which the server sends after each mode or army
 * change.
 */
package trep.war.hiring.net;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

import trep.war.hiring.api.ArmyId;
import trep.war.hiring.api.FactionId;
import trep.war.hiring.api.UnitId;
import trep.war.hiring.net.payload.HireC2SPayload;
import trep.war.hiring.net.payload.HireResultS2CPayload;
import trep.war.hiring.net.payload.InvadeC2SPayload;
import trep.war.hiring.net.payload.OpenHiringScreenS2CPayload;
import trep.war.hiring.net.payload.OpenUnitScreenS2CPayload;
import trep.war.hiring.net.payload.SetUnitArmyIdC2SPayload;
import trep.war.hiring.net.payload.SetUnitModeC2SPayload;
import trep.war.hiring.net.payload.UnitStateS2CPayload;
import trep.war.hiring.ui.HiringScreen;
import trep.war.hiring.ui.HiringScreenHandler;
import trep.war.hiring.ui.UnitScreen;
import trep.war.hiring.ui.UnitScreenHandler;

public final class HiringClientNetworking {
    private HiringClientNetworking() {
    }

    public static void init() {
        ClientPlayNetworking.registerGlobalReceiver(OpenHiringScreenS2CPayload.ID, (payload, context) -> {
            class_310 client = context.client();
            client.execute(() -> client.method_1507(new HiringScreen(
                    new HiringScreenHandler(FactionId.of(payload.factionId()), payload.units())
            )));
        });

        ClientPlayNetworking.registerGlobalReceiver(HireResultS2CPayload.ID, (payload, context) -> {
            class_310 client = context.client();
            client.execute(() -> {
                // field_1724 can be null when no player is present, and the result is then dropped
                // without being shown.
                if (client.field_1724 != null) {
                    // Success gets the ✔ prefix and failure gets ✖, matching the ✖ prefix the
                    // server puts on its own rejection messages.
                    String prefix = payload.success() ? "✔ " : "✖ ";
                    client.field_1724.method_7353(class_2561.method_43470(prefix + payload.message()), true);
                }
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(OpenUnitScreenS2CPayload.ID, (payload, context) -> {
            class_310 client = context.client();
            client.execute(() -> UnitScreen.open(client, new UnitScreenHandler(
                    payload.entityId(),
                    payload.faction(),
                    payload.rank(),
                    payload.stay(),
                    payload.armyId()
            )));
        });

        ClientPlayNetworking.registerGlobalReceiver(UnitStateS2CPayload.ID, (payload, context) -> {
            class_310 client = context.client();
            client.execute(() -> {
                class_437 screen = client.field_1755;
                // State is applied only when the open screen is a UnitScreen for the same entity
                // id; an update for another unit, or one that arrives after the screen closed, is
                // dropped.
                if (screen instanceof UnitScreen unitScreen
                        && unitScreen.getHandler().getEntityId() == payload.entityId()) {
                    unitScreen.applyUnitState(payload.stay(), payload.armyId());
                }
            });
        });
    }

    /**
     * Ids travel as identifier strings; the server parses them back with FactionId.of and
     * UnitId.of and answers malformed ones with a failed HireResultS2CPayload.
     */
    public static void sendHireRequest(FactionId factionId, UnitId unitId) {
        ClientPlayNetworking.send(new HireC2SPayload(
                factionId.asIdentifier().toString(),
                unitId.asIdentifier().toString()
        ));
    }

    public static void sendSetUnitMode(int entityId, boolean stay) {
        ClientPlayNetworking.send(new SetUnitModeC2SPayload(entityId, stay));
    }

    /**
     * The army id is sent as typed; the server sanitizes it and clears every army tag when the
     * sanitized id is empty.
     */
    public static void sendSetArmyId(int entityId, String armyId) {
        ClientPlayNetworking.send(new SetUnitArmyIdC2SPayload(entityId, armyId));
    }

    /**
     * Sanitizing here matters because the server refuses any army id that sanitizing would change,
     * replying "Invalid army ID".
     */
    public static void sendInvade(String armyId) {
        ClientPlayNetworking.send(new InvadeC2SPayload(ArmyId.sanitize(armyId)));
    }
}
