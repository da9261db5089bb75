// Stand-in for Minecraft's DrawContext (net.minecraft.client.gui.DrawContext), 1.21.8 intermediary name: records each draw call as a line.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public class class_332 {
    private final List<String> lines = new ArrayList<>();

    /** Stand-in: what was drawn, one line per call, in order. */
    public List<String> lines() {
        return lines;
    }

    public void method_25290(RenderPipeline pipeline, class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        class_310 client = class_310.method_1551();
        class_3300 resources = client == null ? null : client.method_1478();
        // Nothing is drawn here; the call is only logged. It is flagged MISSING when there is no
        // client or no resource for the texture, while Minecraft still draws, using its missing
        // texture.
        boolean present = resources != null && resources.method_14486(texture).isPresent();
        lines.add("texture " + texture + " at " + x + "," + y + " size " + width + "x" + height + " uv " + (int) u + "," + (int) v
                + (present ? "" : " MISSING"));
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        lines.add("fill " + Math.min(x1, x2) + "," + Math.min(y1, y2) + " to " + Math.max(x1, x2) + "," + Math.max(y1, y2) + " color " + hex(color));
    }

    public void method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        text(text.text(), x, y, color, shadow);
    }

    public void method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        text(text.getString(), x, y, styled(text, color), shadow);
    }

    public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        text(text, x, y, color, shadow);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        text(text.getString(), centerX - textRenderer.method_27525(text) / 2, y, styled(text, color), true);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        if (stack.method_7960()) return;
        lines.add("item " + stack.method_7909() + " x" + stack.method_7947() + " at " + x + "," + y);
    }

    public void method_51446(class_327 textRenderer, class_1799 stack, int x, int y) {
        if (stack.method_7960()) return;
        class_9304 enchantments = stack.method_58657();
        lines.add("tooltip " + stack.method_7909() + " x" + stack.method_7947() + " at " + x + "," + y
                + (enchantments.isEmpty() ? "" : " enchantments " + enchantments));
    }

    /** Stand-in: an entity preview in a rectangle (InventoryScreen.drawEntity). */
    public void entity(class_1309 entity, int x1, int y1, int x2, int y2, float size) {
        StringBuilder line = new StringBuilder("entity ").append(class_1299.method_5890(entity.method_5864()));
        class_2561 name = entity.method_5797();
        if (name != null) line.append(" name \"").append(name.getString()).append('"');
        line.append(" at ").append(x1).append(',').append(y1).append(" to ").append(x2).append(',').append(y2)
                .append(" size ").append(size).append(" yaw ").append(entity.field_6283);
        List<String> gear = new ArrayList<>();
        for (class_1304 slot : class_1304.values()) {
            class_1799 stack = entity.method_6118(slot);
            if (!stack.method_7960()) gear.add(slot.method_5923() + "=" + stack.method_7909());
        }
        if (!gear.isEmpty()) line.append(" equipment ").append(String.join(" ", gear));
        lines.add(line.toString());
    }

    private void text(String text, int x, int y, int color, boolean shadow) {
        if ((color >>> 24) == 0) return; // fully transparent text is not drawn
        lines.add("text \"" + text + "\" at " + x + "," + y + " color " + hex(color) + (shadow ? " shadow" : ""));
    }

    // a text's own colour replaces the given one, keeping its alpha
    private static int styled(class_2561 text, int color) {
        if (text instanceof class_5250 mutable && mutable.color() != null) return (color & 0xFF000000) | mutable.color().method_532();
        return color;
    }

    private static String hex(int color) {
        return String.format("#%08X", color);
    }
}
