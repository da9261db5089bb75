// Stand-in for Minecraft's pack-backed resource manager: data/ or assets/ folders of the mod and of data-pack folders, later ones on top.
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

/**
 * Serves resources from plain folders only, and for an id found under several roots both lookups
 * give the file from the last root; the game's own resource manager also reads packs that are zip
 * files.
 */
public final class Resources implements class_3300 {
    private final List<Path> roots;

    /** roots: pack folders, each holding a data/ or assets/ folder named by type; later roots override earlier ones. */
    public Resources(List<Path> roots, String type) {
        this.roots = roots.stream().map(root -> root.resolve(type)).toList();
    }

    @Override
    public Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> allowedPathPredicate) {
        Map<class_2960, class_3298> found = new TreeMap<>();
        for (Path root : roots) {
            if (!Files.isDirectory(root)) {
                continue;
            }
            try (Stream<Path> namespaces = Files.list(root)) {
                for (Path namespace : namespaces.toList()) {
                    Path start = namespace.resolve(startingPath);
                    if (!Files.isDirectory(start)) {
                        continue;
                    }
                    try (Stream<Path> files = Files.walk(start)) {
                        for (Path file : files.filter(Files::isRegularFile).toList()) {
                            String path = namespace.relativize(file).toString().replace('\\', '/');
                            class_2960 id = class_2960.method_12829(namespace.getFileName() + ":" + path);
                            if (id != null && allowedPathPredicate.test(id)) {
                                found.put(id, new class_3298(() -> Files.newInputStream(file)));
                            }
                        }
                    }
                }
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        return found;
    }

    @Override
    public Optional<class_3298> method_14486(class_2960 id) {
        for (int i = roots.size() - 1; i >= 0; i--) {
            Path file = roots.get(i).resolve(id.method_12836()).resolve(id.method_12832());
            if (Files.isRegularFile(file)) {
                return Optional.of(new class_3298(() -> Files.newInputStream(file)));
            }
        }
        return Optional.empty();
    }
}
