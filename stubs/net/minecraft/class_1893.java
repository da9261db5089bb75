// Stand-in for Minecraft's Enchantments (net.minecraft.enchantment.Enchantments): keys of the enchantments the stand-in holds.
package net.minecraft;

/**
 * Four keys only; the game declares one per vanilla enchantment.
 */
public final class class_1893 {
    public static final class_5321<class_1887> field_9118 = key("sharpness");
    public static final class_5321<class_1887> field_9119 = key("unbreaking");
    public static final class_5321<class_1887> field_9124 = key("fire_aspect");
    public static final class_5321<class_1887> field_9126 = key("flame");

    private class_1893() {
    }

    private static class_5321<class_1887> key(String path) {
        return class_5321.method_29179(class_7924.field_41265, class_2960.method_60655("minecraft", path));
    }
}
