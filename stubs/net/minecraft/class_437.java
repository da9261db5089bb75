// Stand-in for Minecraft's Screen (net.minecraft.client.gui.screen.Screen), 1.21.8 intermediary name: children, focus and event routing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_364, class_4068 {
    protected final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    protected class_310 field_22787;
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private class_364 focused;
    private boolean dragging;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Stand-in for init(MinecraftClient, int, int): sets the client and size, clears the children and runs init. */
    public void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        // Each init clears and rebuilds the children, with no initial focus set; Minecraft builds
        // them only on the first init and later just repositions them.
        children.clear();
        drawables.clear();
        focused = null;
        method_25426();
    }

    /** Stand-in: the title. */
    public class_2561 getTitle() {
        return field_22785;
    }

    protected void method_25426() {
    }

    public void method_25432() {
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Draws only the added drawables, with no background, which Minecraft's render draws
        // first.
        for (class_4068 drawable : drawables) {
            drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }

    protected <T extends class_364 & class_4068> T method_37063(T child) {
        drawables.add(child);
        children.add(child);
        return child;
    }

    public void method_25395(class_364 element) {
        if (focused != null && focused != element) focused.method_25365(false);
        if (element != null) element.method_25365(true);
        focused = element;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : List.copyOf(children)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                method_25395(child);
                if (button == 0) dragging = true;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0 && dragging) {
            dragging = false;
            if (focused != null) return focused.method_25406(mouseX, mouseY, button);
        }
        return false;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return focused != null && dragging && button == 0 && focused.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        for (class_364 child : List.copyOf(children)) {
            if (child.method_25405(mouseX, mouseY)) return child.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
        }
        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && method_25422()) {
            method_25419();
            return true;
        }
        // No Tab or arrow-key focus moving, which Minecraft's screen handles here.
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.method_25400(chr, modifiers);
    }

    public boolean method_25421() {
        return true;
    }

    public boolean method_25422() {
        return true;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }
}
