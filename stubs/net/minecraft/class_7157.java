// Stand-in for Minecraft's CommandRegistryAccess (net.minecraft.command.CommandRegistryAccess), 1.21.8 intermediary name; the code only passes it along.
package net.minecraft;

public final class class_7157 {
}
