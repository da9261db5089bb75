/*
 * Carries a client request to set the stay flag of the unit with the given entity id. The codec
 * writes the entity id and then the flag, and reads them back in the same order. The decoder
 * relies on Java's left-to-right evaluation of the constructor arguments for that order.
 */
package trep.war.hiring.net.payload;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SetUnitModeC2SPayload(int entityId, boolean stay) implements class_8710 {

    public static final class_8710.class_9154<SetUnitModeC2SPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("me-war", "hiring/set_unit_mode_c2s"));

    public static final class_9139<class_9129, SetUnitModeC2SPayload> CODEC =
        class_9139.method_56438(
            (value, buf) -> {
                buf.method_10804(value.entityId());
                buf.method_52964(value.stay());
            },
            buf -> new SetUnitModeC2SPayload(buf.method_10816(), buf.readBoolean())
        );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
