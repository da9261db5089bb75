// Stand-in for Minecraft's BlockState (net.minecraft.block.BlockState): only solid ground or air.
package net.minecraft;

public class class_2680 {
    public static final class_2680 AIR = new class_2680(false);
    public static final class_2680 STONE = new class_2680(true);
    private final boolean solid;

    private class_2680(boolean solid) {
        this.solid = solid;
    }

    /**
     * World and position are ignored here, while Minecraft's answer can depend on them.
     */
    public boolean method_26212(class_1922 world, class_2338 pos) {
        return solid;
    }

    public boolean method_26215() {
        return !solid;
    }

    @Override
    public String toString() {
        return solid ? "Block{minecraft:stone}" : "Block{minecraft:air}";
    }
}
