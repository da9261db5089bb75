// Stand-in for Minecraft's ComponentType (net.minecraft.component.ComponentType): an id and the codec its values are saved with.
package net.minecraft;

import com.mojang.serialization.Codec;

public final class class_9331<T> {
    private final class_2960 id;
    private final Codec<T> codec;

    public class_9331(class_2960 id, Codec<T> codec) {
        this.id = id;
        this.codec = codec;
    }

    public class_2960 id() {
        return id;
    }

    public Codec<T> codec() {
        return codec;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
