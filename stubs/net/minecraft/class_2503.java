// Stand-in for Minecraft's NbtLong (net.minecraft.nbt.NbtLong); text form 4L.
package net.minecraft;

public record class_2503(long value) implements class_2514 {
    /**
     * Allocates per call; the game caches small values.
     */
    public static class_2503 method_23251(long value) {
        return new class_2503(value);
    }

    public Number number() {
        return value;
    }

    public class_2503 method_10707() {
        return this;
    }

    @Override
    public String toString() {
        return value + "L";
    }
}
