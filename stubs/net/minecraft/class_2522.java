// Stand-in for Minecraft's StringNbtReader (net.minecraft.nbt.StringNbtReader): reads the NBT text form that toString() writes.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Pattern;

public final class class_2522 {
    private static final Pattern INTEGER = Pattern.compile("[-+]?\\d+");
    private static final Pattern DECIMAL = Pattern.compile("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?|[-+]?Infinity|NaN");

    private final String text;
    private int pos;

    private class_2522(String text) {
        this.text = text;
    }

    public static class_2487 method_10718(String text) {
        class_2522 reader = new class_2522(text);
        reader.skipSpace();
        if (reader.peek() != '{') {
            throw reader.error("Expected '{'");
        }
        class_2487 compound = (class_2487) reader.value();
        reader.skipSpace();
        if (reader.pos < text.length()) {
            throw reader.error("Trailing data");
        }
        return compound;
    }

    private IllegalArgumentException error(String message) {
        return new IllegalArgumentException(message + " at position " + pos + ": " + text);
    }

    private char peek() {
        return pos < text.length() ? text.charAt(pos) : '\0';
    }

    private void skipSpace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    private void expect(char c) {
        skipSpace();
        if (peek() != c) {
            throw error("Expected '" + c + "'");
        }
        pos++;
    }

    /** After an element: true when another follows (','), false at the closing bracket. */
    private boolean more(char close) {
        skipSpace();
        char c = peek();
        if (c != ',' && c != close) {
            throw error("Expected ',' or '" + close + "'");
        }
        pos++;
        return c == ',';
    }

    private boolean closesAt(char close) {
        skipSpace();
        if (peek() == close) {
            pos++;
            return true;
        }
        return false;
    }

    private class_2520 value() {
        skipSpace();
        char c = peek();
        if (c == '{') {
            pos++;
            class_2487 compound = new class_2487();
            if (closesAt('}')) {
                return compound;
            }
            do {
                skipSpace();
                boolean quotedKey = peek() == '"';
                String key = quotedKey ? quoted() : token();
                if (key.isEmpty() && !quotedKey) {
                    throw error("Expected key");
                }
                expect(':');
                compound.method_10566(key, value());
            } while (more('}'));
            return compound;
        }
        // Only int arrays are read; Minecraft's reader also accepts [B; byte arrays and [L; long
        // arrays.
        if (c == '[' && text.startsWith("I;", pos + 1)) {
            pos += 3;
            List<Integer> ints = new ArrayList<>();
            if (!closesAt(']')) {
                do {
                    skipSpace();
                    String t = token();
                    if (!INTEGER.matcher(t).matches()) {
                        throw error("Expected int");
                    }
                    ints.add(parse(t, Integer::parseInt));
                } while (more(']'));
            }
            return new class_2495(ints.stream().mapToInt(Integer::intValue).toArray());
        }
        if (c == '[') {
            pos++;
            class_2499 list = new class_2499();
            if (!closesAt(']')) {
                do {
                    list.add(value());
                } while (more(']'));
            }
            return list;
        }
        // Only double-quoted strings are read; Minecraft also accepts single-quoted ones.
        if (c == '"') {
            return class_2519.method_23256(quoted());
        }
        // An unquoted token that is neither a number nor true/false throws here; Minecraft reads
        // it as a string.
        return number(token());
    }

    private String token() {
        int start = pos;
        while (pos < text.length() && isTokenChar(text.charAt(pos))) {
            pos++;
        }
        return text.substring(start, pos);
    }

    private static boolean isTokenChar(char c) {
        return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '+' || c == '-';
    }

    private String quoted() {
        pos++;
        StringBuilder out = new StringBuilder();
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            if (c == '"') {
                return out.toString();
            }
            if (c == '\\') {
                char next = peek();
                if (next != '"' && next != '\\') {
                    throw error("Invalid escape");
                }
                pos++;
                c = next;
            }
            out.append(c);
        }
        throw error("Unterminated string");
    }

    private class_2520 number(String t) {
        if (t.isEmpty()) {
            throw error("Expected value");
        }
        if (t.equals("true") || t.equals("false")) {
            return class_2481.method_23234(t.equals("true"));
        }
        String body = t.substring(0, t.length() - 1);
        switch (Character.toLowerCase(t.charAt(t.length() - 1))) {
            case 'b':
                return class_2481.method_23233(integer(body, Byte::parseByte));
            case 's':
                return class_2516.method_23254(integer(body, Short::parseShort));
            case 'l':
                return class_2503.method_23251(integer(body, Long::parseLong));
            case 'f':
                return class_2494.method_23244(decimal(body, Float::parseFloat));
            case 'd':
                return class_2489.method_23241(decimal(body, Double::parseDouble));
            default:
                return INTEGER.matcher(t).matches() ? class_2497.method_23247(parse(t, Integer::parseInt))
                    : class_2489.method_23241(decimal(t, Double::parseDouble));
        }
    }

    private <N> N integer(String s, Function<String, N> parser) {
        if (!INTEGER.matcher(s).matches()) {
            throw error("Invalid number '" + s + "'");
        }
        return parse(s, parser);
    }

    private <N> N decimal(String s, Function<String, N> parser) {
        if (!DECIMAL.matcher(s).matches()) {
            throw error("Invalid number '" + s + "'");
        }
        return parse(s, parser);
    }

    private <N> N parse(String s, Function<String, N> parser) {
        try {
            return parser.apply(s);
        } catch (NumberFormatException e) {
            throw error("Number out of range '" + s + "'");
        }
    }
}
