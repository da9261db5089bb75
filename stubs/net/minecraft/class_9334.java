// Stand-in for Minecraft's DataComponentTypes (net.minecraft.component.DataComponentTypes): lore and enchantments.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.Codec;

public final class class_9334 {
    private static final Map<class_2960, class_9331<?>> BY_ID = new LinkedHashMap<>();
    public static final class_9331<class_9290> field_49632 = register("lore", Codec.of(lore -> {
        class_2499 list = new class_2499();
        // Saves only each line's plain string, dropping the styling Minecraft's lore codec keeps.
        lore.lines().forEach(line -> list.add(class_2519.method_23256(line.getString())));
        return list;
    }, nbt -> {
        if (!(nbt instanceof class_2499 list)) {
            throw new IllegalArgumentException("Lore is not a list: " + nbt);
        }
        List<class_2561> lines = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            lines.add(class_2561.method_43470(list.method_10608(i).orElseThrow(() -> new IllegalArgumentException("Lore line is not a string"))));
        }
        return new class_9290(lines);
    }));
    public static final class_9331<class_9304> field_49633 = register("enchantments", Codec.of(enchantments -> {
        class_2487 nbt = new class_2487();
        enchantments.levels().forEach((id, level) -> nbt.method_10569(id.toString(), level));
        return nbt;
    }, nbt -> {
        if (!(nbt instanceof class_2487 compound)) {
            throw new IllegalArgumentException("Enchantments are not a compound: " + nbt);
        }
        class_2378<class_1887> registry = class_5455.INSTANCE.method_30530(class_7924.field_41265);
        Map<class_2960, Integer> levels = new LinkedHashMap<>();
        for (String key : compound.method_10541()) {
            class_2960 id = class_2960.method_60654(key);
            // Unknown ids throw here, where Minecraft's codec returns a decode error result.
            if (!registry.method_10250(id)) {
                throw new IllegalArgumentException("Unknown enchantment: " + id);
            }
            levels.put(id, compound.method_68083(key, 1));
        }
        return new class_9304(levels);
    }));

    private class_9334() {
    }

    /** Stand-in: the component type saved under an id, or null. */
    public static class_9331<?> byId(class_2960 id) {
        return BY_ID.get(id);
    }

    private static <T> class_9331<T> register(String path, Codec<T> codec) {
        class_9331<T> type = new class_9331<>(class_2960.method_60655("minecraft", path), codec);
        BY_ID.put(type.id(), type);
        return type;
    }
}
