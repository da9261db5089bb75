// Stand-in for Minecraft's EntityAttributeInstance (net.minecraft.entity.attribute.EntityAttributeInstance): base value plus modifiers.
package net.minecraft;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_1324 {
    private final class_1320 attribute;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();
    private double base;

    public class_1324(class_1320 attribute) {
        this.attribute = attribute;
        this.base = attribute.method_6169();
    }

    public class_1320 method_6198() {
        return attribute;
    }

    public double method_6201() {
        return base;
    }

    public void method_6192(double base) {
        this.base = base;
    }

    /** As in the game, a second modifier with the same id throws. */
    public void method_26837(class_1322 modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    /** Stand-in: the modifiers, in the order they were added. */
    public Collection<class_1322> modifiers() {
        return Collections.unmodifiableCollection(modifiers.values());
    }

    /** Stand-in: removes every modifier. */
    public void clearModifiers() {
        modifiers.clear();
    }

    /**
     * This recomputes the value on every call, unlike the game's instance, which caches it until a
     * modifier or the base changes. The order matches the game: add, then base multiply, then
     * total multiply.
     */
    public double method_6194() {
        double value = base;
        for (class_1322 m : modifiers.values()) {
            if (m.operation() == class_1322.class_1323.field_6328) {
                value += m.value();
            }
        }
        double result = value;
        for (class_1322 m : modifiers.values()) {
            if (m.operation() == class_1322.class_1323.field_6330) {
                result += value * m.value();
            }
        }
        for (class_1322 m : modifiers.values()) {
            if (m.operation() == class_1322.class_1323.field_6331) {
                result *= 1.0 + m.value();
            }
        }
        return attribute.method_6165(result);
    }
}
