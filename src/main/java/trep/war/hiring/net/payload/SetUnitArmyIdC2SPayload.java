/*
 * Carries a client request to assign an army id to the unit with the given entity id. The integer
 * entity id is written before the army id string, which is capped at ArmyId.MAX_LENGTH, and the
 * decoder reads them in that order. The decoder's arguments are evaluated left to right, so their
 * order in the constructor call is the wire order.
 */
package trep.war.hiring.net.payload;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import trep.war.hiring.api.ArmyId;

public record SetUnitArmyIdC2SPayload(
    int entityId,
    String armyId
) implements class_8710
{

    public static final class_8710.class_9154<SetUnitArmyIdC2SPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("me-war", "hiring/set_unit_armyid_c2s"));

    public static final class_9139<class_9129, SetUnitArmyIdC2SPayload> CODEC =
        class_9139.method_56438(
            (value, buf) -> {
                buf.method_10804(value.entityId());
                buf.method_10788(value.armyId(), ArmyId.MAX_LENGTH);
            },
            buf -> new SetUnitArmyIdC2SPayload(buf.method_10816(), buf.method_10800(ArmyId.MAX_LENGTH))
        );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479()
    {
        return ID;
    }
}
