/*
 * Shows a centered 159x53 panel textured from war.png, with a text field for an army id and an
 * "Invade" button drawn to the right. The button starts at left + 166, which is past the panel's
 * 159-pixel width. Clicking the field focuses it so typed keys reach it. Clicking the button
 * cleans up the field text and passes it to HiringClientNetworking.sendInvade. The click and
 * render handlers both work from the left/top origin set in method_25426, so that method must run
 * before either of them.
 */
package trep.war.hiring.ui;

import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

import trep.war.hiring.api.ArmyId;
import trep.war.hiring.net.HiringClientNetworking;

public class WarScreen extends class_437 {
    private static final class_2960 WAR_TEX = class_2960.method_60655("me-war", "textures/gui/war.png");

    private final WarScreenHandler handler;
    /**
     * These stay 0 until method_25426 runs, and are read by both hit tests and all drawing.
     */
    private int left, top;

    private final int panelW = 159;
    private final int panelH = 53;

    private class_342 armyField;

    public WarScreen(WarScreenHandler handler) {
        super(class_2561.method_43470("War"));
        this.handler = handler;
    }

    public static void open(class_310 client) {
        // With no client given, method_1551() is used instead, and the screen is built only if a
        // client was found.
        if (client == null) client = class_310.method_1551();
        if (client != null) {
            client.method_1507(new WarScreen(new WarScreenHandler()));
        }
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Integer division centers the panel; for example, width 320 gives left = (320 - 159) / 2
        // = 80.
        left = (field_22789 - panelW) / 2;
        top = (field_22790 - panelH) / 2;

        // place the text field over the top-left slot area
        int fieldX = left + 17;
        int fieldY = top + 17;
        int fieldW = 70;
        int fieldH = 10;

        armyField = new class_342(this.field_22793, fieldX, fieldY, fieldW, fieldH, class_2561.method_43470("armyid"));
        armyField.method_1880(ArmyId.MAX_LENGTH);
        // The filter rejects null and any edit longer than MAX_LENGTH, in addition to the length
        // cap set on the line above.
        armyField.method_1890(s -> s != null && s.length() <= ArmyId.MAX_LENGTH);
        armyField.method_1888(true);
        armyField.method_1852("");
        this.method_37063(armyField);
    }

    private boolean isMouseOver(int x, int y, int w, int h, int mouseX, int mouseY) {
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The double mouse coordinates are cast to int, which truncates them before the bounds
        // check.
        if (armyField != null && isMouseOver(armyField.method_46426(), armyField.method_46427(), armyField.method_25368(), armyField.method_25364(), (int)mouseX, (int)mouseY)) {
            // it's important to set the focused target so typing goes into field
            this.method_25395(armyField);
            armyField.method_25365(true);
            // delegate to super so widget can manage selection/caret if needed
            return super.method_25402(mouseX, mouseY, button);
        } else {
            // A click outside the field removes its focus before the button is tested.
            if (armyField != null && armyField.method_25370()) armyField.method_25365(false);
        }

        // invade button click (x=166, y=5, size 53x21)
        int btnX = left + 166;
        int btnY = top + 5;
        int btnW = 53;
        int btnH = 21;
        if (isMouseOver(btnX, btnY, btnW, btnH, (int)mouseX, (int)mouseY)) {
            sendInvade();
            return true;
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Returns "" when the field or its text is null, and otherwise changes spaces to underscores
     * and removes control characters.
     */
    private String getArmyId() {
        if (armyField == null) return "";
        String s = armyField.method_1882();
        if (s == null) return "";
        // Replace spaces with underscores and strip control characters
        String r = s.replace(' ', '_').replaceAll("\\p{Cntrl}", "");
        // Caps the result at MAX_LENGTH even if the field held longer text.
        if (r.length() > ArmyId.MAX_LENGTH) r = r.substring(0, ArmyId.MAX_LENGTH);
        return r;
    }

    private void sendInvade() {
        HiringClientNetworking.sendInvade(getArmyId());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // background
        context.method_25290(class_10799.field_56883, WAR_TEX, left, top, 0, 0, panelW, panelH, 256, 256);

        // Widgets are drawn after the background, so the text field appears on top of the panel
        // texture.
        super.method_25394(context, mouseX, mouseY, delta);

        int btnX = left + 166;
        int btnY = top + 5;
        int btnW = 53;
        int btnH = 21;

        boolean hover = isMouseOver(btnX, btnY, btnW, btnH, mouseX, mouseY);
        // Hovering takes the button image from (165,37) instead of (166,5) in the same texture.
        int u = hover ? 165 : 166;
        int v = hover ? 37 : 5;

        context.method_25290(class_10799.field_56883, WAR_TEX, btnX, btnY, u, v, btnW, btnH, 256, 256);

        // Draw the "Invade" label over the button so the text is visible
        class_2561 label = class_2561.method_43470("Invade");
        // Centers the label; a 30-pixel-wide label gives labelX = btnX + 26 - 15 = btnX + 11.
        int labelX = btnX + (btnW / 2) - (field_22793.method_27525(label) / 2);
        int labelY = btnY + 6; // small offset to center vertically
        context.method_51439(this.field_22793, label, labelX, labelY, 0xFFFFFFFF, false);
    }

    @Override
    public boolean method_25421() { return false; }
}
