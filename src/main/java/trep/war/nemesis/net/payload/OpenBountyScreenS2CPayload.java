/*
 * Carries a player's full bounty list from server to client so BountyListScreen can show it. The
 * codec writes a count and then every field of each NemesisRecord, including its entity data and
 * equipment map. The decoder reads them back in exactly the same order and rebuilds each record
 * with NemesisRecord.fromSaved. Both sides cap the list at MAX_NEMESES, and any change to the
 * field sequence has to be made in the writer and reader together.
 */
package trep.war.nemesis.net.payload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import trep.war.nemesis.data.NemesisRecord;

/**
 * SERVER → CLIENT: Send bounty list to player to open BountyListScreen
 */
public record OpenBountyScreenS2CPayload(List<NemesisRecord> nemeses) implements class_8710 {
    /**
     * Upper bound on records in one payload, checked when encoding and again when decoding; 1024
     * records pass, 1025 throw.
     */
    private static final int MAX_NEMESES = 1024;

    public static final class_8710.class_9154<OpenBountyScreenS2CPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("me-war", "open_bounty_screen"));

    public static final class_9139<class_9129, OpenBountyScreenS2CPayload> CODEC =
        class_9139.method_56438((payload, buf) -> {
            // An oversized list fails here on the sending side with IllegalArgumentException
            // before anything is written.
            if (payload.nemeses.size() > MAX_NEMESES) {
                throw new IllegalArgumentException("Too many nemesis records: " + payload.nemeses.size());
            }
            // Write count
            buf.method_10804(payload.nemeses.size());

            // Write each nemesis record with all fields
            for (NemesisRecord nemesis : payload.nemeses) {
                // From here to the equipment map, the field order is the wire format, and the
                // reader must consume the same fields in this order. For example, deathTimestamp,
                // read back with readLong, sits between playerName and worldKey.
                buf.method_10797(nemesis.nemesisId());
                buf.method_10814(nemesis.entityTypeId());
                buf.method_10797(nemesis.killedPlayerUuid());
                buf.method_10814(nemesis.playerName());
                buf.method_52974(nemesis.deathTimestamp());
                buf.method_10814(nemesis.worldKey());
                buf.method_52964(nemesis.isAlive());
                buf.method_10814(nemesis.factionId());
                buf.method_10814(nemesis.originalRank());
                buf.method_10814(nemesis.upgradedRank());
                buf.method_10814(nemesis.titleId());
                buf.method_10814(nemesis.nemesisName());
                // Paired with readInt on the reading side, the same pairing used for the equipment
                // count just below.
                buf.method_53002(nemesis.rewardCoins()); // Write the actual saved reward value
                buf.method_10794(nemesis.entityData());
                
                // Write equipment data
                buf.method_53002(nemesis.equipment().size());
                // Each map entry becomes a slot name string followed by the stack. With two
                // entries the stream is: count 2, name, stack, name, stack.
                for (Map.Entry<class_1304, class_1799> entry : nemesis.equipment().entrySet()) {
                    buf.method_10814(entry.getKey().method_5923()); // EquipmentSlot name
                    class_1799.field_49268.encode(buf, entry.getValue()); // ItemStack using PacketCodec
                }
            }
        }, buf -> {
            // Read count
            int size = buf.method_10816();
            // The count comes from the network, so a negative value or one above MAX_NEMESES is
            // rejected before the list is built or the loop runs.
            if (size < 0 || size > MAX_NEMESES) {
                throw new IllegalArgumentException("Invalid nemesis record count: " + size);
            }
            List<NemesisRecord> nemeses = new ArrayList<>();
            
            // Read each nemesis record
            for (int i = 0; i < size; i++) {
                // Reads follow the writer's order exactly. fromSaved below takes entityData and
                // equipment right after playerName, which differs from this wire order.
                UUID nemesisId = buf.method_10790();
                String entityTypeId = buf.method_19772();
                UUID killedPlayerUuid = buf.method_10790();
                String playerName = buf.method_19772();
                long deathTimestamp = buf.readLong();
                String worldKey = buf.method_19772();
                boolean isAlive = buf.readBoolean();
                String factionId = buf.method_19772();
                String originalRank = buf.method_19772();
                String upgradedRank = buf.method_19772();
                String titleId = buf.method_19772();
                String nemesisName = buf.method_19772();
                int rewardCoins = buf.readInt(); // Read the actual saved reward value
                class_2487 entityData = buf.method_10798();
                
                // Read equipment data
                int equipmentSize = buf.readInt();
                // An equipment count of zero leaves this map empty, giving a record with no
                // equipment.
                Map<class_1304, class_1799> equipment = new HashMap<>();
                for (int j = 0; j < equipmentSize; j++) {
                    String slotName = buf.method_19772();
                    class_1799 stack = class_1799.field_49268.decode(buf); // Use PacketCodec
                    
                    // The stack is decoded before the slot name is resolved. An unrecognised name
                    // that yields null drops only that entry, and the buffer stays in step for the
                    // next field.
                    class_1304 slot = class_1304.method_5924(slotName);
                    if (slot != null) {
                        equipment.put(slot, stack);
                    }
                }
                
                // Create NemesisRecord using the factory method that accepts rewardCoins
                NemesisRecord record = NemesisRecord.fromSaved(
                    nemesisId,
                    entityTypeId,
                    killedPlayerUuid,
                    playerName,
                    entityData,
                    equipment,
                    deathTimestamp,
                    worldKey,
                    isAlive,
                    factionId,
                    originalRank,
                    upgradedRank,
                    titleId,
                    nemesisName,
                    rewardCoins
                );
                nemeses.add(record);
            }
            
            // The decoded list keeps the sender's order, with one record for each counted entry.
            return new OpenBountyScreenS2CPayload(nemeses);
        });

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
