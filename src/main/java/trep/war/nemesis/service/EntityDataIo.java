/*
 * Writes an entity's data into a new NBT compound, and applies such a compound back onto an
 * entity. Both directions build their view from the entity's world registries, so the entity must
 * already belong to a world.
 */
package trep.war.nemesis.service;

import net.minecraft.class_11352;
import net.minecraft.class_11362;
import net.minecraft.class_1297;
import net.minecraft.class_2487;
import net.minecraft.class_8942;

public final class EntityDataIo {
    private EntityDataIo() {}

    public static class_2487 write(class_1297 entity) {
        class_11362 view = class_11362.method_71459(class_8942.field_60348, entity.method_37908().method_30349());
        entity.method_5647(view);
        return view.method_71475();
    }

    public static void read(class_1297 entity, class_2487 nbt) {
        entity.method_5651(class_11352.method_71417(class_8942.field_60348, entity.method_37908().method_30349(),
                nbt.method_10553()));
    }
}
