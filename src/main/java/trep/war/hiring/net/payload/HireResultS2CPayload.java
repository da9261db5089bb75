/*
 * Tells the client whether a hire attempt succeeded and gives a message of up to 256 characters.
 * The encoder and decoder both handle the boolean first and the string second. Reordering one side
 * without the other would misread every packet of this type.
 */
package trep.war.hiring.net.payload;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record HireResultS2CPayload(boolean success, String message) implements class_8710
{

    public static final class_8710.class_9154<HireResultS2CPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("me-war", "hiring/hire_result_s2c"));

    public static final class_9139<class_9129, HireResultS2CPayload> CODEC =
        class_9139.method_56438(
            (value, buf) -> {
                buf.method_52964(value.success());
                buf.method_10788(value.message(), 256);
            },
            buf -> new HireResultS2CPayload(
                buf.readBoolean(),
                buf.method_10800(256)
            )
        );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479()
    {
        return ID;
    }
}
