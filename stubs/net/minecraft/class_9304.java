// Stand-in for Minecraft's ItemEnchantmentsComponent (net.minecraft.component.type.ItemEnchantmentsComponent): enchantment ids and levels.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class class_9304 {
    public static final class_9304 field_49385 = new class_9304(Map.of());
    private final Map<class_2960, Integer> levels;

    public class_9304(Map<class_2960, Integer> levels) {
        this.levels = Collections.unmodifiableMap(new LinkedHashMap<>(levels));
    }

    /** Stand-in: the enchantment ids and their levels. */
    public Map<class_2960, Integer> levels() {
        return levels;
    }

    /** Stand-in: whether there are no enchantments. */
    public boolean isEmpty() {
        return levels.isEmpty();
    }

    /** Stand-in: a copy with the enchantment at the higher of its current level and the given one. */
    public class_9304 with(class_2960 enchantment, int level) {
        Map<class_2960, Integer> copy = new LinkedHashMap<>(levels);
        copy.merge(enchantment, level, Math::max);
        return new class_9304(copy);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_9304 other && other.levels.equals(levels);
    }

    @Override
    public int hashCode() {
        return levels.hashCode();
    }

    @Override
    public String toString() {
        return levels.toString();
    }
}
