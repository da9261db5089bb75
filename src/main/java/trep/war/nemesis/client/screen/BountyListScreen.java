package trep.war.nemesis.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_10799;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_7923;

import trep.war.hiring.service.InventoryCoins;
import trep.war.nemesis.client.tooltip.NemesisTooltip;
import trep.war.nemesis.data.NemesisRecord;
import trep.war.nemesis.net.NemesisNetworkingClient;
import trep.war.nemesis.service.FactionDispositionHelper;

/**
 * GUI screen for displaying all bounty lists.
 * Shows a 159x159 panel with 9 nemesis icons in a 3x3 grid.
 */
public final class BountyListScreen extends class_437 {

    /**
     * The sheet is 256x256. The icon sprites sit to the right of the 159 px panel, at u = 160, 192
     * and 224.
     */
    private static final class_2960 PANEL_TEXTURE = class_2960.method_60655("me-war", "textures/gui/nemesis_panel.png");
    private static final class_2960 GOOD_ICON = class_2960.method_60655("me-war", "textures/gui/icon/good.png");
    private static final class_2960 EVIL_ICON = class_2960.method_60655("me-war", "textures/gui/icon/evil.png");

    private static final int PANEL_WIDTH = 159;
    private static final int PANEL_HEIGHT = 159;
    // Active icon (u=160, v=0, 32x32)
    private static final int ACTIVE_ICON_U = 160;
    private static final int ACTIVE_ICON_V = 0;
    // Locked icon (u=192, v=0, 32x32)
    private static final int LOCKED_ICON_U = 192;
    private static final int LOCKED_ICON_V = 0;
    // Completed icon (u=224, v=0, 32x32)
    private static final int COMPLETED_ICON_U = 224;
    private static final int COMPLETED_ICON_V = 0;
    private static final int ICON_SIZE = 32;
    private static final int GRID_START_X = 5;
    private static final int GRID_START_Y = 5;
    private static final int GRID_COLS = 3;
    private static final int GRID_ROWS = 3;
    /**
     * Columns start at x = 5, 54 and 103, so the last one ends at 135. Rows start at y = 5, 50 and
     * 95 and end at 127. All fit inside 159.
     */
    private static final int ICON_SPACING_X = 49; // ICON_SIZE + 17 gap
    private static final int ICON_SPACING_Y = 45; // ICON_SIZE + 13 gap

    private List<NemesisRecord> nemeses;
    private int panelX;
    private int panelY;

    public BountyListScreen(List<NemesisRecord> nemeses) {
        super(class_2561.method_43470("Bounty List"));
        // Copied, so later changes to the caller's list don't show until updateNemeses is called.
        // A null list throws here.
        this.nemeses = new ArrayList<>(nemeses);
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Center the panel
        this.panelX = (this.field_22789 - PANEL_WIDTH) / 2;
        this.panelY = (this.field_22790 - PANEL_HEIGHT) / 2;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Draw the background panel
        context.method_25290(class_10799.field_56883, PANEL_TEXTURE, panelX, panelY, 0, 0, PANEL_WIDTH, PANEL_HEIGHT, 256, 256);

        // Draw nemesis icons based on their status
        for (int i = 0; i < Math.min(nemeses.size(), 9); i++) {
            NemesisRecord nemesis = nemeses.get(i);
            drawNemesisIcon(context, i, nemesis);
        }
        // Draw locked icons for empty slots
        for (int i = nemeses.size(); i < 9; i++) {
            drawLockedIcon(context, i);
        }

        // Show tooltip only when hovering over an icon
        for (int i = 0; i < Math.min(nemeses.size(), 9); i++) {
            NemesisRecord nemesis = nemeses.get(i);
            if (isHoveringOverIcon(i, mouseX, mouseY)) {
                if (nemesis.isAlive()) {
                    // Show bounty tooltip with faction-aware icons and target info
                    NemesisTooltip.renderNemesisTooltip(context, mouseX, mouseY, nemesis);
                } else {
                    // Show reward tooltip for completed bounty
                    renderCompletedRewardTooltip(context, mouseX, mouseY, nemesis);
                }
                break;
            }
        }
    }

    /**
     * Draws a nemesis icon in the grid position with appropriate status indicator based on its status.
     */
    private void drawNemesisIcon(class_332 context, int gridIndex, NemesisRecord nemesis) {
        int[] gridPos = getGridPosition(gridIndex);
        int iconX = panelX + GRID_START_X + (gridPos[0] * ICON_SPACING_X);
        int iconY = panelY + GRID_START_Y + (gridPos[1] * ICON_SPACING_Y);
        
        // Determine icon type based on nemesis status
        int iconU;
        int iconV;
        if (nemesis.isAlive()) {
            // Active: show normal icon
            iconU = ACTIVE_ICON_U;
            iconV = ACTIVE_ICON_V;
        } else {
            // Completed: show completed bounty icon
            iconU = COMPLETED_ICON_U;
            iconV = COMPLETED_ICON_V;
        }
        
        // Draw based on status
        context.method_25290(class_10799.field_56883, PANEL_TEXTURE, iconX, iconY, iconU, iconV, ICON_SIZE, ICON_SIZE, 256, 256);
        
        // Draw disposition icon (good or evil) centered on the icon, 16x16
        int dispositionIconX = iconX + (ICON_SIZE / 2) - 8;
        int dispositionIconY = iconY + (ICON_SIZE / 2) - 8;
        drawDispositionIcon(context, dispositionIconX, dispositionIconY, nemesis.factionId());
    }

    /**
     * Draws a locked icon for an empty grid position.
     */
    private void drawLockedIcon(class_332 context, int gridIndex) {
        int[] gridPos = getGridPosition(gridIndex);
        int iconX = panelX + GRID_START_X + (gridPos[0] * ICON_SPACING_X);
        int iconY = panelY + GRID_START_Y + (gridPos[1] * ICON_SPACING_Y);
        
        // Draw locked icon
        context.method_25290(class_10799.field_56883, PANEL_TEXTURE, iconX, iconY, LOCKED_ICON_U, LOCKED_ICON_V, ICON_SIZE, ICON_SIZE, 256, 256);
    }

    /**
     * Draws the disposition icon (good or evil) based on faction ID.
     * Good faction = good.png
     * Evil faction = evil.png
     */
    private void drawDispositionIcon(class_332 context, int x, int y, String factionId) {
        boolean isEvil = FactionDispositionHelper.isEvilFaction(factionId);
        class_2960 dispositionIcon = isEvil ? EVIL_ICON : GOOD_ICON;
        // The texture size is 16x16, so the whole image file is the sprite.
        context.method_25290(class_10799.field_56883, dispositionIcon, x, y, 0, 0, 16, 16, 16, 16);
    }

    /**
     * Gets grid position [col, row] from grid index (0-8).
     */
    private int[] getGridPosition(int index) {
        // E.g. index 7 gives column 1, row 2.
        int col = index % GRID_COLS;
        int row = index / GRID_COLS;
        return new int[] { col, row };
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only handle left-click
        if (button != 0) {
            return super.method_25402(mouseX, mouseY, button);
        }

        // Check if clicked on a completed bounty icon
        for (int i = 0; i < Math.min(nemeses.size(), 9); i++) {
            NemesisRecord nemesis = nemeses.get(i);
            if (!nemesis.isAlive()) {
                // This is a completed bounty - check if click is on its icon
                int[] gridPos = getGridPosition(i);
                int iconX = panelX + GRID_START_X + (gridPos[0] * ICON_SPACING_X);
                int iconY = panelY + GRID_START_Y + (gridPos[1] * ICON_SPACING_Y);
                
                if (isMouseOver(iconX, iconY, ICON_SIZE, ICON_SIZE, (int) mouseX, (int) mouseY)) {
                    // Clear this completed bounty
                    clearCompletedBounty(nemesis);
                    return true;
                }
            }
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Checks if mouse is over a specific rectangle.
     */
    private boolean isMouseOver(int x, int y, int width, int height, int mouseX, int mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * Checks if hovering over a specific icon by grid position.
     */
    private boolean isHoveringOverIcon(int gridIndex, int mouseX, int mouseY) {
        int[] gridPos = getGridPosition(gridIndex);
        int iconX = panelX + GRID_START_X + (gridPos[0] * ICON_SPACING_X);
        int iconY = panelY + GRID_START_Y + (gridPos[1] * ICON_SPACING_Y);
        return isMouseOver(iconX, iconY, ICON_SIZE, ICON_SIZE, mouseX, mouseY);
    }

    /**
     * Clears a completed bounty by removing it from local cache and sending removal packet to server.
     *
     * @param nemesis the completed NemesisRecord to clear
     */
    private void clearCompletedBounty(NemesisRecord nemesis) {
        // Remove from cached entities
        NemesisTooltip.clearCachedEntity(nemesis.nemesisId());
        
        // Send silent removal packet to server to clear from server-side state
        NemesisNetworkingClient.sendClearBounty(nemesis.nemesisId());
    }

    /**
     * Renders a tooltip showing the reward for a completed bounty.
     */
    private void renderCompletedRewardTooltip(class_332 context, int mouseX, int mouseY, NemesisRecord nemesis) {
        // Simple tooltip showing coin reward and icon
        int tooltipWidth = 120;
        int tooltipHeight = 40;
        // Placed above and to the right of the cursor. It flips left past the scaled window width
        // and below when above the top. E.g. mouse (400, 20) on width 427 gives x = 270 and y =
        // 30.
        int tooltipX = mouseX + 10;
        int tooltipY = mouseY - tooltipHeight - 10;

        // Adjust position if tooltip goes off screen
        final class_310 client = class_310.method_1551();
        if (client != null) {
            if (tooltipX + tooltipWidth > client.method_22683().method_4486()) {
                tooltipX = mouseX - tooltipWidth - 10;
            }
            if (tooltipY < 0) {
                tooltipY = mouseY + 10;
            }
        }

        // Draw tooltip background
        context.method_25294(tooltipX - 2, tooltipY - 2, tooltipX + tooltipWidth + 2, tooltipY + tooltipHeight + 2, 0xF0100010);
        context.method_25294(tooltipX, tooltipY, tooltipX + tooltipWidth, tooltipY + tooltipHeight, 0xCC000000);

        // Draw text and coin icon
        context.method_51439(this.field_22793, class_2561.method_43470("Rewards:"), tooltipX + 5, tooltipY + 5, 0xFFFFFFFF, false);

        // Draw the coin item icon looked up from the item registry
        class_2960 itemId = InventoryCoins.SILVER_ID;
        // If the coin id is not registered, only "Rewards:" is drawn, with no icon and no amount.
        class_1792 silverCoinItem = class_7923.field_41178.method_10250(itemId) ? class_7923.field_41178.method_63535(itemId) : null;
        // Shows at least 1; a zero or negative reward displays as 1.
        int coinAmount = Math.max(1, nemesis.rewardCoins() > 0 ? nemesis.rewardCoins() : 1);
        if (silverCoinItem != null) {
            int iconX = tooltipX + 5;
            int iconY = tooltipY + 18;
            context.method_51427(new class_1799(silverCoinItem), iconX, iconY);
            String amt = Integer.toString(coinAmount);
            // draw amount near the icon
            context.method_51439(this.field_22793, class_2561.method_43470(amt), iconX + 18, iconY + 4, 0xFFFFFFFF, false);
        }
    }

    /**
     * Updates the list of nemeses (e.g., when data changes).
     */
    public void updateNemeses(List<NemesisRecord> newNemeses) {
        // Only the data is replaced. Panel position stays as computed in init.
        this.nemeses = new ArrayList<>(newNemeses);
    }

    @Override
    public boolean method_25421() {
        return false; // Don't pause the game
    }
}
