// Stand-in for Minecraft's Items (net.minecraft.item.Items): the items the stand-in registers, plus the Middle-earth coins.
package net.minecraft;

/**
 * Only these items exist here, where the game's class declares every vanilla item. The three coins
 * registered below are not vanilla items.
 */
public final class class_1802 {
    public static final class_1792 field_8162 = register("minecraft", "air", new class_1792()); // AIR
    public static final class_1792 field_8371 = register("minecraft", "iron_sword", new class_1792(1));
    public static final class_1792 field_8102 = register("minecraft", "bow", new class_1753());
    public static final class_1792 field_8399 = register("minecraft", "crossbow", new class_1764());
    public static final class_1792 field_8743 = register("minecraft", "iron_helmet", new class_1792(1));
    public static final class_1792 field_8523 = register("minecraft", "iron_chestplate", new class_1792(1));
    public static final class_1792 field_8396 = register("minecraft", "iron_leggings", new class_1792(1));
    public static final class_1792 field_8660 = register("minecraft", "iron_boots", new class_1792(1));
    public static final class_1792 field_8255 = register("minecraft", "shield", new class_1792(1));
    public static final class_1792 field_8477 = register("minecraft", "diamond", new class_1792());
    public static final class_1792 field_8598 = register("minecraft", "enchanted_book", new class_1792(1));
    public static final class_1792 field_8687 = register("minecraft", "emerald", new class_1792());
    public static final class_1792 COPPER_COIN = register("middle-earth", "copper_coin", new class_1792());
    public static final class_1792 SILVER_COIN = register("middle-earth", "silver_coin", new class_1792());
    public static final class_1792 GOLD_COIN = register("middle-earth", "gold_coin", new class_1792());

    private class_1802() {
    }

    static void bootstrap() {
    }

    private static class_1792 register(String namespace, String path, class_1792 item) {
        return class_7923.field_41178.register(class_2960.method_60655(namespace, path), item);
    }
}
