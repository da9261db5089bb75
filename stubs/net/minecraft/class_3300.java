// Stand-in for Minecraft's ResourceManager (net.minecraft.resource.ResourceManager): finds the resources of the loaded packs.
package net.minecraft;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

public interface class_3300 {
    /** Resources under startingPath in every namespace, by id like "me-war:hiring/factions/gondor.json". */
    Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> allowedPathPredicate);

    Optional<class_3298> method_14486(class_2960 id);
}
