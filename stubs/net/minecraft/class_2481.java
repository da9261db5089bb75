// Stand-in for Minecraft's NbtByte (net.minecraft.nbt.NbtByte); text form 1b.
package net.minecraft;

public record class_2481(byte value) implements class_2514 {
    /**
     * New tag per call; the game hands out cached instances.
     */
    public static class_2481 method_23233(byte value) {
        return new class_2481(value);
    }

    public static class_2481 method_23234(boolean value) {
        return new class_2481((byte) (value ? 1 : 0));
    }

    public Number number() {
        return value;
    }

    public class_2481 method_10707() {
        return this;
    }

    @Override
    public String toString() {
        return value + "b";
    }
}
