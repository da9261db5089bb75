// Stand-in for Minecraft's ResourceType (net.minecraft.resource.ResourceType): server data (data/).
package net.minecraft;

public enum class_3264 {
    field_14190 // SERVER_DATA
}
