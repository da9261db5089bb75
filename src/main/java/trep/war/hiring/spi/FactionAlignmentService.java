/*
 * Alignment and pledge lookups used for hiring, with a shared default instance backed by the
 * player's stored faction.
 */
package trep.war.hiring.spi;

import net.minecraft.class_3222;

import trep.war.hiring.api.FactionId;

public interface FactionAlignmentService {

    FactionAlignmentService INSTANCE = new DefaultFactionAlignmentService();

    int getAlignment(class_3222 player, FactionId factionId);

    boolean isPledged(class_3222 player, FactionId factionId);
}
