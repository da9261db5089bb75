// Stand-in for Minecraft's NbtWriteView (net.minecraft.storage.NbtWriteView): writers put into its live compound.
package net.minecraft;

public final class class_11362 {
    private final class_2487 nbt = new class_2487();

    private class_11362() {
    }

    public static class_11362 method_71459(class_8942 reporter, class_7225.class_7874 registries) {
        return new class_11362();
    }

    public class_2487 method_71475() {
        return nbt;
    }
}
