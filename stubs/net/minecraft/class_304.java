// Stand-in for Minecraft's KeyBinding (net.minecraft.client.option.KeyBinding), 1.21.8 intermediary name.
package net.minecraft;

public class class_304 {
    private final String translationKey;
    private final class_3675.class_307 type;
    private final int code;
    private final String category;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.type = type;
        this.code = code;
        this.category = category;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** Stand-in: the bound key code. */
    public int code() {
        return code;
    }

    /** Stand-in: one press of the bound key. */
    public void press() {
        timesPressed++;
    }
}
