// Stand-in for Minecraft's DataFixTypes (net.minecraft.datafixer.DataFixTypes): the type the code names.
package net.minecraft;

public enum class_4284 {
    field_45077 // SAVED_DATA_COMMAND_STORAGE
}
