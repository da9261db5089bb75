// Stand-in for Minecraft's Registry (net.minecraft.registry.Registry): maps ids to values, in registration order.
package net.minecraft;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class class_2378<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, class_6880.class_6883<T>> entries = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public class_2378(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    /** Stand-in: registers value under id; a second registration of an id throws, as in the game. */
    public <V extends T> V register(class_2960 id, V value) {
        // Never frozen: a late registration works here, while a frozen game registry throws.
        if (entries.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration of " + id + " in " + key.method_29177());
        }
        entries.put(id, new class_6880.class_6883<>(class_5321.method_29179(key, id), value));
        ids.put(value, id);
        return value;
    }

    public boolean method_10250(class_2960 id) {
        return entries.containsKey(id);
    }

    public T method_63535(class_2960 id) {
        class_6880.class_6883<T> entry = id == null ? null : entries.get(id);
        return entry == null ? null : entry.comp_349();
    }

    public Optional<class_6880.class_6883<T>> method_10223(class_2960 id) {
        return Optional.ofNullable(entries.get(id));
    }

    /** Stand-in: the id a value was registered under, or null. */
    public class_2960 getId(T value) {
        return ids.get(value);
    }

    /** Stand-in: all ids, in registration order. */
    public Set<class_2960> ids() {
        return Collections.unmodifiableSet(entries.keySet());
    }

    /** Stand-in: this registry's key. */
    public class_5321<? extends class_2378<T>> key() {
        return key;
    }
}
