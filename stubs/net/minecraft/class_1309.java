// Stand-in for Minecraft's LivingEntity (net.minecraft.entity.LivingEntity): health, attributes, equipment and status effects.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    private final Map<class_1320, class_1324> attributes = new LinkedHashMap<>();
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private final List<class_1293> effects = new ArrayList<>();
    private float health;
    public float field_6283; // bodyYaw
    public float field_6241; // headYaw
    public float field_6259; // lastHeadYaw

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        class_5134.ALL.forEach(attribute -> attributes.put(attribute, new class_1324(attribute)));
        health = method_6063();
    }

    public class_1324 method_5996(class_1320 attribute) {
        return attributes.get(attribute);
    }

    public float method_6032() {
        return health;
    }

    public void method_6033(float health) {
        this.health = Math.max(0.0F, Math.min(method_6063(), health));
    }

    public float method_6063() {
        return (float) attributes.get(class_5134.field_23716).method_6194();
    }

    @Override
    public boolean method_5805() {
        return super.method_5805() && health > 0.0F;
    }

    /** Stand-in: takes the damage off the health; true when this hit killed it. The game fires the damage and death events. */
    public boolean hurt(class_1282 source, float amount) {
        if (!method_5805() || amount <= 0.0F) {
            return false;
        }
        method_6033(health - amount);
        return health <= 0.0F;
    }

    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    public void method_5673(class_1304 slot, class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            equipment.remove(slot);
        } else {
            equipment.put(slot, stack);
        }
    }

    public class_1799 method_6047() {
        return method_6118(class_1304.field_6173);
    }

    public boolean method_6092(class_1293 effect) {
        return method_37222(effect, null);
    }

    /** Adds the effect, or upgrades the same effect when the new one is stronger or, equally strong, lasts longer. */
    public boolean method_37222(class_1293 effect, class_1297 source) {
        for (int i = 0; i < effects.size(); i++) {
            class_1293 old = effects.get(i);
            if (old.method_5579().equals(effect.method_5579())) {
                boolean stronger = effect.method_5578() > old.method_5578()
                        || effect.method_5578() == old.method_5578() && effect.method_5584() > old.method_5584();
                if (stronger) {
                    // The replaced effect is dropped here; Minecraft keeps a weaker but longer
                    // effect hidden under the stronger one and restores it when that one ends.
                    effects.set(i, effect);
                }
                return stronger;
            }
        }
        effects.add(effect);
        return true;
    }

    /** Stand-in: the active status effects. */
    public List<class_1293> effects() {
        return Collections.unmodifiableList(effects);
    }

    public float method_43078() {
        return field_6241;
    }

    @Override
    public void method_5647(class_11362 view) {
        super.method_5647(view);
        // Beyond health, attributes, equipment and effects this stub saves nothing, unlike
        // Minecraft, which also saves absorption and hurt and death timers; each effect keeps only
        // id, duration and amplifier, losing its ambient and particle flags.
        class_2487 nbt = view.method_71475();
        nbt.method_10548("Health", health);
        class_2499 attributeList = new class_2499();
        for (class_1324 instance : attributes.values()) {
            class_2487 entry = new class_2487();
            entry.method_10582("id", instance.method_6198().id().toString());
            entry.method_10549("base", instance.method_6201());
            class_2499 modifiers = new class_2499();
            for (class_1322 modifier : instance.modifiers()) {
                class_2487 m = new class_2487();
                m.method_10582("id", modifier.id().toString());
                m.method_10549("amount", modifier.value());
                m.method_10582("operation", modifier.operation().getName());
                modifiers.add(m);
            }
            if (!modifiers.isEmpty()) {
                entry.method_10566("modifiers", modifiers);
            }
            attributeList.add(entry);
        }
        nbt.method_10566("attributes", attributeList);
        if (!equipment.isEmpty()) {
            class_2487 gear = new class_2487();
            equipment.forEach((slot, stack) -> gear.method_67494(slot.method_5923(), class_1799.field_24671, stack));
            nbt.method_10566("equipment", gear);
        }
        if (!effects.isEmpty()) {
            class_2499 list = new class_2499();
            for (class_1293 effect : effects) {
                class_2487 e = new class_2487();
                e.method_10582("id", effect.method_5579().method_40230().orElseThrow().method_29177().toString());
                e.method_10569("duration", effect.method_5584());
                e.method_10567("amplifier", (byte) effect.method_5578());
                list.add(e);
            }
            nbt.method_10566("active_effects", list);
        }
    }

    @Override
    public void method_5651(class_11352 view) {
        super.method_5651(view);
        class_2487 nbt = view.nbt();
        class_2499 attributeList = nbt.method_68569("attributes");
        for (int i = 0; i < attributeList.size(); i++) {
            attributeList.method_10602(i).ifPresent(this::readAttribute);
        }
        method_6033(nbt.method_68567("Health", method_6063()));
        equipment.clear();
        class_2487 gear = nbt.method_68568("equipment");
        for (class_1304 slot : class_1304.values()) {
            gear.method_67491(slot.method_5923(), class_1799.field_24671).ifPresent(stack -> method_5673(slot, stack));
        }
        effects.clear();
        class_2499 list = nbt.method_68569("active_effects");
        for (int i = 0; i < list.size(); i++) {
            list.method_10602(i).ifPresent(e -> class_7923.field_41174.method_10223(class_2960.method_60654(e.method_68564("id", "")))
                    .ifPresent(type -> effects.add(new class_1293(type, e.method_68083("duration", 0), e.method_68083("amplifier", 0)))));
        }
    }

    private void readAttribute(class_2487 entry) {
        for (class_1324 instance : attributes.values()) {
            if (instance.method_6198().id().toString().equals(entry.method_68564("id", ""))) {
                instance.method_6192(entry.method_68563("base", instance.method_6201()));
                instance.clearModifiers();
                class_2499 modifiers = entry.method_68569("modifiers");
                for (int i = 0; i < modifiers.size(); i++) {
                    modifiers.method_10602(i).ifPresent(m -> {
                        class_1322.class_1323 operation = class_1322.class_1323.byName(m.method_68564("operation", ""));
                        if (operation != null) {
                            instance.method_26837(new class_1322(class_2960.method_60654(m.method_68564("id", "")), m.method_68563("amount", 0.0), operation));
                        }
                    });
                }
            }
        }
    }
}
