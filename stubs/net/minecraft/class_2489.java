// Stand-in for Minecraft's NbtDouble (net.minecraft.nbt.NbtDouble); text form 6.0d.
package net.minecraft;

public record class_2489(double value) implements class_2514 {
    public static class_2489 method_23241(double value) {
        return new class_2489(value);
    }

    public Number number() {
        return value;
    }

    public class_2489 method_10707() {
        return this;
    }

    @Override
    public String toString() {
        return value + "d";
    }
}
