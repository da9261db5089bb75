// Stand-in for the Middle-earth mod's NpcType (net.sevenstars.middleearth.resources.datas.npc_types): faction and gear of an NPC kind.
package net.sevenstars.middleearth.resources.datas.npc_types;

import java.util.Map;

import net.minecraft.class_1304;
import net.minecraft.class_2960;

public final class NpcType {
    private final class_2960 id;
    private final class_2960 factionId;
    private final Map<class_1304, class_2960> gear;

    // gear: the item id worn or held in each slot.
    public NpcType(class_2960 id, class_2960 factionId, Map<class_1304, class_2960> gear) {
        this.id = id;
        this.factionId = factionId;
        this.gear = Map.copyOf(gear);
    }

    public class_2960 getId() {
        return id;
    }

    public class_2960 getFactionIdentifier() {
        return factionId;
    }

    public Map<class_1304, class_2960> getGear() {
        return gear;
    }

    @Override
    public String toString() {
        return id + " (" + factionId + ")";
    }
}
