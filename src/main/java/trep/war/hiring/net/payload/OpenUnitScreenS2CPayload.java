/*
 * Sends the client what it needs to open the screen for one unit entity: its entity id, faction,
 * rank, stay flag and army id. Fields are written and read in the same fixed order. Faction is
 * capped at 128 characters, rank at 64 and army id at ArmyId.MAX_LENGTH. The decoder reads them as
 * constructor arguments, which Java evaluates left to right, and that is what keeps them aligned
 * with the encoder.
 */
package trep.war.hiring.net.payload;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import trep.war.hiring.api.ArmyId;

public record OpenUnitScreenS2CPayload(
    int entityId,
    String faction,
    String rank,
    boolean stay,
    String armyId
) implements class_8710
{

    public static final class_8710.class_9154<OpenUnitScreenS2CPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("me-war", "hiring/open_unit_screen_s2c"));

    public static final class_9139<class_9129, OpenUnitScreenS2CPayload> CODEC =
        class_9139.method_56438(
            (value, buf) -> {
                buf.method_10804(value.entityId());
                buf.method_10788(value.faction(), 128);
                buf.method_10788(value.rank(), 64);
                buf.method_52964(value.stay());
                buf.method_10788(value.armyId(), ArmyId.MAX_LENGTH);
            },
            buf -> new OpenUnitScreenS2CPayload(
                buf.method_10816(),
                buf.method_10800(128),
                buf.method_10800(64),
                buf.readBoolean(),
                buf.method_10800(ArmyId.MAX_LENGTH)
            )
        );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479()
    {
        return ID;
    }
}
