// Stand-in for Fabric API's KeyBindingHelper (net.fabricmc.fabric.api.client.keybinding.v1).
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private static final List<class_304> BINDINGS = new ArrayList<>();

    private KeyBindingHelper() {
    }

    public static class_304 registerKeyBinding(class_304 binding) {
        // Unlike Fabric, an equal translation key passes here.
        if (BINDINGS.contains(binding)) {
            throw new IllegalArgumentException("Key binding registered twice: " + binding);
        }
        BINDINGS.add(binding);
        return binding;
    }

    // Stand-in: every registered binding, for the game to press by key code.
    public static List<class_304> bindings() {
        return List.copyOf(BINDINGS);
    }
}
