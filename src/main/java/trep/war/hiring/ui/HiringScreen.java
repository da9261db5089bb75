/*
 * A client screen for hiring: the player pages through the units a faction offers, turns a 3D
 * preview of each, sees its price split into coins and sends a hire request. The handler supplies
 * a fixed unit list and the faction id. selectedIndex is the cursor that scrolling, arrow clicks,
 * hiring and drawing all read, and each change to it is followed by updatePreviewEntity so the
 * preview matches the selection. Init sets the panel origin and clamps the selection before
 * anything is drawn. The player's coin total is cached and recounted at most once every five world
 * ticks.
 */
package trep.war.hiring.ui;

import java.util.List;

import net.minecraft.class_10799;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3730;
import net.minecraft.class_437;
import net.minecraft.class_490;
import net.minecraft.class_638;
import net.minecraft.class_7923;
import net.sevenstars.middleearth.entity.npcs.NpcEntity;
import net.sevenstars.middleearth.entity.npcs.initializer.NpcEntityInitializerClient;
import net.sevenstars.middleearth.resources.datas.npc_types.NpcUtil;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import trep.war.hiring.api.HireableUnitView;
import trep.war.hiring.net.HiringClientNetworking;
import trep.war.hiring.service.InventoryCoins;

public class HiringScreen extends class_437 {

    /**
     * Sampled as a 256x256 atlas: the background sits at (0,0), and the arrows and buttons are
     * taken from other regions of the same image.
     */
    private static final class_2960 PANEL =
            class_2960.method_60655("me-war", "textures/gui/panel.png");

    private final HiringScreenHandler handler;

    /**
     * The panel's top-left corner, recomputed in init; every hit box and draw position below is an
     * offset from it.
     */
    private int left;
    private int top;

    private final int backgroundW = 159;
    private final int backgroundH = 165;

    /**
     * A fixed tilt for the preview model: 0.43633232 rad is 25 degrees about X, plus a half turn
     * about Z.
     */
    private static final Quaternionf ENTITY_ROTATION = new Quaternionf().rotationXYZ(0.43633232F, 0.0f, (float) Math.PI);
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int ERROR_TEXT_COLOR = 0xFFFF5555;

    /**
     * This is -1 when there are no units; otherwise clampSelection keeps it in [0, size-1].
     */
    private int selectedIndex = 0;

    /**
     * Stays null when there is no world, no units, an unknown type or a non-living entity; render
     * then skips the preview.
     */
    private class_1309 previewEntity;
    /**
     * Set to half the model's height in updatePreviewEntity, which lifts the model's centre into
     * the middle of the preview box.
     */
    private Vector3f previewTranslation = new Vector3f();
    /**
     * In degrees. Dragging adds horizontal pixel deltas to it, and it resets to 145 on each
     * selection change.
     */
    private float previewYaw = 145f;

    private boolean draggingPreview = false;
    private double lastMouseX = 0;

    /**
     * The world time at which the coin count is next refreshed. At 0 the first frame always
     * counts. cachedCoinValue uses the same units as a unit's price.
     */
    private long nextCoinCountTick = 0L;
    private int cachedCoinValue = 0;

    public HiringScreen(HiringScreenHandler handler) {
        super(class_2561.method_43470("Hire Units"));
        this.handler = handler;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Centres the panel using integer division, e.g. width 400 gives left = (400 - 159) / 2 =
        // 120.
        this.left = (this.field_22789 - backgroundW) / 2;
        this.top = (this.field_22790 - backgroundH) / 2;
        // Init can run again when the window is resized, so the selection is re-clamped and the
        // preview rebuilt each time.
        clampSelection();
        updatePreviewEntity();
    }

    /**
     * With an empty list this gives -1; otherwise it clamps into range, e.g. size 3 and index 5
     * becomes 2.
     */
    private void clampSelection() {
        int size = handler.getUnits().size();
        if (size == 0) {
            selectedIndex = -1;
            return;
        }
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        if (selectedIndex >= size) {
            selectedIndex = size - 1;
        }
    }

    /**
     * It clears the preview first, so every early return below leaves no preview rather than a
     * stale one.
     */
    private void updatePreviewEntity() {
        this.previewEntity = null;

        class_638 world = class_310.method_1551().field_1687;
        if (world == null) return;

        List<HireableUnitView> units = this.handler.getUnits();
        if (units.isEmpty()) return;

        // Re-clamped so the get below cannot go out of range.
        clampSelection();
        HireableUnitView unit = units.get(selectedIndex);

        // The containment check comes first, so an unregistered id yields null and no preview.
        class_1299<?> type = class_7923.field_41177.method_10250(unit.entityTypeId())
                ? class_7923.field_41177.method_63535(unit.entityTypeId())
                : null;

        if (type == null) return;

        // A fresh entity made only for drawing; it is stored in previewEntity and never used
        // otherwise.
        var e = type.method_5883(world, class_3730.field_16462);
        if (!(e instanceof class_1309 le)) return;

        // For NPC units the npc type is set, prepared and initialized client-side. Gear is
        // equipped only if a type is resolved after these steps, so the preview shows the unit's
        // equipment.
        if (le instanceof NpcEntity npc && unit.npcTypeId() != null) {
            npc.prepareNpcIdentifier(unit.npcTypeId());
            npc.prepare();
            NpcEntityInitializerClient.initializeNpcEntity(world, npc);
            if (npc.getNpcType() != null) {
                NpcUtil.equipAll(npc, npc.getNpcType().getGear());
            }
        }

        this.previewEntity = le;
        this.previewTranslation = new Vector3f(0.0f, this.previewEntity.method_17682() / 2.0f, 0.0f);
        this.previewYaw = 145f;
    }

    /**
     * A half-open rectangle test: the left and top edges are inside, the right and bottom edges
     * are not, e.g. x=16, w=16 covers 16 to 31.
     */
    private boolean isMouseOver(int x, int y, int w, int h, int mouseX, int mouseY) {
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    /**
     * Scrolling down (negative) moves to the next unit and scrolling up to the previous one,
     * clamped at the ends. Zero vertical scroll falls through to the parent.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int size = handler.getUnits().size();
        if (size == 0) return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);

        int previous = selectedIndex;
        if (verticalAmount < 0) selectedIndex = Math.min(size - 1, selectedIndex + 1);
        else if (verticalAmount > 0) selectedIndex = Math.max(0, selectedIndex - 1);
        else return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);

        // The preview is rebuilt only on a real change, so scrolling past an end does not reset
        // the yaw.
        if (selectedIndex != previous) updatePreviewEntity();
        return true;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0) return super.method_25402(mouseX, mouseY, button);

        // These rectangles must match the ones used in render, or clicks and visuals drift apart.
        int hireButtonX = left + 5;
        int tradeButtonX = left + 101;
        int btnY = top + 117;
        int btnW = 53;
        int btnH = 21;

        List<HireableUnitView> units = this.handler.getUnits();
        int navY = top + 48;
        // The arrows respond only under the same conditions render uses to draw them, so a hidden
        // arrow cannot be clicked. The selectedIndex >= 0 check keeps the right arrow inert when
        // the list is empty.
        if (selectedIndex > 0 && isMouseOver(left + 16, navY, 16, 16, (int) mouseX, (int) mouseY)) {
            selectedIndex--;
            updatePreviewEntity();
            return true;
        }
        if (selectedIndex >= 0 && selectedIndex < units.size() - 1 && isMouseOver(left + 128, navY, 16, 16, (int) mouseX, (int) mouseY)) {
            selectedIndex++;
            updatePreviewEntity();
            return true;
        }

        int previewX = left + 5;
        int previewY = top + 5;
        int previewW = 149;
        int previewH = 95;
        // A press inside the preview box starts a drag rotation. This box (y 5 to 99) does not
        // overlap the buttons at y 117.
        if (isMouseOver(previewX, previewY, previewW, previewH, (int) mouseX, (int) mouseY)) {
            draggingPreview = true;
            lastMouseX = mouseX;
            return true;
        }
        
        if (isMouseOver(hireButtonX, btnY, btnW, btnH, (int) mouseX, (int) mouseY)) {
            // The click is consumed even when no request is sent because the selection is invalid.
            if (!units.isEmpty() && selectedIndex >= 0 && selectedIndex < units.size()) {
                HiringClientNetworking.sendHireRequest(this.handler.getFactionId(), units.get(selectedIndex).unitId());
            }
            return true;
        }

        if (isMouseOver(tradeButtonX, btnY, btnW, btnH, (int) mouseX, (int) mouseY)) {
            // Trade only shows a message to the player in the overlay line; nothing is sent.
            if (this.field_22787 != null && this.field_22787.field_1724 != null) {
                this.field_22787.field_1724.method_7353(class_2561.method_43470("Trade is not available for this unit yet"), true);
            }
            return true;
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // Each pixel of horizontal drag adds one degree of yaw. lastMouseX is updated each time so
        // the deltas do not accumulate.
        if (draggingPreview && previewEntity != null) {
            double dx = mouseX - lastMouseX;
            lastMouseX = mouseX;
            previewYaw += (float) dx;
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Releasing any button ends a drag, even one released outside the preview.
        draggingPreview = false;
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);

        // 0xAA000000 is translucent black laid over the whole screen before the panel is drawn.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xAA000000);

        context.method_25290(class_10799.field_56883, PANEL, left, top, 0, 0, backgroundW, backgroundH, 256, 256);

        if (previewEntity != null) {
            int endY = top + 100;
            float size = 35;
            // Body yaw, head yaw and the previous head yaw are all set to the same value, with
            // pitch 0, so the model faces the drag angle as one piece every frame.
            previewEntity.field_6283 = previewYaw;
            previewEntity.method_36457(0.0f);
            previewEntity.field_6241 = previewEntity.field_6283;
            previewEntity.field_6259 = previewEntity.field_6283;
            // The entity is drawn inside the box from left+5, top+5 to left+154, top+100, at scale
            // 35.
            class_490.method_48472(context, left + 5, top + 5, left + 154, endY, size, previewTranslation, ENTITY_ROTATION, null, previewEntity);
        }

        List<HireableUnitView> all = this.handler.getUnits();
        if (!all.isEmpty() && selectedIndex >= 0 && selectedIndex < all.size()) {
            class_2561 name = class_2561.method_43470(all.get(selectedIndex).displayName());
            // Centres the name on left+79, which is half of the 159-wide panel, rounded down.
            int nameX = left + 79 - this.field_22793.method_27525(name) / 2;
            int nameY = top + 103;
            context.method_51439(this.field_22793, name, nameX, nameY, TEXT_COLOR, false);

            int navY = top + 48;
            if (selectedIndex > 0) {
                int navX = left + 16;
                boolean hover = isMouseOver(navX, navY, 16, 16, mouseX, mouseY);
                // Arrow sprites use u=176 for the left arrow and u=192 for the right, with v=80
                // normally and v=96 when hovered.
                context.method_25290(class_10799.field_56883, PANEL, navX, navY, 176, hover ? 96 : 80, 16, 16, 256, 256);
            }
            if (selectedIndex < all.size() - 1) {
                int navX = left + 128;
                boolean hover = isMouseOver(navX, navY, 16, 16, mouseX, mouseY);
                context.method_25290(class_10799.field_56883, PANEL, navX, navY, 192, hover ? 96 : 80, 16, 16, 256, 256);
            }
        } else {
            class_2561 empty = class_2561.method_43470("No units available");
            int emptyX = left + (backgroundW - this.field_22793.method_27525(empty)) / 2;
            context.method_51439(this.field_22793, empty, emptyX, top + 72, 0xFFAAAAAA, false);
        }

        int btnW = 53;
        int btnH = 21;
        int hireButtonX = left + 5;
        int tradeButtonX = left + 101;
        int btnY = top + 117;

        boolean hireHover = isMouseOver(hireButtonX, btnY, btnW, btnH, mouseX, mouseY);
        boolean tradeHover = isMouseOver(tradeButtonX, btnY, btnW, btnH, mouseX, mouseY);

        // Both buttons share column u=165; v=117 is the normal row and v=149 the hovered row.
        int vNormal = 117;
        int vHover = 149;
        int u = 165;

        context.method_25290(class_10799.field_56883, PANEL, hireButtonX, btnY, u, hireHover ? vHover : vNormal, btnW, btnH, 256, 256);

        context.method_25290(class_10799.field_56883, PANEL, tradeButtonX, btnY, u, tradeHover ? vHover : vNormal, btnW, btnH, 256, 256);

        class_2561 hireText = class_2561.method_43470("Hire");
        class_2561 tradeText = class_2561.method_43470("Trade");

        // Centres each label, e.g. a 20-pixel-wide text sits at 53/2 - 20/2 = 26 - 10 = 16 pixels
        // into the button.
        int hireTextX = hireButtonX + btnW / 2 - this.field_22793.method_27525(hireText) / 2;
        int tradeTextX = tradeButtonX + btnW / 2 - this.field_22793.method_27525(tradeText) / 2;
        int textY = btnY + 6;

        context.method_51439(this.field_22793, hireText, hireTextX, textY, TEXT_COLOR, false);
        context.method_51439(this.field_22793, tradeText, tradeTextX, textY, TEXT_COLOR, false);

        drawCostArea(context);
    }

    /**
     * Draws nothing without a valid selection, and "Free" for a price of zero or less. Otherwise
     * it splits the price into coins, e.g. 347 becomes gold 3, remainder 47, silver 4, copper 7.
     */
    private void drawCostArea(class_332 context) {
        List<HireableUnitView> units = this.handler.getUnits();
        if (units.isEmpty() || selectedIndex < 0 || selectedIndex >= units.size()) return;

        HireableUnitView unit = units.get(selectedIndex);
        int price = unit.price();
        if (price <= 0) {
            class_2561 cost = class_2561.method_43470("Free");
            context.method_27534(this.field_22793, cost, left + 79, top + 143 + 4, TEXT_COLOR);
            return;
        }

        int gold = price / 100;
        int rem = price % 100;
        int silver = rem / 10;
        int copper = rem % 10;

        var client = class_310.method_1551();
        // Recounts the inventory at most once every 5 world ticks. If the client, player or world
        // is missing, the last cached value is kept.
        if (client != null && client.field_1724 != null && client.field_1687 != null) {
            long worldTime = client.field_1687.method_8510();
            if (worldTime >= nextCoinCountTick) {
                cachedCoinValue = InventoryCoins.count(client.field_1724.method_31548()).totalValue();
                nextCoinCountTick = worldTime + 5;
            }
        }
        // The amounts turn red when the cached total is below the price.
        boolean afford = cachedCoinValue >= price;
        int color = afford ? TEXT_COLOR : ERROR_TEXT_COLOR;

        int areaX = left + 5;
        int areaY = top + 143;

        // Coins are laid out left to right as copper, silver, then gold, 50 pixels apart.
        // drawIndex advances only after a coin is actually drawn, so there are no gaps, e.g. 300
        // puts gold 3 at areaX.
        int stepX = 50;
        int drawIndex = 0;


        // Called even for copper 0, because drawCoinAndAmount returns early on zero.
        drawCoinAndAmount(context, areaX + stepX * drawIndex, areaY, InventoryCoins.COPPER_ID, copper, color);
        if (copper > 0) drawIndex++;

        if (silver > 0) {
            drawCoinAndAmount(context, areaX + stepX * drawIndex, areaY, InventoryCoins.SILVER_ID, silver, color);
            drawIndex++;
        }

        if (gold > 0) {
            drawCoinAndAmount(context, areaX + stepX * drawIndex, areaY, InventoryCoins.GOLD_ID, gold, color);
        }
    }

    /**
     * Zero amounts and unregistered item ids draw nothing. Otherwise a 16-pixel item icon is drawn
     * with the number 18 pixels to its right and 4 pixels down.
     */
    private void drawCoinAndAmount(class_332 context, int x, int y, class_2960 itemId, int amount, int color) {
        if (amount <= 0) return;
        class_1792 item = class_7923.field_41178.method_10250(itemId) ? class_7923.field_41178.method_63535(itemId) : null;
        if (item == null) return;

        context.method_51427(new class_1799(item), x, y);
        String text = Integer.toString(amount);
        int textX = x + 18;
        int textY = y + 4;
        context.method_51433(this.field_22793, text, textX, textY, color, false);
    }

    /**
     * Returning false keeps the game from pausing while the screen is open.
     */
    @Override
    public boolean method_25421() {
        return false;
    }
}
