// Stand-in for Minecraft's Uuids (net.minecraft.util.Uuids): the UUID codec as an int array of 4 ints.
package net.minecraft;

import java.util.UUID;

import com.mojang.serialization.Codec;

public final class class_4844 {
    public static final Codec<UUID> field_40825 = Codec.of(
        uuid -> new class_2495(new int[] {
            (int) (uuid.getMostSignificantBits() >> 32), (int) uuid.getMostSignificantBits(),
            (int) (uuid.getLeastSignificantBits() >> 32), (int) uuid.getLeastSignificantBits()}),
        nbt -> {
            if (!(nbt instanceof class_2495 array) || array.value().length != 4) {
                // Bad input throws here, where Minecraft's codec returns an error result.
                throw new IllegalArgumentException("Not a UUID (int array of 4): " + nbt);
            }
            int[] v = array.value();
            return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
        });

    private class_4844() {
    }
}
