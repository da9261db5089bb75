// Stand-in for the Middle-earth mod's FactionLookup (net.sevenstars.middleearth.resources.datas.factions): factions by id.
package net.sevenstars.middleearth.resources.datas.factions;

import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.sevenstars.middleearth.exceptions.FactionIdentifierException;
import net.sevenstars.middleearth.registries.DynamicRegistriesME;

public final class FactionLookup {
    private FactionLookup() {
    }

    public static Faction getFactionById(class_1937 world, class_2960 id) throws FactionIdentifierException {
        class_2378<Faction> factions = world.method_30349().method_46759(DynamicRegistriesME.FACTION).orElse(null);
        Faction faction = factions == null || id == null ? null : factions.method_63535(id);
        if (faction == null) {
            throw new FactionIdentifierException("No faction found with id " + id);
        }
        return faction;
    }
}
