/*
 * Carries a client's request to hire one unit from one faction, with both given as plain strings.
 * The codec writes the faction id and then the unit id, each capped at 128 characters, and reads
 * them back in that same order. The two lambdas must therefore be changed together.
 */
package trep.war.hiring.net.payload;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record HireC2SPayload(String factionId, String unitId) implements class_8710
{

    public static final class_8710.class_9154<HireC2SPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("me-war", "hiring/hire_c2s"));

    public static final class_9139<class_9129, HireC2SPayload> CODEC =
        class_9139.method_56438(
            (value, buf) -> {
                buf.method_10788(value.factionId(), 128);
                buf.method_10788(value.unitId(), 128);
            },
            buf -> new HireC2SPayload(
                buf.method_10800(128),
                buf.method_10800(128)
            )
        );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479()
    {
        return ID;
    }
}
