// Stand-in for Minecraft's ServerCommandSource (net.minecraft.server.command.ServerCommandSource), 1.21.8 intermediary name.
package net.minecraft;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2168 {
    private final class_3222 player;
    private final int level;

    // player may be null (a console-like source); level is the permission level (0 player .. 4 owner).
    public class_2168(class_3222 player, int level) {
        this.player = player;
        this.level = level;
    }

    // getPlayerOrThrow
    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    // hasPermissionLevel
    public boolean method_9259(int required) {
        return level >= required;
    }

    // sendFeedback
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        if (player != null) {
            player.method_7353(feedback.get(), false);
        } else {
            System.out.println("[feedback] " + feedback.get().getString());
        }
    }

    // sendError
    public void method_9213(class_2561 message) {
        System.out.println("[error] " + message.getString());
    }
}
