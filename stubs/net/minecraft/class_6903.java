// Stand-in for Minecraft's RegistryOps (net.minecraft.registry.RegistryOps): holds the registry lookup for codecs.
package net.minecraft;

public final class class_6903<T> {
    private final class_7225.class_7874 lookup;

    public class_6903(class_7225.class_7874 lookup) {
        this.lookup = lookup;
    }

    /** Stand-in: the registries these ops read through. */
    public class_7225.class_7874 lookup() {
        return lookup;
    }
}
