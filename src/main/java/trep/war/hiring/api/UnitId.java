/*
 * Holds a required class_2960 as a unit key, made directly or from a raw string via
 * class_2960.method_60654, and prints as that value's text.
 */
package trep.war.hiring.api;

import net.minecraft.class_2960;

public record UnitId(class_2960 asIdentifier) {
    public UnitId {
        if (asIdentifier == null) {
            throw new IllegalArgumentException("unit id is required");
        }
    }

    public static UnitId of(String raw) {
        return new UnitId(class_2960.method_60654(raw));
    }

    @Override
    public String toString() {
        return asIdentifier.toString();
    }
}
