// Stand-in for Minecraft's MobEntity (net.minecraft.entity.mob.MobEntity): a living entity whose AI can be switched off.
package net.minecraft;

public class class_1308 extends class_1309 {
    private boolean aiDisabled;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
    }

    public void method_5977(boolean disabled) {
        this.aiDisabled = disabled;
    }

    public boolean method_5987() {
        return aiDisabled;
    }

    /**
     * Saves only NoAI here; the game's mob also saves PersistenceRequired, CanPickUpLoot and more.
     */
    @Override
    public void method_5647(class_11362 view) {
        super.method_5647(view);
        if (aiDisabled) {
            view.method_71475().method_10556("NoAI", true);
        }
    }

    @Override
    public void method_5651(class_11352 view) {
        super.method_5651(view);
        aiDisabled = view.nbt().method_68566("NoAI", false);
    }
}
