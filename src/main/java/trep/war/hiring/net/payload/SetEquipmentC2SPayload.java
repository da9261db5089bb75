/*
 * Carries a request from client to server to place an item into one equipment slot of an entity,
 * named by its integer id, under the me-war:set_equipment id. The codec writes the entity id, the
 * slot ordinal, an empty flag and the item, in that order. of() fills in the flag and
 * getEffectiveItem() reads it back.
 */
package trep.war.hiring.net.payload;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SetEquipmentC2SPayload(int entityId, class_1304 slot, boolean isEmpty, class_1799 item) implements class_8710 {
    public static final class_8710.class_9154<SetEquipmentC2SPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("me-war", "set_equipment"));

    // The slot is sent as its ordinal
    public static final class_9139<class_9129, SetEquipmentC2SPayload> CODEC = class_9139.method_56905(
            class_9135.field_48550, SetEquipmentC2SPayload::entityId,
            class_9135.field_48550.method_56432(idx -> class_1304.values()[idx], class_1304::ordinal), SetEquipmentC2SPayload::slot,
            class_9135.field_48547, SetEquipmentC2SPayload::isEmpty,
            class_1799.field_49268, SetEquipmentC2SPayload::item,
            SetEquipmentC2SPayload::new
    );

    public static SetEquipmentC2SPayload of(int entityId, class_1304 slot, class_1799 item) {
        // method_7960 decides both the flag and the stored item, so an empty stack is always
        // replaced by the class_1799.field_8037 constant, and a non-empty stack keeps isEmpty
        // false and is stored as given.
        return new SetEquipmentC2SPayload(entityId, slot, item.method_7960(), item.method_7960() ? class_1799.field_8037 : item);
    }

    public class_1799 getEffectiveItem() {
        // Readers use this instead of item() because the flag decides emptiness even when the
        // decoded item says otherwise.
        return isEmpty ? class_1799.field_8037 : item;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
