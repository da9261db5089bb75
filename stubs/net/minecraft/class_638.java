// Stand-in for Minecraft's ClientWorld (net.minecraft.client.world.ClientWorld): the client's view of the integrated server's world.
package net.minecraft;

import java.util.List;

public class class_638 extends class_1937 {
    private final class_3218 serverWorld;

    public class_638(class_3218 serverWorld) {
        this.serverWorld = serverWorld;
    }

    @Override
    public boolean method_8608() {
        return true;
    }

    @Override
    public long method_8510() {
        return serverWorld.method_8510();
    }

    @Override
    public class_1297 method_8469(int id) {
        return serverWorld.method_8469(id);
    }

    /** Entities come from the server; the client does not spawn any. */
    @Override
    public boolean method_8649(class_1297 entity) {
        return false;
    }

    @Override
    public List<class_3222> method_18456() {
        return serverWorld.method_18456();
    }

    @Override
    public class_5321<class_1937> method_27983() {
        return serverWorld.method_27983();
    }
}
