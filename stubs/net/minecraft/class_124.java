// Stand-in for Minecraft's Formatting (net.minecraft.util.Formatting): the colours, with their intermediary constant names.
package net.minecraft;

import java.util.Locale;

public enum class_124 {
    field_1074("BLACK", 0x000000),
    field_1058("DARK_BLUE", 0x0000AA),
    field_1077("DARK_GREEN", 0x00AA00),
    field_1062("DARK_AQUA", 0x00AAAA),
    field_1079("DARK_RED", 0xAA0000),
    field_1064("DARK_PURPLE", 0xAA00AA),
    field_1065("GOLD", 0xFFAA00),
    field_1080("GRAY", 0xAAAAAA),
    field_1063("DARK_GRAY", 0x555555),
    field_1078("BLUE", 0x5555FF),
    field_1060("GREEN", 0x55FF55),
    field_1075("AQUA", 0x55FFFF),
    field_1061("RED", 0xFF5555),
    field_1076("LIGHT_PURPLE", 0xFF55FF),
    field_1054("YELLOW", 0xFFFF55),
    field_1068("WHITE", 0xFFFFFF);

    private final String name;
    private final int colorValue;

    class_124(String name, int colorValue) {
        this.name = name.toLowerCase(Locale.ROOT);
        this.colorValue = colorValue;
    }

    /** getName: lower case, e.g. "green". */
    public String method_537() {
        return name;
    }

    /** getColorValue: 0xRRGGBB. */
    public Integer method_532() {
        return colorValue;
    }
}
