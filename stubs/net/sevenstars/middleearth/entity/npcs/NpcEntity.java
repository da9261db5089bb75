// Stand-in for the Middle-earth mod's NpcEntity (net.sevenstars.middleearth.entity.npcs): the middle-earth:npc mob, shaped by its NPC type.
package net.sevenstars.middleearth.entity.npcs;

import net.minecraft.class_11352;
import net.minecraft.class_11362;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.sevenstars.middleearth.registries.DynamicRegistriesME;
import net.sevenstars.middleearth.resources.datas.npc_types.NpcType;
import net.sevenstars.middleearth.resources.datas.npc_types.NpcUtil;

public class NpcEntity extends class_1308 {
    public static final class_1299<NpcEntity> TYPE = class_7923.field_41177.register(
            class_2960.method_60655("middle-earth", "npc"), new class_1299<>(NpcEntity::new, 0.6F, 1.95F));

    private class_2960 npcTypeId;
    private NpcType npcType;
    private class_2960 factionId;

    public NpcEntity(class_1299<? extends NpcEntity> type, class_1937 world) {
        super(type, world);
    }

    public class_2960 getNpcTypeIdentifier() {
        return npcTypeId;
    }

    public NpcType getNpcType() {
        return npcType;
    }

    public class_2960 getFactionIdentifier() {
        return factionId;
    }

    // Names the NPC type this NPC will be; prepare() or tryToInitializeData() resolve it.
    public void prepareNpcIdentifier(class_2960 id) {
        this.npcTypeId = id;
        this.npcType = null;
        this.factionId = null;
    }

    // Looks the named type up in the world's NPC type registry (null when absent).
    public void prepare() {
        class_2378<NpcType> types = method_37908().method_30349().method_46759(DynamicRegistriesME.NPC_TYPE).orElse(null);
        this.npcType = types == null || npcTypeId == null ? null : types.method_63535(npcTypeId);
    }

    // Becomes the named type: its gear and faction. An unknown type leaves the NPC without one.
    public void tryToInitializeData() {
        prepare();
        if (npcType == null) {
            npcTypeId = null;
            factionId = null;
            return;
        }
        NpcUtil.equipAll(this, npcType.getGear());
        factionId = npcType.getFactionIdentifier();
    }

    // Stand-in for the client-side initializer's part: take the faction of the resolved type.
    public void applyTypeData() {
        if (npcType == null) {
            prepare();
        }
        factionId = npcType == null ? null : npcType.getFactionIdentifier();
    }

    @Override
    public void method_5647(class_11362 view) {
        super.method_5647(view);
        if (npcTypeId != null) {
            view.method_71475().method_10582("NpcType", npcTypeId.toString());
        }
    }

    @Override
    public void method_5651(class_11352 view) {
        super.method_5651(view);
        class_2960 id = class_2960.method_12829(view.nbt().method_68564("NpcType", ""));
        if (id != null && !id.method_12832().isEmpty()) {
            prepareNpcIdentifier(id);
            applyTypeData();
        }
    }
}
