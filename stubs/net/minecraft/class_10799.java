// Stand-in for Minecraft's RenderPipelines (net.minecraft.client.gl.RenderPipelines), 1.21.8 intermediary name.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public final class class_10799 {
    public static final RenderPipeline field_56883 = new RenderPipeline("minecraft:pipeline/gui_textured");

    private class_10799() {
    }
}
