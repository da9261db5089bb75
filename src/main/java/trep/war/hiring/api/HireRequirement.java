/*
 * A condition a player must meet to hire from a faction, plus a readable description of it.
 */
package trep.war.hiring.api;

import net.minecraft.class_3222;

import trep.war.hiring.spi.FactionAlignmentService;

public interface HireRequirement {
    boolean passes(class_3222 player, FactionId factionId, FactionAlignmentService alignmentService);

    String describe();
}
