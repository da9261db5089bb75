// Stand-in for the Middle-earth mod's Faction (net.sevenstars.middleearth.resources.datas.factions): id, disposition, parent faction.
package net.sevenstars.middleearth.resources.datas.factions;

import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.sevenstars.middleearth.exceptions.FactionIdentifierException;
import net.sevenstars.middleearth.resources.datas.common.DispositionType;

public final class Faction {
    private final class_2960 id;
    private final DispositionType disposition;
    private final class_2960 parentId;

    public Faction(class_2960 id, DispositionType disposition, class_2960 parentId) {
        this.id = id;
        this.disposition = disposition;
        this.parentId = parentId;
    }

    public class_2960 getId() {
        return id;
    }

    public DispositionType getDisposition() {
        return disposition;
    }

    // The parent faction from the world's faction registry; null for a top-level faction (or an unknown parent).
    public Faction getParentFaction(class_1937 world) {
        if (parentId == null) {
            return null;
        }
        try {
            return FactionLookup.getFactionById(world, parentId);
        } catch (FactionIdentifierException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return id + " (" + disposition + (parentId == null ? "" : ", parent " + parentId) + ")";
    }
}
