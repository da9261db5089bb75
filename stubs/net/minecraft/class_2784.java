// Stand-in for Minecraft's WorldBorder (net.minecraft.world.border.WorldBorder): the default border around 0,0.
package net.minecraft;

public class class_2784 {
    private final double centerX = 0;
    private final double centerZ = 0;
    /**
     * Centre and size stay fixed in this stub, while Minecraft's border can be moved and resized,
     * so its bounds can differ.
     */
    private final double size = 5.9999968E7;

    public boolean method_11966(class_238 box) {
        double half = size / 2;
        return box.field_1320 > centerX - half && box.field_1323 < centerX + half
                && box.field_1324 > centerZ - half && box.field_1321 < centerZ + half;
    }
}
