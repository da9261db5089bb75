// Stand-in for the Middle-earth mod's NpcUtil (net.sevenstars.middleearth.resources.datas.npc_types): puts an NPC type's gear on an NPC.
package net.sevenstars.middleearth.resources.datas.npc_types;

import java.util.Map;

import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.sevenstars.middleearth.entity.npcs.NpcEntity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class NpcUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger("middle-earth");

    private NpcUtil() {
    }

    public static void equipAll(NpcEntity npc, Map<class_1304, class_2960> gear) {
        for (Map.Entry<class_1304, class_2960> entry : gear.entrySet()) {
            class_1792 item = class_7923.field_41178.method_63535(entry.getValue());
            if (item == null) {
                LOGGER.warn("Unknown gear item {} for slot {}", entry.getValue(), entry.getKey().method_5923());
                continue;
            }
            npc.method_5673(entry.getKey(), new class_1799(item));
        }
    }
}
