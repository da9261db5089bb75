// Stand-in for Minecraft's NbtElement (net.minecraft.nbt.NbtElement); toString() gives the text form that class_2522 reads back.
package net.minecraft;

public interface class_2520 {
    class_2520 method_10707();
}
