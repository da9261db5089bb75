// Stand-in for Minecraft's NbtShort (net.minecraft.nbt.NbtShort); text form 2s.
package net.minecraft;

public record class_2516(short value) implements class_2514 {
    /**
     * Allocates per call; the game caches small values.
     */
    public static class_2516 method_23254(short value) {
        return new class_2516(value);
    }

    public Number number() {
        return value;
    }

    public class_2516 method_10707() {
        return this;
    }

    @Override
    public String toString() {
        return value + "s";
    }
}
