// Stand-in for Minecraft's ErrorReporter (net.minecraft.util.ErrorReporter): only EMPTY, which reports nothing.
package net.minecraft;

public interface class_8942 {
    class_8942 field_60348 = new class_8942() {
    };
}
