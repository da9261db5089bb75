// Stand-in for Minecraft's ClientPlayerEntity (net.minecraft.client.network.ClientPlayerEntity): the client's copy of the integrated server's player.
package net.minecraft;

public class class_746 extends class_1657 {
    private final class_3222 serverPlayer;

    public class_746(class_638 world, class_3222 serverPlayer) {
        super(world, serverPlayer.method_7334());
        this.serverPlayer = serverPlayer;
        method_5808(serverPlayer.method_23317(), serverPlayer.method_23318(), serverPlayer.method_23321(),
                serverPlayer.method_36454(), serverPlayer.method_36455());
    }

    /** The integrated server's player inventory, shared. */
    @Override
    public class_1661 method_31548() {
        return serverPlayer.method_31548();
    }
}
