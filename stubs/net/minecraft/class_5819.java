// Stand-in for Minecraft's Random (net.minecraft.util.math.random.Random), backed by java.util.Random.
package net.minecraft;

public interface class_5819 {
    static class_5819 method_43047() {
        return wrap(new java.util.Random());
    }

    static class_5819 method_43049(long seed) {
        return wrap(new java.util.Random(seed));
    }

    private static class_5819 wrap(java.util.Random random) {
        return new class_5819() {
            public int method_43048(int bound) {
                return random.nextInt(bound);
            }

            public long method_43055() {
                return random.nextLong();
            }

            public double method_43058() {
                return random.nextDouble();
            }
        };
    }

    int method_43048(int bound);

    long method_43055();

    double method_43058();
}
