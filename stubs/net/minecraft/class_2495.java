// Stand-in for Minecraft's NbtIntArray (net.minecraft.nbt.NbtIntArray); text form [I;1,2,3].
package net.minecraft;

import java.util.Arrays;

public final class class_2495 implements class_2520 {
    private final int[] value;

    public class_2495(int[] value) {
        this.value = value;
    }

    public int[] value() {
        return value;
    }

    public class_2495 method_10707() {
        return new class_2495(value.clone());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2495 other && Arrays.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("[I;");
        for (int i = 0; i < value.length; i++) {
            out.append(i > 0 ? "," : "").append(value[i]);
        }
        return out.append(']').toString();
    }
}
