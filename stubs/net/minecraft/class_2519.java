// Stand-in for Minecraft's NbtString (net.minecraft.nbt.NbtString); text form "str" with \" and \\ escaped.
package net.minecraft;

import java.util.Objects;

public record class_2519(String value) implements class_2520 {
    public class_2519 {
        Objects.requireNonNull(value);
    }

    public static class_2519 method_23256(String value) {
        return new class_2519(value);
    }

    public class_2519 method_10707() {
        return this;
    }

    static String quote(String s) {
        // Always uses double quotes, unlike Minecraft, which may single-quote text that holds
        // double quotes.
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    @Override
    public String toString() {
        return quote(value);
    }
}
