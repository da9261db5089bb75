// Stand-in for Minecraft's EntityAttribute (net.minecraft.entity.attribute.EntityAttribute): id, default value and range.
package net.minecraft;

public class class_1320 {
    private final class_2960 id;
    private final double defaultValue;
    private final double min;
    private final double max;

    public class_1320(class_2960 id, double defaultValue, double min, double max) {
        this.id = id;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    /** Stand-in: the attribute's id, as saved. */
    public class_2960 id() {
        return id;
    }

    public double method_6169() {
        return defaultValue;
    }

    /**
     * The game's base attribute returns values unchanged; only its ranged subclass clamps like
     * this.
     */
    public double method_6165(double value) {
        return Double.isNaN(value) ? min : Math.max(min, Math.min(max, value));
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
