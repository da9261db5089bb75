/*
 * Derives a player's alignment and pledge toward a faction from the player's stored faction and
 * the faction tree. A player is pledged when their faction and the target are the same or one is
 * an ancestor of the other; alignment is 1000 in that case or when both share a non-neutral
 * disposition, else 0. Null input, no player faction or an unknown faction id all yield 0 or
 * false.
 */
package trep.war.hiring.spi;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.sevenstars.middleearth.exceptions.FactionIdentifierException;
import net.sevenstars.middleearth.resources.datas.common.DispositionType;
import net.sevenstars.middleearth.resources.datas.factions.Faction;
import net.sevenstars.middleearth.resources.datas.factions.FactionLookup;
import net.sevenstars.middleearth.resources.persistent_datas.PlayerDataService;

import trep.war.hiring.api.FactionId;

public final class DefaultFactionAlignmentService implements FactionAlignmentService {

    private static final int ALIGNED_SCORE = 1000;

    /**
     * Example: player in faction C with parent P scores 1000 for P and for C, and for a sibling of
     * C only when the two share a non-neutral disposition.
     */
    @Override
    public int getAlignment(class_3222 player, FactionId factionId) {
        if (player == null || factionId == null) {
            return 0;
        }

        Faction playerFaction = PlayerDataService.getPlayerFaction(player, player.method_51469());
        if (playerFaction == null) {
            return 0;
        }

        try {
            Faction targetFaction = FactionLookup.getFactionById(player.method_51469(), factionId.asIdentifier());
            if (sameFactionFamily(playerFaction, targetFaction, player)) {
                return ALIGNED_SCORE;
            }
            // Factions sharing a non-neutral disposition count as aligned too
            DispositionType playerDisposition = playerFaction.getDisposition();
            return playerDisposition != DispositionType.NEUTRAL
                    && playerDisposition == targetFaction.getDisposition() ? ALIGNED_SCORE : 0;
        } catch (FactionIdentifierException ignored) {
            return 0;
        }
    }

    @Override
    public boolean isPledged(class_3222 player, FactionId factionId) {
        if (player == null || factionId == null) {
            return false;
        }

        Faction playerFaction = PlayerDataService.getPlayerFaction(player, player.method_51469());
        if (playerFaction == null) {
            return false;
        }

        try {
            Faction targetFaction = FactionLookup.getFactionById(player.method_51469(), factionId.asIdentifier());
            return sameFactionFamily(playerFaction, targetFaction, player);
        } catch (FactionIdentifierException ignored) {
            return false;
        }
    }

    /**
     * Checked both ways so a parent and a child match whichever is the player's.
     */
    private static boolean sameFactionFamily(Faction playerFaction, Faction targetFaction, class_3222 player) {
        return isFactionOrAncestor(playerFaction, targetFaction, player)
                || isFactionOrAncestor(targetFaction, playerFaction, player);
    }

    /**
     * Walks parents from faction upward; the visited set ends the walk with false if the parent
     * chain loops back on itself.
     */
    private static boolean isFactionOrAncestor(Faction faction, Faction expected, class_3222 player) {
        Set<class_2960> visited = new HashSet<>();
        Faction current = faction;
        while (current != null) {
            class_2960 id = current.getId();
            if (!visited.add(id)) {
                return false;
            }
            if (id.equals(expected.getId())) {
                return true;
            }
            current = current.getParentFaction(player.method_51469());
        }
        return false;
    }
}
