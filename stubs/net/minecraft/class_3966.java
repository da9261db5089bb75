// Stand-in for Minecraft's EntityHitResult (net.minecraft.util.hit.EntityHitResult): the entity a player aimed at.
package net.minecraft;

public class class_3966 {
    public class_3966(class_1297 entity) {
    }
}
