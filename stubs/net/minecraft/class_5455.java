// Stand-in for Minecraft's DynamicRegistryManager (net.minecraft.registry.DynamicRegistryManager): one shared set of dynamic registries.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Minecraft's registry manager has no register method and is not one JVM-wide instance like this
 * one.
 */
public final class class_5455 implements class_7225.class_7874 {
    /** Stand-in: the registries every world sees; holds the enchantments, others register theirs with register(key, registry). */
    public static final class_5455 INSTANCE = new class_5455();
    private final Map<class_5321<?>, class_2378<?>> registries = new LinkedHashMap<>();

    private class_5455() {
        class_2378<class_1887> enchantments = new class_2378<>(class_7924.field_41265);
        enchantments.register(class_1893.field_9124.method_29177(), new class_1887());
        enchantments.register(class_1893.field_9126.method_29177(), new class_1887());
        enchantments.register(class_1893.field_9118.method_29177(), new class_1887());
        enchantments.register(class_1893.field_9119.method_29177(), new class_1887());
        register(class_7924.field_41265, enchantments);
    }

    /** Stand-in: adds a dynamic registry; a second one under the same key throws. */
    public <E> void register(class_5321<? extends class_2378<E>> key, class_2378<E> registry) {
        if (registries.putIfAbsent(key, registry) != null) {
            throw new IllegalStateException("Duplicate registry " + key);
        }
    }

    @SuppressWarnings("unchecked")
    public <E> Optional<class_2378<E>> method_46759(class_5321<? extends class_2378<? extends E>> key) {
        return Optional.ofNullable((class_2378<E>) registries.get(key));
    }

    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        return this.<E>method_46759(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }
}
