// Stand-in for Minecraft's StatusEffects (net.minecraft.entity.effect.StatusEffects): the effects the code names.
package net.minecraft;

public final class class_1294 {
    public static final class_6880<class_1291> field_5899 = register("poison");

    private class_1294() {
    }

    static void bootstrap() {
    }

    private static class_6880<class_1291> register(String path) {
        class_2960 id = class_2960.method_60655("minecraft", path);
        class_7923.field_41174.register(id, new class_1291());
        return class_7923.field_41174.method_10223(id).orElseThrow();
    }
}
