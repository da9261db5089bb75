// Stand-in for Minecraft's RegistryWrapper (net.minecraft.registry.RegistryWrapper) and its WrapperLookup.
package net.minecraft;

public interface class_7225 {
    interface class_7874 {
        default class_6903<class_2520> method_57093(class_2509 ops) {
            return new class_6903<>(this);
        }
    }
}
