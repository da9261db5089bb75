/*
 * Holds a required class_2960 as a faction key, made directly or from a raw string via
 * class_2960.method_60654, and prints as that value's text.
 */
package trep.war.hiring.api;

import net.minecraft.class_2960;

public record FactionId(class_2960 asIdentifier) {
    public FactionId {
        if (asIdentifier == null) {
            throw new IllegalArgumentException("faction id is required");
        }
    }

    public static FactionId of(String raw) {
        return new FactionId(class_2960.method_60654(raw));
    }

    @Override
    public String toString() {
        return asIdentifier.toString();
    }
}
