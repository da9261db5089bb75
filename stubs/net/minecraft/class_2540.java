// Stand-in for Minecraft's PacketByteBuf (net.minecraft.network.PacketByteBuf): a growable byte array with a read index.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class class_2540 {
    private static final int NBT_MAX = 2097152;
    private byte[] data;
    private int size;
    private int reader;

    public class_2540() {
        data = new byte[64];
    }

    public class_2540(byte[] bytes) {
        data = bytes.clone();
        size = bytes.length;
    }

    /** Stand-in: the bytes written so far. */
    public byte[] toByteArray() {
        return Arrays.copyOf(data, size);
    }

    private void put(int b) {
        if (size == data.length) {
            data = Arrays.copyOf(data, Math.max(16, size * 2));
        }
        data[size++] = (byte) b;
    }

    private int get() {
        need(1);
        return data[reader++] & 0xFF;
    }

    private void need(int count) {
        if (count > size - reader) {
            throw new IndexOutOfBoundsException("Reading " + count + " bytes at " + reader + " past the end (" + size + ")");
        }
    }

    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            put(value & 0x7F | 0x80);
            value >>>= 7;
        }
        put(value);
        return this;
    }

    public int method_10816() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            int b = get();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalArgumentException("VarInt too big");
    }

    public class_2540 method_52964(boolean value) {
        put(value ? 1 : 0);
        return this;
    }

    public boolean readBoolean() {
        return get() != 0;
    }

    public class_2540 method_53002(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) {
            put(value >>> shift);
        }
        return this;
    }

    public int readInt() {
        need(4);
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = value << 8 | get();
        }
        return value;
    }

    public class_2540 method_52974(long value) {
        method_53002((int) (value >>> 32));
        return method_53002((int) value);
    }

    public long readLong() {
        need(8);
        return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL;
    }

    public class_2540 method_52940(double value) {
        return method_52974(Double.doubleToRawLongBits(value));
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    public class_2540 method_10797(UUID uuid) {
        method_52974(uuid.getMostSignificantBits());
        return method_52974(uuid.getLeastSignificantBits());
    }

    public UUID method_10790() {
        need(16);
        return new UUID(readLong(), readLong());
    }

    public class_2540 method_10788(String s, int max) {
        if (s.length() > max) {
            throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + max + ")");
        }
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 3L * max) {
            throw new IllegalArgumentException("String too big (was " + bytes.length + " bytes encoded, max " + 3L * max + ")");
        }
        method_10804(bytes.length);
        for (byte b : bytes) {
            put(b);
        }
        return this;
    }

    public String method_10800(int max) {
        int length = method_10816();
        // Length errors throw IllegalArgumentException; Minecraft throws Netty's DecoderException.
        if (length < 0 || length > 3L * max) {
            throw new IllegalArgumentException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + 3L * max + ")");
        }
        need(length);
        String s = new String(data, reader, length, StandardCharsets.UTF_8);
        reader += length;
        if (s.length() > max) {
            throw new IllegalArgumentException("The received string length is longer than maximum allowed (" + s.length() + " > " + max + ")");
        }
        return s;
    }

    public class_2540 method_10814(String s) {
        return method_10788(s, 32767);
    }

    public String method_19772() {
        return method_10800(32767);
    }

    /** Writes NBT as its text form; null as an empty string. */
    public class_2540 method_10794(class_2520 nbt) {
        // NBT is written as its SNBT text in a length-prefixed string; Minecraft writes binary
        // NBT, with a single end-tag byte for null.
        return method_10788(nbt == null ? "" : nbt.toString(), NBT_MAX);
    }

    public class_2487 method_10798() {
        // Parses the text back, with the limit counting characters; Minecraft reads binary NBT
        // capped at 2097152 bytes.
        String text = method_10800(NBT_MAX);
        return text.isEmpty() ? null : class_2522.method_10718(text);
    }
}
