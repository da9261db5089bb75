// Stand-in for Minecraft's Formatting (net.minecraft.util.Formatting): the colours, with their intermediary constant names.
package net.minecraft;

public enum class_124 {
    field_1065(0xFFAA00), // GOLD
    field_1060(0x55FF55), // GREEN
    field_1061(0xFF5555), // RED
    field_1054(0xFFFF55), // YELLOW
    field_1068(0xFFFFFF); // WHITE

    private final int colorValue;

    class_124(int colorValue) {
        this.colorValue = colorValue;
    }

    /** getColorValue: 0xRRGGBB. */
    public Integer method_532() {
        return colorValue;
    }
}
