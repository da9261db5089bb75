package trep.war.nemesis.client.screen;

import java.util.List;

import net.minecraft.class_10799;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

import org.lwjgl.glfw.GLFW;

import trep.war.nemesis.client.dialogue.DialogueLoader;
import trep.war.nemesis.net.NemesisNetworkingClient;
import trep.war.nemesis.service.FactionDispositionHelper;

/**
 * GUI screen for nemesis interaction with choice buttons.
 */
public final class NemesisInteractionScreen extends class_437 {

    private static final class_2960 BUTTON_TEXTURE = class_2960.method_60655("me-war", "textures/gui/icon/button.png");
    private static final class_2960 CONVERSATION_TEXTURE = class_2960.method_60655("me-war", "textures/gui/icon/conversation.png");
    private static final int BUTTON_WIDTH = 112;
    private static final int BUTTON_HEIGHT = 32;
    private static final int SIDE_PADDING = 80; // Distance from side edges
    private static final int PANEL_WIDTH = 128;
    private static final int PANEL_HEIGHT = 64; // Size of the conversation panel
    private static final int BOTTOM_PADDING = 60; // Distance from bottom

    private final String dialogueText;
    private List<class_5481> wrappedText;
    private CustomButtonWidget attackButton;
    private CustomButtonWidget summonButton;

    /**
     * Dialogue is picked once here. A resize re-runs init, which keeps the same line but wraps it
     * again.
     */
    public NemesisInteractionScreen(String factionId) {
        super(class_2561.method_43470("Nemesis Encounter"));
        boolean isEvil = FactionDispositionHelper.isEvilFaction(factionId);
        // Load dialogue from JSON based on enemy's faction disposition
        // Evil faction enemy uses good/text.json, good faction enemy uses evil/text.json
        this.dialogueText = DialogueLoader.getRandomDialogue(isEvil);
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        int centerY = this.field_22790 / 2;
        // Buttons are centred in the left and right thirds; e.g. width 480 gives third 160, attack
        // x = 80 - 56 = 24 and summon x = 320 + 80 - 56 = 344.
        int thirdWidth = this.field_22789 / 3;

        // Attack button (left third, center) with image
        this.attackButton = new CustomButtonWidget(
                thirdWidth / 2 - BUTTON_WIDTH / 2,
                centerY - BUTTON_HEIGHT / 2,
                BUTTON_WIDTH,
                BUTTON_HEIGHT,
                class_2561.method_43470("Attack").method_27692(class_124.field_1061),
                button -> handleAttackChoice(),
                BUTTON_TEXTURE
        );

        // Summon Help button (right third, center) with image
        this.summonButton = new CustomButtonWidget(
                thirdWidth * 2 + thirdWidth / 2 - BUTTON_WIDTH / 2,
                centerY - BUTTON_HEIGHT / 2,
                BUTTON_WIDTH,
                BUTTON_HEIGHT,
                class_2561.method_43470("Summon Help").method_27692(class_124.field_1060),
                button -> handleSummonChoice(),
                BUTTON_TEXTURE
        );

        this.method_37063(attackButton);
        this.method_37063(summonButton);

        // Prepare text wrapping to fit inside the conversation panel
        this.wrappedText = this.field_22793.method_1728(class_2561.method_43470(dialogueText), 108); // Leave some padding
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Don't fill background - only show buttons and text (player can see world)
        
        // Draw conversation panel (centered horizontally, near the bottom)
        int panelX = (this.field_22789 - PANEL_WIDTH) / 2;
        // The panel top is 110 px above the bottom edge. With its 64 px height, its bottom sits 46
        // px above the screen bottom.
        int panelY = this.field_22790 - BOTTOM_PADDING - 50;
        context.method_25290(class_10799.field_56883, CONVERSATION_TEXTURE, panelX, panelY, 0, 0, PANEL_WIDTH, PANEL_HEIGHT, 128, 64);

        // Draw dialogue text (wrapped across up to three lines)
        int textX = panelX + 10; // Padding from panel edge
        int textY = panelY + 10; // Padding from panel top
        int lineHeight = this.field_22793.field_2000 + 2;
        // Lines are font height + 2 apart; at height 9 they start at +10, +21 and +32. Lines past
        // the third are dropped.
        for (int i = 0; i < wrappedText.size() && i < 3; i++) { // Max 3 lines
            context.method_51430(this.field_22793, wrappedText.get(i), textX, textY + (i * lineHeight), 0xFFFFFFFF, false);
        }

        // Draw buttons with images
        if (attackButton != null) {
            attackButton.method_25394(context, mouseX, mouseY, delta);
        }
        if (summonButton != null) {
            summonButton.method_25394(context, mouseX, mouseY, delta);
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // ESC or E chooses attack
        if (keyCode == GLFW.GLFW_KEY_ESCAPE || keyCode == GLFW.GLFW_KEY_E) { // ESC or E key
            handleAttackChoice();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25421() {
        return false; // Don't pause the game
    }

    /**
     * Keeps the default Escape close from running, so Escape always goes through the key handler
     * above.
     */
    @Override
    public boolean method_25422() {
        // ESC is handled by the key handler instead of closing the screen
        return false;
    }

    private void handleAttackChoice() {
        // Send to server and close screen
        NemesisNetworkingClient.sendInteractionChoice(true);
        this.method_25419();
    }

    private void handleSummonChoice() {
        // Send to server and close screen
        NemesisNetworkingClient.sendInteractionChoice(false);
        this.method_25419();
    }

    /**
     * Custom button widget with image support.
     */
    private static class CustomButtonWidget extends class_4185 {
        private final class_2960 texture;

        public CustomButtonWidget(int x, int y, int width, int height, class_2561 message, class_4185.class_4241 onPress, class_2960 texture) {
            super(x, y, width, height, message, onPress, field_40754);
            this.texture = texture;
        }

        @Override
        public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            // Draw button image
            context.method_25290(class_10799.field_56883, texture, method_46426(), method_46427(), 0, 0, field_22758, field_22759, 112, 32);

            // Draw hover overlay
            if (method_49606()) {
                // White at alpha 0x40, roughly a quarter opacity, over the image.
                context.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, 0x40FFFFFF);
            }

            // Draw text
            int textColor = method_49606() ? 0xFFFFFFA0 : 0xFFFFFFFF;
            class_310 client = class_310.method_1551();
            final class_327 textRenderer = client.field_1772;
            context.method_27534(
                    textRenderer,
                    this.method_25369(),
                    method_46426() + field_22758 / 2,
                    method_46427() + (field_22759 - textRenderer.field_2000) / 2,
                    textColor
            );
        }
    }
}
