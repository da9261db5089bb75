// Stand-in for Minecraft's CommandManager (net.minecraft.server.command.CommandManager), 1.21.8 intermediary name.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

public final class class_2170 {
    private class_2170() {
    }

    // literal
    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    // argument
    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    // RegistrationEnvironment
    public enum class_5364 {
        /**
         * Only ALL exists here; the game also has dedicated and integrated environments.
         */
        field_25419 // ALL
    }
}
