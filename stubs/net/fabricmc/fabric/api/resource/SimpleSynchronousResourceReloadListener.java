// Stand-in for Fabric API's SimpleSynchronousResourceReloadListener (net.fabricmc.fabric.api.resource): reloads in one call.
package net.fabricmc.fabric.api.resource;

import net.minecraft.class_3300;

public interface SimpleSynchronousResourceReloadListener extends IdentifiableResourceReloadListener {
    // SynchronousResourceReloader.reload(ResourceManager): the host calls it with the loaded resources.
    void method_14491(class_3300 manager);
}
