// Stand-in for Minecraft's PlayerInventory (net.minecraft.entity.player.PlayerInventory): the player's 36 main slots.
package net.minecraft;

import java.util.Arrays;

public class class_1661 implements class_1263 {
    private final class_1657 player;
    private final class_1799[] main = new class_1799[36];

    public class_1661(class_1657 player) {
        this.player = player;
        Arrays.fill(main, class_1799.field_8037);
    }

    @Override
    public int method_5439() {
        // Counts only the 36 main slots; Minecraft's PlayerInventory also includes the armor and
        // offhand slots.
        return main.length;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return main[slot];
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        main[slot] = stack;
    }

    @Override
    public void method_5431() {
    }

    /** Moves as much of the stack as fits into matching stacks, then into empty slots; the given stack shrinks by what moved. */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) {
            return false;
        }
        int before = stack.method_7947();
        // Fills matching stacks in slot order only; Minecraft first tries the selected hotbar slot
        // and then the offhand.
        for (int i = 0; i < main.length && !stack.method_7960(); i++) {
            class_1799 slot = main[i];
            if (!slot.method_7960() && class_1799.method_31577(slot, stack) && slot.method_7947() < slot.method_7914()) {
                int moved = Math.min(stack.method_7947(), slot.method_7914() - slot.method_7947());
                slot.method_7933(moved);
                stack.method_7934(moved);
            }
        }
        for (int i = 0; i < main.length && !stack.method_7960(); i++) {
            if (main[i].method_7960()) {
                class_1799 placed = stack.method_7972();
                placed.method_7939(Math.min(stack.method_7947(), stack.method_7914()));
                main[i] = placed;
                stack.method_7934(placed.method_7947());
            }
        }
        method_5431();
        return stack.method_7947() < before;
    }
}
