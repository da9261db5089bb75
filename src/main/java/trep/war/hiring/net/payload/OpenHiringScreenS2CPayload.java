/*
 * Sends the client a faction id and the list of units it can hire there, so the hiring screen can
 * open. The compact constructor copies the list and rejects more than MAX_UNITS entries. The
 * decoder checks the incoming count against the same bound before allocating anything, so both
 * sending and receiving are held to 256 units. Each unit goes on the wire as a fixed sequence of
 * fields, and its optional npc type is announced by a boolean flag. The decoder must read the
 * fields in exactly the order the encoder writes them.
 */
package trep.war.hiring.net.payload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import trep.war.hiring.api.HireableUnitView;
import trep.war.hiring.api.UnitId;

public record OpenHiringScreenS2CPayload(
    String factionId,
    List<HireableUnitView> units
) implements class_8710 {

    /**
     * Shared bound for the constructor's size check and the decoder's count check.
     */
    private static final int MAX_UNITS = 256;

    public static final class_8710.class_9154<OpenHiringScreenS2CPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("me-war", "hiring/open_screen_s2c"));

    public OpenHiringScreenS2CPayload
    {
        // The copy is taken before the size check, so the check applies to the list the record
        // actually keeps. Later changes to the caller's list cannot reach this record. List.copyOf
        // also throws on a null list or on null elements.
        units = List.copyOf(units);
        if (units.size() > MAX_UNITS) {
            throw new IllegalArgumentException("Too many hiring units");
        }
    }

    public static final class_9139<class_9129, OpenHiringScreenS2CPayload> CODEC =
        class_9139.method_56438(
            (value, buffer) -> {
                buffer.method_10788(value.factionId(), 128);
                // The count goes before the entries so the decoder knows how many entries to read.
                buffer.method_10804(value.units().size());

                for (HireableUnitView unit : value.units()) {
                    buffer.method_10788(unit.unitId().asIdentifier().toString(), 128);
                    buffer.method_10788(unit.entityTypeId().toString(), 128);
                    // Presence flag. True is followed by the npc type string and false by nothing;
                    // the decoder mirrors this to rebuild a null npc type.
                    buffer.method_52964(unit.npcTypeId() != null);
                    if (unit.npcTypeId() != null) {
                        buffer.method_10788(unit.npcTypeId().toString(), 128);
                    }
                    buffer.method_10788(unit.displayName(), 128);
                    buffer.method_10804(unit.price());
                }
            },
            buffer -> {
                String factionId = buffer.method_10800(128);
                int unitCount = buffer.method_10816();

                // The count is checked before the ArrayList is sized. A bad count such as 100000
                // is rejected before any list is allocated for it, and a negative count is
                // rejected as well.
                if (unitCount < 0 || unitCount > MAX_UNITS) {
                    throw new IllegalArgumentException("Invalid hiring unit count: " + unitCount);
                }

                List<HireableUnitView> units = new ArrayList<>(unitCount);

                for (int index = 0; index < unitCount; index++) {
                    UnitId unitId = UnitId.of(buffer.method_10800(128));
                    class_2960 entityTypeId = class_2960.method_60654(buffer.method_10800(128));
                    class_2960 npcTypeId = buffer.readBoolean()
                        ? class_2960.method_60654(buffer.method_10800(128))
                        : null;
                    String displayName = buffer.method_10800(128);
                    int price = buffer.method_10816();

                    units.add(
                        new HireableUnitView(
                            unitId,
                            entityTypeId,
                            npcTypeId,
                            displayName,
                            price
                        )
                    );
                }

                // This goes through the compact constructor, which copies the list again and
                // repeats the size check.
                return new OpenHiringScreenS2CPayload(factionId, units);
            }
        );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
