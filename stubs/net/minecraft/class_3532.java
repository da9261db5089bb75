// Stand-in for Minecraft's MathHelper (net.minecraft.util.math.MathHelper), 1.21.8 intermediary name.
package net.minecraft;

public final class class_3532 {
    private class_3532() {
    }

    public static double method_15349(double y, double x) {
        return Math.atan2(y, x);
    }

    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float method_15393(float degrees) {
        float f = degrees % 360.0f;
        if (f >= 180.0f) f -= 360.0f;
        if (f < -180.0f) f += 360.0f;
        return f;
    }

    public static float method_16439(float delta, float start, float end) {
        return start + delta * (end - start);
    }
}
