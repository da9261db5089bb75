// Stand-in for Minecraft's ExperienceOrbEntity (net.minecraft.entity.ExperienceOrbEntity): experience lying in the world.
package net.minecraft;

public class class_1303 extends class_1297 {
    private int amount;

    public class_1303(class_1299<? extends class_1303> type, class_1937 world) {
        super(type, world);
    }

    public class_1303(class_1937 world, double x, double y, double z, int amount) {
        this(class_1299.field_6044, world);
        // Only the position is set; Minecraft also gives a new orb a random yaw and velocity.
        setPos(x, y, z);
        this.amount = amount;
    }

    /** Stand-in: the experience the orb holds. */
    public int getAmount() {
        return amount;
    }

    @Override
    public void method_5647(class_11362 view) {
        super.method_5647(view);
        view.method_71475().method_10566("Value", class_2516.method_23254((short) amount));
    }

    @Override
    public void method_5651(class_11352 view) {
        super.method_5651(view);
        amount = view.nbt().method_68565("Value", (short) 0);
    }
}
