// Stand-in for Minecraft's CrossbowItem (net.minecraft.item.CrossbowItem).
package net.minecraft;

public class class_1764 extends class_1792 {
    public class_1764() {
        super(1);
    }
}
