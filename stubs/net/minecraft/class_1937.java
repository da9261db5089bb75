// Stand-in for Minecraft's World (net.minecraft.world.World): flat ground (solid below y=64, air above), a border and entities.
package net.minecraft;

import java.util.List;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1922 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", "overworld"));
    private static final int GROUND_TOP = 64;
    private final class_2784 border = new class_2784();

    public abstract boolean method_8608();

    public abstract long method_8510();

    public abstract class_1297 method_8469(int id);

    public abstract boolean method_8649(class_1297 entity);

    public abstract List<? extends class_1657> method_18456();

    public MinecraftServer method_8503() {
        return null;
    }

    public class_5321<class_1937> method_27983() {
        return field_25179;
    }

    public class_5455 method_30349() {
        return class_5455.INSTANCE;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return pos.method_10264() < GROUND_TOP ? class_2680.STONE : class_2680.AIR;
    }

    public class_2784 method_8621() {
        return border;
    }

    /** True when the entity's box overlaps no solid block. */
    public boolean method_17892(class_1297 entity) {
        // Only compares the bottom of the box with the top of the ground; Minecraft also tests
        // entity collisions and the world border.
        return entity.method_5829().field_1322 > GROUND_TOP - 1.0E-7;
    }
}
