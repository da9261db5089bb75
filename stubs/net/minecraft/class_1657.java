// Stand-in for Minecraft's PlayerEntity (net.minecraft.entity.player.PlayerEntity): profile, inventory, messages and dropping items.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661(this);

    protected class_1657(class_1937 world, GameProfile profile) {
        super(class_1299.field_6097, world);
        this.profile = profile;
        method_5826(profile.getId());
    }

    public GameProfile method_7334() {
        return profile;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }

    /** Prints what the player sees: an action-bar message (overlay) or a chat line. */
    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println((overlay ? "[actionbar] " : "[chat] ") + message.getString());
    }

    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        return method_7329(stack, false, retainOwnership);
    }

    /** Drops the stack as an item entity at the player's feet. */
    public class_1542 method_7329(class_1799 stack, boolean throwRandomly, boolean retainOwnership) {
        if (stack.method_7960()) {
            return null;
        }
        System.out.println("[drop] " + stack.method_7947() + " " + stack.method_7909());
        class_1542 item = new class_1542(method_37908(), method_23317(), method_23318(), method_23321(), stack);
        return method_37908().method_8649(item) ? item : null;
    }
}
