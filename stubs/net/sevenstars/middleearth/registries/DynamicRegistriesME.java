// Stand-in for the Middle-earth mod's DynamicRegistriesME (net.sevenstars.middleearth.registries): keys of its data-driven registries.
package net.sevenstars.middleearth.registries;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.sevenstars.middleearth.resources.datas.factions.Faction;
import net.sevenstars.middleearth.resources.datas.npc_types.NpcType;

public final class DynamicRegistriesME {
    public static final class_5321<class_2378<NpcType>> NPC_TYPE = class_5321.method_29180(class_2960.method_60655("middle-earth", "npc_type"));
    public static final class_5321<class_2378<Faction>> FACTION = class_5321.method_29180(class_2960.method_60655("middle-earth", "faction"));

    private DynamicRegistriesME() {
    }
}
