/*
 * Hire requirement met when the alignment the service reports for the player and faction is at
 * least a minimum.
 */
package trep.war.hiring.api.requirements;

import net.minecraft.class_3222;

import trep.war.hiring.api.FactionId;
import trep.war.hiring.api.HireRequirement;
import trep.war.hiring.spi.FactionAlignmentService;

public final class AlignmentRequirement implements HireRequirement {
    private final int minAlignment;

    public AlignmentRequirement(int minAlignment) {
        // Negative minimums are raised to 0, so a minimum of -5 acts as 0 and any negative
        // alignment fails.
        this.minAlignment = Math.max(0, minAlignment);
    }

    @Override
    public boolean passes(class_3222 player, FactionId factionId, FactionAlignmentService alignmentService) {
        return alignmentService.getAlignment(player, factionId) >= minAlignment;
    }

    @Override
    public String describe() {
        return "Alignment >= " + minAlignment;
    }

    public int getMinAlignment() {
        return minAlignment;
    }
}
