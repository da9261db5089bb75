// Stand-in for Blaze3D's RenderPipeline (com.mojang.blaze3d.pipeline.RenderPipeline): only its location name.
package com.mojang.blaze3d.pipeline;

public class RenderPipeline {
    private final String location;

    public RenderPipeline(String location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return location;
    }
}
