// Stand-in for Minecraft's BowItem (net.minecraft.item.BowItem).
package net.minecraft;

public class class_1753 extends class_1792 {
    public class_1753() {
        super(1);
    }
}
