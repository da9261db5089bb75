// Stand-in for Minecraft's Item (net.minecraft.item.Item): a registered kind of stack with a maximum count.
package net.minecraft;

public class class_1792 {
    private final int maxCount;

    public class_1792() {
        this(64);
    }

    public class_1792(int maxCount) {
        this.maxCount = maxCount;
    }

    public int method_7882() {
        return maxCount;
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41178.getId(this);
        return id == null ? "unregistered_item" : id.toString();
    }
}
