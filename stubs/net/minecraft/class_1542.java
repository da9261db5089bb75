// Stand-in for Minecraft's ItemEntity (net.minecraft.entity.ItemEntity): a stack lying in the world.
package net.minecraft;

public class class_1542 extends class_1297 {
    private class_1799 stack = class_1799.field_8037;

    public class_1542(class_1299<? extends class_1542> type, class_1937 world) {
        super(type, world);
    }

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        // Unlike Minecraft's ItemEntity, this sets no random starting velocity, so the item starts
        // at rest.
        this(class_1299.field_6052, world);
        setPos(x, y, z);
        this.stack = stack;
    }

    public class_1799 method_6983() {
        return stack;
    }

    @Override
    public void method_5647(class_11362 view) {
        super.method_5647(view);
        if (!stack.method_7960()) {
            view.method_71475().method_67494("Item", class_1799.field_24671, stack);
        }
    }

    @Override
    public void method_5651(class_11352 view) {
        super.method_5651(view);
        stack = view.nbt().method_67491("Item", class_1799.field_24671).orElse(class_1799.field_8037);
    }
}
