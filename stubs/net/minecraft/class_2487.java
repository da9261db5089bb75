// Stand-in for Minecraft's NbtCompound (net.minecraft.nbt.NbtCompound); text form {key:value,...} in insertion order.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.mojang.serialization.Codec;

public final class class_2487 implements class_2520 {
    private static final Logger LOGGER = LoggerFactory.getLogger("NbtCompound");
    static final Pattern SIMPLE_KEY = Pattern.compile("[A-Za-z0-9_.+-]+");
    public static final Codec<class_2487> field_25128 = Codec.of(c -> c, e -> {
        if (e instanceof class_2487 c) {
            return c;
        }
        throw new IllegalArgumentException("Not a compound: " + e);
    });

    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public class_2520 method_10566(String key, class_2520 value) {
        // A null value throws NullPointerException here; Minecraft throws IllegalArgumentException
        // naming the key.
        return entries.put(key, Objects.requireNonNull(value));
    }

    public void method_10582(String key, String value) {
        method_10566(key, class_2519.method_23256(value));
    }

    public void method_10569(String key, int value) {
        method_10566(key, class_2497.method_23247(value));
    }

    public void method_10544(String key, long value) {
        method_10566(key, class_2503.method_23251(value));
    }

    public void method_10549(String key, double value) {
        method_10566(key, class_2489.method_23241(value));
    }

    public void method_10548(String key, float value) {
        method_10566(key, class_2494.method_23244(value));
    }

    public void method_10556(String key, boolean value) {
        method_10566(key, class_2481.method_23234(value));
    }

    public void method_10567(String key, byte value) {
        method_10566(key, class_2481.method_23233(value));
    }

    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    public class_2520 method_10580(String key) {
        return entries.get(key);
    }

    public Set<String> method_10541() {
        return entries.keySet();
    }

    public boolean method_33133() {
        return entries.isEmpty();
    }

    public class_2487 method_10553() {
        return method_10707();
    }

    public class_2487 method_10707() {
        class_2487 copy = new class_2487();
        entries.forEach((key, value) -> copy.entries.put(key, value.method_10707()));
        return copy;
    }

    private Number number(String key) {
        return entries.get(key) instanceof class_2514 n ? n.number() : null;
    }

    public String method_68564(String key, String fallback) {
        return entries.get(key) instanceof class_2519 s ? s.value() : fallback;
    }

    public int method_68083(String key, int fallback) {
        Number n = number(key);
        return n != null ? n.intValue() : fallback;
    }

    public long method_68080(String key, long fallback) {
        Number n = number(key);
        return n != null ? n.longValue() : fallback;
    }

    public double method_68563(String key, double fallback) {
        Number n = number(key);
        return n != null ? n.doubleValue() : fallback;
    }

    public float method_68567(String key, float fallback) {
        Number n = number(key);
        return n != null ? n.floatValue() : fallback;
    }

    public short method_68565(String key, short fallback) {
        Number n = number(key);
        return n != null ? n.shortValue() : fallback;
    }

    public boolean method_68566(String key, boolean fallback) {
        Number n = number(key);
        return n != null ? n.byteValue() != 0 : fallback;
    }

    public class_2487 method_68568(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    public class_2499 method_68569(String key) {
        return entries.get(key) instanceof class_2499 l ? l : new class_2499();
    }

    public <T> Optional<T> method_67491(String key, Codec<T> codec) {
        class_2520 value = entries.get(key);
        if (value == null) {
            return Optional.empty();
        }
        try {
            return Optional.of(codec.decodeNbt(value));
        } catch (RuntimeException e) {
            LOGGER.error("Failed to read field ({}={}): {}", key, value, e.getMessage());
            return Optional.empty();
        }
    }

    public <T> Optional<T> method_67492(String key, Codec<T> codec, class_6903<?> ops) {
        // The ops argument is ignored; Minecraft decodes with those ops, which can carry registry
        // access.
        return method_67491(key, codec);
    }

    public <T> void method_67494(String key, Codec<T> codec, T value) {
        try {
            method_10566(key, codec.encodeNbt(value));
        } catch (IllegalArgumentException e) {
            LOGGER.error("Failed to write field ({}={}): {}", key, value, e.getMessage());
        }
    }

    public <T> void method_67493(String key, Codec<T> codec, class_6903<?> ops, T value) {
        // The ops argument is ignored here, while Minecraft encodes with those ops.
        method_67494(key, codec, value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 other && entries.equals(other.entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            String key = e.getKey();
            out.append(out.length() > 1 ? "," : "").append(SIMPLE_KEY.matcher(key).matches() ? key : class_2519.quote(key));
            out.append(':').append(e.getValue());
        }
        return out.append('}').toString();
    }
}
