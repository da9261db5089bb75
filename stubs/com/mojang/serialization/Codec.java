// Stand-in for DataFixerUpper's Codec (com.mojang.serialization.Codec), reduced to encoding to and decoding from NBT.
package com.mojang.serialization;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.class_2520;

public interface Codec<A> {
    /**
     * Real Codec encodes and decodes through DynamicOps and reports failure in a DataResult; this
     * stub works on NBT only and throws instead.
     */
    class_2520 encodeNbt(A value);

    /** Throws (IllegalArgumentException) when the NBT does not hold an A. */
    A decodeNbt(class_2520 nbt);

    static <A> Codec<A> of(Function<? super A, ? extends class_2520> encoder, Function<? super class_2520, ? extends A> decoder) {
        return new Codec<>() {
            public class_2520 encodeNbt(A value) {
                return encoder.apply(value);
            }

            public A decodeNbt(class_2520 nbt) {
                return decoder.apply(nbt);
            }
        };
    }

    static <A> Codec<A> lazyInitialized(Supplier<Codec<A>> supplier) {
        return new Codec<>() {
            private Codec<A> codec;

            private Codec<A> codec() {
                if (codec == null) {
                    codec = supplier.get();
                }
                return codec;
            }

            public class_2520 encodeNbt(A value) {
                return codec().encodeNbt(value);
            }

            public A decodeNbt(class_2520 nbt) {
                return codec().decodeNbt(nbt);
            }
        };
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(value -> encodeNbt(from.apply(value)), nbt -> to.apply(decodeNbt(nbt)));
    }
}
