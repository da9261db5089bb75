// Stand-in for Minecraft's MinecraftServer (net.minecraft.server.MinecraftServer): one overworld, its players, resources and a task queue.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.class_1937;
import net.minecraft.class_26;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_5819;

public class MinecraftServer {
    private final class_3218 overworld;
    private final class_3324 playerManager = new class_3324(this);
    private final class_5819 random;
    private final Deque<Runnable> tasks = new ArrayDeque<>();
    private class_3300 resourceManager = new class_3300() {
        public Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> allowedPathPredicate) {
            return Map.of();
        }

        public Optional<class_3298> method_14486(class_2960 id) {
            return Optional.empty();
        }
    };

    /** states: the overworld's saved data; seed: fixes the random sources of the server's entities (null for a random one). */
    public MinecraftServer(class_26 states, Long seed) {
        this.random = seed == null ? class_5819.method_43047() : class_5819.method_43049(seed);
        this.overworld = new class_3218(this, states);
    }

    public class_3218 method_30002() {
        return overworld;
    }

    public Iterable<class_3218> method_3738() {
        return List.of(overworld);
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return key.equals(overworld.method_27983()) ? overworld : null;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_3300 method_34864() {
        return resourceManager;
    }

    /** Stand-in: the server data the game loaded. */
    public void setResourceManager(class_3300 resourceManager) {
        this.resourceManager = resourceManager;
    }

    /** Stand-in: where the server's entities draw their random seeds from. */
    public class_5819 random() {
        return random;
    }

    /** Queues the task for the server thread (the game runs it in runTasks). */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Stand-in: runs queued tasks, including ones they queue, until none is left; true if any ran. */
    public boolean runTasks() {
        boolean ran = false;
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
            ran = true;
        }
        return ran;
    }
}
