/*
 * Carries the player's single choice in a nemesis interaction back to the server.
 */
package trep.war.nemesis.net.payload;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * CLIENT → SERVER: Player selected attack or summon help
 */
public record InteractionChoiceC2SPayload(boolean isAttack) implements class_8710 {
    public static final class_8710.class_9154<InteractionChoiceC2SPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("me-war", "interaction_choice"));
        
    /**
     * Encoded as exactly one boolean. On the server, true goes to
     * NemesisInteractionState.handleAttackChoice and false goes to handleSummonHelpChoice, so
     * there is no third outcome.
     */
    public static final class_9139<class_9129, InteractionChoiceC2SPayload> CODEC =
        class_9139.method_56438((payload, buf) -> buf.method_52964(payload.isAttack), buf -> new InteractionChoiceC2SPayload(buf.readBoolean()));
    
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
