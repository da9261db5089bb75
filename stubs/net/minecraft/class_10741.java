// Stand-in for Minecraft's PersistentStateType (net.minecraft.world.PersistentStateType): id, constructor and codec of a saved state.
package net.minecraft;

import java.util.function.Function;

import com.mojang.serialization.Codec;

public record class_10741<T extends class_18>(String id, Function<class_18.class_10740, T> constructor,
        Function<class_18.class_10740, Codec<T>> codec, class_4284 dataFixType) {
}
