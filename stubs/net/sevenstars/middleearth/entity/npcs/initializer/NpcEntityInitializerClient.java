// Stand-in for the Middle-earth mod's NpcEntityInitializerClient (net.sevenstars.middleearth.entity.npcs.initializer): client-side NPC setup.
package net.sevenstars.middleearth.entity.npcs.initializer;

import net.minecraft.class_638;
import net.sevenstars.middleearth.entity.npcs.NpcEntity;

public final class NpcEntityInitializerClient {
    private NpcEntityInitializerClient() {
    }

    // Gives a client-side NPC (e.g. a screen preview) the data of its prepared NPC type; gear is left to the caller.
    public static void initializeNpcEntity(class_638 world, NpcEntity npc) {
        if (npc.method_37908() != world) {
            throw new IllegalArgumentException("NPC is not in the given world");
        }
        npc.applyTypeData();
    }
}
