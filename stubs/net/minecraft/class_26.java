// Stand-in for Minecraft's PersistentStateManager (net.minecraft.world.PersistentStateManager): states saved as <dir>/<id>.snbt in the NBT text form.
package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class class_26 {
    private static final Logger LOGGER = LoggerFactory.getLogger("PersistentStateManager");
    private final Path dir;
    private final Map<class_10741<?>, class_18> states = new LinkedHashMap<>();
    private class_3218 world;

    public class_26(Path dir) {
        this.dir = dir;
    }

    /** Stand-in: the world the states' contexts name; the ServerWorld sets itself. */
    public void setWorld(class_3218 world) {
        this.world = world;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_10741<T> type) {
        class_18 existing = states.get(type);
        if (existing != null) {
            return (T) existing;
        }
        class_18.class_10740 context = new class_18.class_10740(world);
        T state = load(type, context);
        if (state == null) {
            state = type.constructor().apply(context);
        }
        states.put(type, state);
        return state;
    }

    private <T extends class_18> T load(class_10741<T> type, class_18.class_10740 context) {
        Path file = file(type);
        if (!Files.isRegularFile(file)) {
            return null;
        }
        try {
            // The game reads gzip-compressed binary NBT from a .dat file, with the state under a
            // data key beside the data version, and runs data fixers on it. This parses bare text.
            return type.codec().apply(context).decodeNbt(class_2522.method_10718(Files.readString(file)));
        } catch (IOException | RuntimeException e) {
            LOGGER.error("Error loading saved data: {}", file, e);
            return null;
        }
    }

    /** Stand-in: writes every state marked dirty to its file and clears the mark. */
    public void save() {
        states.forEach((type, state) -> {
            if (state.isDirty()) {
                write(type, state);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T extends class_18> void write(class_10741<T> type, class_18 state) {
        Path file = file(type);
        try {
            Files.createDirectories(dir);
            Files.writeString(file, type.codec().apply(new class_18.class_10740(world)).encodeNbt((T) state).toString());
            state.setDirty(false);
        } catch (IOException | RuntimeException e) {
            LOGGER.error("Could not save data to {}", file, e);
        }
    }

    private Path file(class_10741<?> type) {
        return dir.resolve(type.id() + ".snbt");
    }
}
