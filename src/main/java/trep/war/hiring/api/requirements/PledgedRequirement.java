/*
 * Hire requirement that, when enabled, asks the alignment service whether the player is pledged to
 * the faction, and otherwise always passes.
 */
package trep.war.hiring.api.requirements;

import net.minecraft.class_3222;

import trep.war.hiring.api.FactionId;
import trep.war.hiring.api.HireRequirement;
import trep.war.hiring.spi.FactionAlignmentService;

public final class PledgedRequirement implements HireRequirement {
    private final boolean required;

    public PledgedRequirement(boolean required) {
        this.required = required;
    }

    @Override
    public boolean passes(class_3222 player, FactionId factionId, FactionAlignmentService alignmentService) {
        // When disabled, the service is never called.
        if (!required) {
            return true;
        }
        return alignmentService.isPledged(player, factionId);
    }

    @Override
    public String describe() {
        return required ? "Requires pledge" : "No pledge required";
    }

    public boolean isRequired() {
        return required;
    }
}
