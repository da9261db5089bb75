// Stand-in for Minecraft's SpawnReason (net.minecraft.entity.SpawnReason): the reason the code passes.
package net.minecraft;

public enum class_3730 {
    field_16462 // COMMAND
}
