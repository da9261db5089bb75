// Stand-in for Minecraft's TextFieldWidget (net.minecraft.client.gui.widget.TextFieldWidget), 1.21.8 intermediary name: a one-line editable text.
package net.minecraft;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private int cursor;
    private int firstCharacterIndex;
    private boolean editable = true;
    private Predicate<String> textPredicate = Objects::nonNull;
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.textRenderer = textRenderer;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            text = text.substring(0, maxLength);
            onChanged();
        }
    }

    public void method_1890(Predicate<String> predicate) {
        this.textPredicate = predicate;
    }

    public void method_1863(Consumer<String> listener) {
        this.changedListener = listener;
    }

    public void method_1888(boolean editable) {
        this.editable = editable;
    }

    public String method_1882() {
        return text;
    }

    public void method_1852(String newText) {
        if (!textPredicate.test(newText)) return;
        text = newText.length() > maxLength ? newText.substring(0, maxLength) : newText;
        cursor = text.length();
        onChanged();
    }

    /** Inserts at the cursor what fits under the max length, if the predicate accepts the result. */
    public void method_1867(String inserted) {
        int room = maxLength - text.length();
        if (room <= 0) return;
        StringBuilder valid = new StringBuilder();
        for (char c : inserted.toCharArray()) {
            if (isValidChar(c)) valid.append(c);
        }
        String add = valid.length() > room ? valid.substring(0, room) : valid.toString();
        String next = new StringBuilder(text).insert(cursor, add).toString();
        if (!textPredicate.test(next)) return;
        text = next;
        cursor += add.length();
        onChanged();
    }

    private void erase(int offset) {
        int target = Math.max(0, Math.min(text.length(), cursor + offset));
        int from = Math.min(target, cursor);
        int to = Math.max(target, cursor);
        if (from == to) return;
        String next = new StringBuilder(text).delete(from, to).toString();
        if (!textPredicate.test(next)) return;
        text = next;
        cursor = from;
        onChanged();
    }

    private void onChanged() {
        cursor = Math.min(cursor, text.length());
        if (changedListener != null) changedListener.accept(text);
    }

    private boolean isActive() {
        return field_22764 && method_25370() && editable;
    }

    private static boolean isValidChar(char c) {
        return c != '\u00a7' && c >= ' ' && c != 127;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!isActive() || !isValidChar(chr)) return false;
        method_1867(Character.toString(chr));
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!isActive()) return false;
        // Only Backspace, Delete, arrows, Home and End, by GLFW code, with no text selection, Ctrl
        // word jumps or clipboard shortcuts as in Minecraft.
        switch (keyCode) {
            case 259 -> erase(-1);
            case 261 -> erase(1);
            case 262 -> cursor = Math.min(text.length(), cursor + 1);
            case 263 -> cursor = Math.max(0, cursor - 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = text.length();
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        int offset = (int) Math.floor(mouseX) - method_46426() - 4;
        String visible = textRenderer.method_27523(text.substring(firstCharacterIndex), innerWidth());
        cursor = firstCharacterIndex + textRenderer.method_27523(visible, offset).length();
    }

    private int innerWidth() {
        return field_22758 - 8;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426();
        int y = method_46427();
        // Plain filled rectangles for border and background, where Minecraft draws sprite
        // textures.
        context.method_25294(x - 1, y - 1, x + field_22758 + 1, y + field_22759 + 1, method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
        context.method_25294(x, y, x + field_22758, y + field_22759, 0xFF000000);
        firstCharacterIndex = Math.min(firstCharacterIndex, cursor);
        while (textRenderer.method_1727(text.substring(firstCharacterIndex, cursor)) > innerWidth()) firstCharacterIndex++;
        String visible = textRenderer.method_27523(text.substring(firstCharacterIndex), innerWidth());
        int textX = x + 4;
        int textY = y + (field_22759 - 8) / 2;
        int color = editable ? 0xFFE0E0E0 : 0xFF707070;
        if (!visible.isEmpty()) context.method_51433(textRenderer, visible, textX, textY, color, true);
        // The cursor shows on every frame while focused, where Minecraft's cursor blinks.
        if (method_25370()) {
            int cursorX = textX + textRenderer.method_1727(visible.substring(0, Math.min(visible.length(), cursor - firstCharacterIndex)));
            if (cursor >= text.length()) context.method_51433(textRenderer, "_", cursorX, textY, color, true);
            else context.method_25294(cursorX, textY - 1, cursorX + 1, textY + 10, 0xFFD0D0D0);
        }
    }
}
