// Stand-in for Minecraft's ServerPlayerEntity (net.minecraft.server.network.ServerPlayerEntity): a player in a server world.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    private int permissionLevel;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        this.server = server;
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    @Override
    public MinecraftServer method_5682() {
        return server;
    }

    /** Stand-in: the operator level commands check (0 for a plain player). */
    public int getPermissionLevel() {
        return permissionLevel;
    }

    /** Stand-in: sets the operator level. */
    public void setPermissionLevel(int level) {
        this.permissionLevel = level;
    }
}
