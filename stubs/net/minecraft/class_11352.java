// Stand-in for Minecraft's NbtReadView (net.minecraft.storage.NbtReadView): readers read its compound.
package net.minecraft;

public final class class_11352 {
    private final class_2487 nbt;

    private class_11352(class_2487 nbt) {
        this.nbt = nbt;
    }

    public static class_11352 method_71417(class_8942 reporter, class_7225.class_7874 registries, class_2487 nbt) {
        return new class_11352(nbt);
    }

    /** Stand-in: the compound being read. */
    public class_2487 nbt() {
        return nbt;
    }
}
