// Stand-in for Minecraft's MutableText (net.minecraft.text.MutableText): a literal with an optional colour.
package net.minecraft;

import java.util.Objects;

public final class class_5250 implements class_2561 {
    private final String text;
    private class_124 color;

    class_5250(String text) {
        this.text = Objects.requireNonNull(text);
    }

    /**
     * Any formatting here, bold included, becomes the colour; Minecraft adds it to the text's
     * style.
     */
    public class_5250 method_27692(class_124 formatting) {
        this.color = formatting;
        return this;
    }

    /** Stand-in: the colour set by method_27692, or null. */
    public class_124 color() {
        return color;
    }

    @Override
    public String getString() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
