// Stand-in for Minecraft's ItemStack (net.minecraft.item.ItemStack): an item, a count and data components.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.Codec;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);
    public static final Codec<class_1799> field_24671 = Codec.of(stack -> {
        if (stack.method_7960()) {
            throw new IllegalArgumentException("Empty ItemStack not allowed");
        }
        class_2487 nbt = new class_2487();
        nbt.method_10582("id", stack.item.toString());
        nbt.method_10569("count", stack.count);
        if (!stack.components.isEmpty()) {
            nbt.method_10566("components", stack.componentsNbt());
        }
        return nbt;
    }, nbt -> {
        if (!(nbt instanceof class_2487 compound)) {
            throw new IllegalArgumentException("Not an item stack: " + nbt);
        }
        class_1799 stack = new class_1799(item(compound.method_68564("id", "")), compound.method_68083("count", 1));
        // Only counts below 1 are rejected; Minecraft's item stack codec also rejects counts above
        // 99.
        if (stack.count <= 0) {
            throw new IllegalArgumentException("Item count must be positive: " + nbt);
        }
        stack.readComponents(compound.method_68568("components"));
        return stack;
    });
    public static final class_9139<class_9129, class_1799> field_49268 = class_9139.method_56438((stack, buf) -> {
        if (stack.method_7960()) {
            buf.method_10804(0);
            return;
        }
        buf.method_10804(stack.count);
        // The item is written as its id string and the components as SNBT text; Minecraft sends a
        // numeric registry id and the component changes in binary.
        buf.method_10814(stack.item.toString());
        buf.method_10794(stack.componentsNbt());
    }, buf -> {
        int count = buf.method_10816();
        if (count <= 0) {
            return field_8037;
        }
        class_1799 stack = new class_1799(item(buf.method_19772()), count);
        stack.readComponents(buf.method_10798());
        return stack;
    });

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    private static class_1792 item(String id) {
        class_1792 item = class_7923.field_41178.method_63535(class_2960.method_60654(id));
        if (item == null || item == class_1802.field_8162) {
            throw new IllegalArgumentException("Unknown item: " + id);
        }
        return item;
    }

    public boolean method_7960() {
        return item == class_1802.field_8162 || count <= 0;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        if (this == field_8037) {
            return;
        }
        this.count = count;
    }

    public void method_7933(int amount) {
        if (this == field_8037) {
            return;
        }
        count += amount;
    }

    public void method_7934(int amount) {
        if (this == field_8037) {
            return;
        }
        count -= amount;
    }

    public int method_7914() {
        // Uses the item's limit, so a max-stack-size component on this stack has no effect here,
        // unlike Minecraft.
        return method_7909().method_7882();
    }

    public class_1799 method_7972() {
        if (method_7960()) {
            return field_8037;
        }
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909() && a.components.equals(b.components);
    }

    public <T> void method_57379(class_9331<T> type, T value) {
        if (this == field_8037) {
            return;
        }
        if (value == null) {
            components.remove(type);
        } else {
            components.put(type, value);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<T> type) {
        // Returns only values set on this stack, and null otherwise; Minecraft falls back to the
        // item's default components.
        return (T) components.get(type);
    }

    public class_9304 method_58657() {
        class_9304 enchantments = method_57824(class_9334.field_49633);
        return enchantments == null ? class_9304.field_49385 : enchantments;
    }

    public boolean method_7942() {
        return !method_58657().isEmpty();
    }

    public void method_7978(class_6880<class_1887> enchantment, int level) {
        class_2960 id = enchantment.method_40230().orElseThrow(() -> new IllegalArgumentException("Unregistered enchantment")).method_29177();
        method_57379(class_9334.field_49633, method_58657().with(id, level));
    }

    private class_2487 componentsNbt() {
        class_2487 nbt = new class_2487();
        components.forEach((type, value) -> nbt.method_10566(type.id().toString(), encode(type, value)));
        return nbt;
    }

    @SuppressWarnings("unchecked")
    private static <T> class_2520 encode(class_9331<T> type, Object value) {
        return type.codec().encodeNbt((T) value);
    }

    @SuppressWarnings("unchecked")
    private void readComponents(class_2487 nbt) {
        for (String key : nbt.method_10541()) {
            class_9331<Object> type = (class_9331<Object>) class_9334.byId(class_2960.method_60654(key));
            if (type == null) {
                throw new IllegalArgumentException("Unknown component: " + key);
            }
            components.put(type, type.codec().decodeNbt(nbt.method_10580(key)));
        }
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909() + (components.isEmpty() ? "" : " " + components);
    }
}
