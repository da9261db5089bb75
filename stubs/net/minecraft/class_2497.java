// Stand-in for Minecraft's NbtInt (net.minecraft.nbt.NbtInt); text form 3.
package net.minecraft;

public record class_2497(int value) implements class_2514 {
    /**
     * Allocates per call; the game caches small values.
     */
    public static class_2497 method_23247(int value) {
        return new class_2497(value);
    }

    public Number number() {
        return value;
    }

    public class_2497 method_10707() {
        return this;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
