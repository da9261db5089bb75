// Stand-in for Fabric API's FabricDataGenerator (net.fabricmc.fabric.api.datagen.v1): what a data generator entry point is given.
package net.fabricmc.fabric.api.datagen.v1;

/**
 * This stub is empty. Fabric's version offers createPack for adding providers.
 */
public final class FabricDataGenerator {
}
