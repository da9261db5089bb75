/*
 * Priced form of a HireableUnit for one player, where the cost is resolved to a single coin amount
 * according to whether that player is pledged.
 */
package trep.war.hiring.api;

import net.minecraft.class_2960;

public record HireableUnitView(
        UnitId unitId,
        class_2960 entityTypeId,
        class_2960 npcTypeId,
        String displayName,
        int price
) {
    public HireableUnitView {
        if (unitId == null) {
            throw new IllegalArgumentException("unitId is required");
        }
        if (entityTypeId == null) {
            throw new IllegalArgumentException("entityTypeId is required");
        }
        if (displayName == null || displayName.isBlank()) {
            throw new IllegalArgumentException("displayName is required");
        }
        // Negative prices are raised to 0.
        price = Math.max(0, price);
    }

    /**
     * With base 10 and discount 4, a pledged player sees price 6 and an unpledged one sees 10.
     */
    public static HireableUnitView of(HireableUnit unit, boolean pledged) {
        return new HireableUnitView(
                unit.unitId(),
                unit.entityTypeId(),
                unit.npcTypeId(),
                unit.displayName(),
                unit.cost().coins(pledged)
        );
    }
}
