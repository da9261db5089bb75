// Stand-in for Minecraft's TextRenderer (net.minecraft.client.font.TextRenderer), 1.21.8 intermediary name: a 6 px per char font.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    public final int field_2000 = 9;

    public int method_1727(String text) {
        // In this stub each char counts as 6 px, and the trimming and wrapping below do the same,
        // while Minecraft measures each glyph's own width from the font.
        return text.length() * 6;
    }

    public int method_27525(class_5348 text) {
        return method_1727(text.getString());
    }

    public String method_27523(String text, int width) {
        return text.substring(0, Math.max(0, Math.min(text.length(), width / 6)));
    }

    /** Word-wraps at spaces to lines no wider than width; a word longer than a line is split. */
    public List<class_5481> method_1728(class_5348 text, int width) {
        int max = Math.max(1, width / 6);
        List<class_5481> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                while (word.length() > max) {
                    if (!line.isEmpty()) {
                        lines.add(new class_5481(line.toString()));
                        line.setLength(0);
                    }
                    lines.add(new class_5481(word.substring(0, max)));
                    word = word.substring(max);
                }
                if (!line.isEmpty() && line.length() + 1 + word.length() > max) {
                    lines.add(new class_5481(line.toString()));
                    line.setLength(0);
                }
                if (!line.isEmpty()) line.append(' ');
                line.append(word);
            }
            lines.add(new class_5481(line.toString()));
        }
        return lines;
    }
}
