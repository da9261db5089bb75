// Stand-in for Minecraft's PersistentState (net.minecraft.world.PersistentState): saved world data with a dirty flag.
package net.minecraft;

public abstract class class_18 {
    private boolean dirty;

    public void method_80() {
        setDirty(true);
    }

    /** Stand-in: sets whether the state needs saving. */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** Stand-in: whether the state needs saving. */
    public boolean isDirty() {
        return dirty;
    }

    public static final class class_10740 {
        private final class_3218 world;

        public class_10740(class_3218 world) {
            this.world = world;
        }

        public class_3218 method_67417() {
            return world;
        }
    }
}
