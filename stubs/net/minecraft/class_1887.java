// Stand-in for Minecraft's Enchantment (net.minecraft.enchantment.Enchantment): a registered kind of enchantment.
package net.minecraft;

public final class class_1887 {
}
