/*
 * A client screen for one hired unit, showing its health, faction, rank and six equipment slots, a
 * Stay/Follow toggle and an army-id text field. Each toggle click flips the mode locally and sends
 * it right away. The army id is sanitized as it is typed but sent only on commit, which happens
 * when the player clicks outside the focused field or closes the screen, and only if it differs
 * from lastSyncedArmyId. applyUnitState lets incoming state replace the local values without
 * overwriting text the player is still editing.
 */
package trep.war.hiring.ui;

import java.util.Objects;

import net.minecraft.class_10799;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

import trep.war.hiring.api.ArmyId;
import trep.war.hiring.net.HiringClientNetworking;

public class UnitScreen extends class_437 {

    private static final class_2960 HIRING_TEX =
            class_2960.method_60655("me-war", "textures/gui/hire.png");

    private static final int TEXT_COLOR = 0xFFFFFFFF;

    private final UnitScreenHandler handler;

    private int left;
    private int top;

    private final int panelW = 159;
    private final int panelH = 101;

    private class_342 armyField;

    /**
     * armyId is the local value; lastSyncedArmyId is the last value sent or received, and it is
     * used to skip sending an unchanged id.
     */
    private String armyId = "";

    private String lastSyncedArmyId = "";

    private boolean stayMode = false;

    public UnitScreen(UnitScreenHandler handler) {
        super(class_2561.method_43470("Unit"));
        this.handler = handler;
        this.stayMode = handler.isStay();
        // Sanitized up front and recorded as already synced, so the first commit does not resend
        // the starting value.
        this.armyId = sanitizeArmyId(handler.getArmyId());
        this.lastSyncedArmyId = this.armyId;
    }

    /**
     * Falls back to the current client instance when none is given.
     */
    public static void open(class_310 client, UnitScreenHandler handler) {
        if (client == null) client = class_310.method_1551();
        if (client == null) return;
        client.method_1507(new UnitScreen(handler));
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        this.left = (this.field_22789 - panelW) / 2;
        this.top = (this.field_22790 - panelH) / 2;

        int fieldX = left + 17;
        int fieldY = top + 81;
        int fieldW = 70;
        int fieldH = 10;

        armyField = new class_342(this.field_22793, fieldX, fieldY, fieldW, fieldH, class_2561.method_43470("armyid"));
        // The length cap and the predicate reject any text over ArmyId.MAX_LENGTH.
        armyField.method_1880(ArmyId.MAX_LENGTH);

        armyField.method_1890(s -> s != null && s.length() <= ArmyId.MAX_LENGTH);
        // The listener acts only while the field is focused, so text set by code while unfocused
        // is left alone. Writing back the sanitized text fires the listener again, but that second
        // pass finds nothing to change and stops.
        armyField.method_1863(s -> {
            if (!armyField.method_25370()) return;
            String sanitized = sanitizeArmyId(s);
            if (!Objects.equals(s, sanitized)) armyField.method_1852(sanitized);
            armyId = sanitized;
        });

        armyField.method_1888(true);
        // The starting text is set before the field is focused, so the listener ignores it.
        armyField.method_1852(armyId);

        this.method_37063(armyField);
    }

    private static String sanitizeArmyId(String s) {
        return ArmyId.sanitize(s);
    }

    private boolean isMouseOver(int x, int y, int w, int h, int mouseX, int mouseY) {
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xAA000000);

        context.method_25290(class_10799.field_56883, HIRING_TEX, left, top, 0, 0, panelW, panelH, 256, 256);

        class_1309 unit = this.handler.getEntity();

        int textX = left + 5;
        int lineY = top + 7;
        int lineStep = 11;

        // Rounded to a whole number, and shown as 0 when the entity is not loaded on the client.
        int health = unit != null ? Math.round(unit.method_6032()) : 0;
        context.method_51439(this.field_22793, class_2561.method_43470("Health: " + health), textX, lineY, TEXT_COLOR, false);
        lineY += lineStep;

        context.method_51439(this.field_22793, class_2561.method_43470("Faction: " + this.handler.getFaction()), textX, lineY, TEXT_COLOR, false);
        lineY += lineStep;

        context.method_51439(this.field_22793, class_2561.method_43470("Rank: " + this.handler.getRank()), textX, lineY, TEXT_COLOR, false);

        int slotTopY = top + 48;
        // Offsets and slots are paired by index, so both arrays must keep the same length and
        // order.
        int[] xs = { 16, 32, 48, 64, 96, 112 };
        class_1304[] order = { class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166, class_1304.field_6173, class_1304.field_6171 };

        class_1799 hoveredStack = class_1799.field_8037;

        for (int i = 0; i < xs.length; i++) {
            int drawX = left + xs[i];

            class_1799 stack = class_1799.field_8037;
            if (unit != null) stack = unit.method_6118(order[i]);

            if (!stack.method_7960()) {
                context.method_51427(stack, drawX, slotTopY);
            }
            // The last hovered non-empty stack wins; its tooltip is drawn after everything else so
            // it sits on top.
            if (!stack.method_7960() && isMouseOver(drawX, slotTopY, 16, 16, mouseX, mouseY)) {
                hoveredStack = stack;
            }
        }

        int btnX = left + 108;
        int btnY = top + 74;
        int btnW = 53;
        int btnH = 21;

        boolean hover = isMouseOver(btnX, btnY, btnW, btnH, mouseX, mouseY);
        // The hovered sprite is at (165,101) and the normal one at (166,69).
        int u = hover ? 165 : 166;
        int v = hover ? 101 : 69;

        context.method_25290(class_10799.field_56883, HIRING_TEX, btnX, btnY, u, v, btnW, btnH, 256, 256);

        class_2561 label = class_2561.method_43470(getModeLabel());
        int labelX = btnX + btnW / 2 - this.field_22793.method_27525(label) / 2;
        int labelY = btnY + 6;
        context.method_51439(this.field_22793, label, labelX, labelY, TEXT_COLOR, false);

        //draws the text fields and cursor
        super.method_25394(context, mouseX, mouseY, delta);

        if (!hoveredStack.method_7960()) {
            //items tooltip
            context.method_51446(this.field_22793, hoveredStack, mouseX, mouseY);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0) return super.method_25402(mouseX, mouseY, button);

        int btnX = left + 108;
        int btnY = top + 74;
        int btnW = 53;
        int btnH = 21;

        if (isMouseOver(btnX, btnY, btnW, btnH, (int) mouseX, (int) mouseY)) {
            // The mode flips locally and is sent at once; applyUnitState can later overwrite it
            // with the server's value.
            stayMode = !stayMode;

            HiringClientNetworking.sendSetUnitMode(this.handler.getEntityId(), stayMode);
            return true;
        }

        // A click inside the field focuses it and then passes on to the parent so the cursor can
        // be placed.
        if (armyField != null && isMouseOver(armyField.method_46426(), armyField.method_46427(), armyField.method_25368(), armyField.method_25364(), (int) mouseX, (int) mouseY)) {
            this.method_25395(armyField);
            armyField.method_25365(true);
            return super.method_25402(mouseX, mouseY, button);
        }

        // A click anywhere else while the field has focus commits the typed id and drops focus.
        if (armyField != null && armyField.method_25370()) {
            commitArmyId();
            armyField.method_25365(false);
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    public UnitScreenHandler getHandler() {
        return handler;
    }

    /**
     * A null id becomes "". The value is also recorded as synced so it is not echoed back. The
     * field text is replaced only when the field is not focused, to protect in-progress edits; the
     * id is not sanitized here.
     */
    public void applyUnitState(boolean stay, String armyId) {
        this.stayMode = stay;
        this.armyId = (armyId == null) ? "" : armyId;
        this.lastSyncedArmyId = this.armyId;

        if (this.armyField != null && !this.armyField.method_25370()) {
            this.armyField.method_1852(this.armyId);
        }
    }

    @Override
    public void method_25419() {
        // Commits first so an edit still in the field is sent before the screen closes.
        commitArmyId();
        super.method_25419();
    }

    private void commitArmyId() {
        // Reads the field's text when the field exists and otherwise the stored id, then sends it
        // only when it differs from the last synced value.
        String sanitized = sanitizeArmyId(armyField != null ? armyField.method_1882() : armyId);
        this.armyId = sanitized;
        if (!Objects.equals(lastSyncedArmyId, sanitized)) {
            lastSyncedArmyId = sanitized;
            HiringClientNetworking.sendSetArmyId(this.handler.getEntityId(), sanitized);
        }
    }

    private String getModeLabel() {
        return stayMode ? "Stay" : "Follow";
    }
}
