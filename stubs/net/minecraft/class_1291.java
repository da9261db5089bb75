// Stand-in for Minecraft's StatusEffect (net.minecraft.entity.effect.StatusEffect): a registered kind of effect.
package net.minecraft;

public class class_1291 {
    @Override
    public String toString() {
        class_2960 id = class_7923.field_41174.getId(this);
        return id == null ? "unregistered_effect" : id.toString();
    }
}
