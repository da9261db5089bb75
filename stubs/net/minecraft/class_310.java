// Stand-in for Minecraft's MinecraftClient (net.minecraft.client.MinecraftClient), 1.21.8 intermediary name.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.server.MinecraftServer;

public class class_310 {
    private static class_310 instance;

    public class_437 field_1755;
    public class_746 field_1724;
    public class_638 field_1687;
    public class_1297 field_1719;
    public final class_327 field_1772 = new class_327();
    /** Stand-in: the integrated server. */
    public MinecraftServer server;
    /**
     * A fixed scaled size of 427 by 240; Minecraft's window follows the display and GUI scale.
     */
    private final class_1041 window = new class_1041(427, 240);
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private class_3300 resourceManager;

    public static class_310 method_1551() {
        return instance;
    }

    /** Stand-in: makes this the running client. */
    public static void setInstance(class_310 client) {
        instance = client;
    }

    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        // Null simply closes here, where Minecraft may open the title or death screen instead, and
        // the prints to standard output are this stub's own.
        if (screen == null) {
            System.out.println("[screen] closed");
            return;
        }
        System.out.println("[screen] open " + screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\"");
        screen.init(this, window.method_4486(), window.method_4502());
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Stand-in: runs the queued tasks, including those they queue; true if any ran. */
    public boolean runTasks() {
        boolean ran = false;
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
            ran = true;
        }
        return ran;
    }

    public class_3300 method_1478() {
        return resourceManager;
    }

    /** Stand-in: sets the client resource manager (assets/). */
    public void setResourceManager(class_3300 resourceManager) {
        this.resourceManager = resourceManager;
    }

    public class_1041 method_22683() {
        return window;
    }

    public MinecraftServer method_1576() {
        return server;
    }
}
