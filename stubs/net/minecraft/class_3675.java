// Stand-in for Minecraft's InputUtil (net.minecraft.client.util.InputUtil), 1.21.8 intermediary name.
package net.minecraft;

public final class class_3675 {
    private class_3675() {
    }

    public enum class_307 {
        field_1668 // KEYSYM
    }
}
