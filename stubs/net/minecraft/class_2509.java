// Stand-in for Minecraft's NbtOps (net.minecraft.nbt.NbtOps): only its instance, which names the NBT format.
package net.minecraft;

public final class class_2509 {
    public static final class_2509 field_11560 = new class_2509();

    private class_2509() {
    }
}
