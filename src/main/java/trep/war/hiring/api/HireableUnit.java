/*
 * Immutable description of a hireable unit: the entity and NPC type it uses, its display name, its
 * cost and its requirements.
 */
package trep.war.hiring.api;

import java.util.List;

import net.minecraft.class_2960;

public record HireableUnit(
        UnitId unitId,
        class_2960 entityTypeId,
        class_2960 npcTypeId,
        String displayName,
        HireCost cost,
        List<HireRequirement> requirements
) {
    /**
     * npcTypeId is not checked and may be null; a missing unitId, entityTypeId or cost, or a blank
     * name, throws.
     */
    public HireableUnit {
        if (unitId == null) {
            throw new IllegalArgumentException("unitId is required");
        }
        if (entityTypeId == null) {
            throw new IllegalArgumentException("entityTypeId is required");
        }
        if (displayName == null || displayName.isBlank()) {
            throw new IllegalArgumentException("displayName is required");
        }
        if (cost == null) {
            throw new IllegalArgumentException("cost is required");
        }
        // Null becomes an empty list; otherwise the list is copied into an unmodifiable one, so
        // later edits to the caller's list don't reach the record.
        requirements = requirements == null ? List.of() : List.copyOf(requirements);
    }
}
