// Stand-in for Minecraft's Registries (net.minecraft.registry.Registries): the static registries, filled at class load.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>(class_7924.field_41266);
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_7924.field_41197);
    public static final class_2378<class_1291> field_41174 = new class_2378<>(class_7924.field_41208);

    static {
        class_1299.bootstrap();
        class_1802.bootstrap();
        class_1294.bootstrap();
    }

    private class_7923() {
    }
}
