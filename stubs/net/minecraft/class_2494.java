// Stand-in for Minecraft's NbtFloat (net.minecraft.nbt.NbtFloat); text form 5.0f.
package net.minecraft;

public record class_2494(float value) implements class_2514 {
    public static class_2494 method_23244(float value) {
        return new class_2494(value);
    }

    public Number number() {
        return value;
    }

    public class_2494 method_10707() {
        return this;
    }

    @Override
    public String toString() {
        return value + "f";
    }
}
