package trep.war;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Main;

/** Plays the stand-in game through its own entry, as the README's start does: one game per test class (fresh JVM). */
final class Game {
    /**
     * Summon output starts "[summon] <id> ".
     */
    private static final Pattern SUMMONED = Pattern.compile("\\[summon] (\\d+) ");
    static Path world;

    private Game() {
    }

    static String start(String... options) {
        try {
            // Each start gets a new temporary world so no state leaks between test classes.
            world = Files.createTempDirectory("me-war-world");
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        // --world and its path come first, followed by the caller's options.
        String[] args = new String[options.length + 2];
        args[0] = "--world";
        args[1] = world.toString();
        System.arraycopy(options, 0, args, 2, options.length);
        return Main.boot(args);
    }

    /** Plays the actions in order and returns all they printed. */
    static String play(String... actions) {
        StringBuilder out = new StringBuilder();
        for (String action : actions) {
            out.append(Main.perform(action));
        }
        return out.toString();
    }

    /** Summons an entity (see the README's summon action) and returns its id. */
    static int summon(String arguments) {
        String out = play("summon " + arguments);
        Matcher matcher = SUMMONED.matcher(out);
        // On failure the printed output becomes the message.
        assertTrue(matcher.find(), out);
        return Integer.parseInt(matcher.group(1));
    }

    static String save(String name) {
        try {
            return Files.readString(world.resolve("data").resolve(name + ".snbt"));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
