// Stand-in for Minecraft's OrderedText (net.minecraft.text.OrderedText): one wrapped line of text.
package net.minecraft;

public record class_5481(String text) {
}
