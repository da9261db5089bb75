// Stand-in for Minecraft's EntityAttributes (net.minecraft.entity.attribute.EntityAttributes): the attributes living entities have.
package net.minecraft;

import java.util.List;

public final class class_5134 {
    public static final class_1320 field_23716 = attribute("max_health", 20.0, 1.0, 1024.0);
    public static final class_1320 field_23719 = attribute("movement_speed", 0.7, 0.0, 1024.0);
    public static final class_1320 field_23721 = attribute("attack_damage", 2.0, 0.0, 2048.0);
    public static final class_1320 field_23723 = attribute("attack_speed", 4.0, 0.0, 1024.0);
    /** Stand-in: every attribute above, which each living entity gets. */
    public static final List<class_1320> ALL = List.of(field_23716, field_23719, field_23721, field_23723);

    private class_5134() {
    }

    private static class_1320 attribute(String path, double defaultValue, double min, double max) {
        return new class_1320(class_2960.method_60655("minecraft", path), defaultValue, min, max);
    }
}
