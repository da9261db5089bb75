// Stand-in for Minecraft's AbstractNbtNumber (net.minecraft.nbt.AbstractNbtNumber): the numeric NBT types.
package net.minecraft;

public interface class_2514 extends class_2520 {
    Number number();
}
