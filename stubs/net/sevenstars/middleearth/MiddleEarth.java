// Stand-in for the Middle-earth mod's own initializer: registers the middle-earth:npc entity and its fixed factions and NPC types.
package net.sevenstars.middleearth;

import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1304;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5455;
import net.sevenstars.middleearth.entity.npcs.NpcEntity;
import net.sevenstars.middleearth.registries.DynamicRegistriesME;
import net.sevenstars.middleearth.resources.datas.common.DispositionType;
import net.sevenstars.middleearth.resources.datas.factions.Faction;
import net.sevenstars.middleearth.resources.datas.npc_types.NpcType;

public final class MiddleEarth implements ModInitializer {
    private static boolean initialized;

    // Runs once per JVM; later calls do nothing (registries refuse a second registration).
    @Override
    public void onInitialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        NpcEntity.TYPE.toString();

        class_2378<Faction> factions = new class_2378<>(DynamicRegistriesME.FACTION);
        faction(factions, "gondor", DispositionType.GOOD, null);
        faction(factions, "gondor.dol_amroth", DispositionType.GOOD, "gondor");
        faction(factions, "rohan", DispositionType.GOOD, null);
        faction(factions, "mordor", DispositionType.EVIL, null);
        faction(factions, "isengard", DispositionType.EVIL, null);
        class_5455.INSTANCE.register(DynamicRegistriesME.FACTION, factions);

        class_2378<NpcType> types = new class_2378<>(DynamicRegistriesME.NPC_TYPE);
        npc(types, "gondor.soldier", "gondor", Map.of(class_1304.field_6173, "iron_sword",
                class_1304.field_6169, "iron_helmet", class_1304.field_6174, "iron_chestplate"));
        npc(types, "gondor.knight", "gondor", Map.of(class_1304.field_6173, "iron_sword", class_1304.field_6171, "shield",
                class_1304.field_6169, "iron_helmet", class_1304.field_6174, "iron_chestplate",
                class_1304.field_6172, "iron_leggings", class_1304.field_6166, "iron_boots"));
        npc(types, "gondor.captain", "gondor", Map.of(class_1304.field_6173, "iron_sword", class_1304.field_6171, "shield",
                class_1304.field_6169, "iron_helmet", class_1304.field_6174, "iron_chestplate",
                class_1304.field_6172, "iron_leggings", class_1304.field_6166, "iron_boots"));
        npc(types, "rohan.militia", "rohan", Map.of(class_1304.field_6173, "bow", class_1304.field_6174, "iron_chestplate"));
        npc(types, "mordor.orc_soldier", "mordor", Map.of(class_1304.field_6173, "iron_sword", class_1304.field_6169, "iron_helmet"));
        npc(types, "mordor.orc_captain", "mordor", Map.of(class_1304.field_6173, "iron_sword", class_1304.field_6171, "shield",
                class_1304.field_6169, "iron_helmet", class_1304.field_6174, "iron_chestplate", class_1304.field_6172, "iron_leggings"));
        npc(types, "isengard.uruk_soldier", "isengard", Map.of(class_1304.field_6173, "iron_sword",
                class_1304.field_6169, "iron_helmet", class_1304.field_6174, "iron_chestplate"));
        npc(types, "isengard.uruk_crossbowman", "isengard", Map.of(class_1304.field_6173, "crossbow", class_1304.field_6169, "iron_helmet"));
        class_5455.INSTANCE.register(DynamicRegistriesME.NPC_TYPE, types);
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655("middle-earth", path);
    }

    private static void faction(class_2378<Faction> registry, String path, DispositionType disposition, String parent) {
        registry.register(id(path), new Faction(id(path), disposition, parent == null ? null : id(parent)));
    }

    private static void npc(class_2378<NpcType> registry, String path, String faction, Map<class_1304, String> gear) {
        Map<class_1304, class_2960> items = new java.util.EnumMap<>(class_1304.class);
        gear.forEach((slot, item) -> items.put(slot, class_2960.method_60655("minecraft", item)));
        registry.register(id(path), new NpcType(id(path), id(faction), items));
    }
}
