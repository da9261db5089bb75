/*
 * Holds the state given for one unit: its entity id, faction and rank labels, stay flag and army
 * id, with null labels replaced by "?" and a null army id by "". getEntity looks the unit up in
 * the client world on every call, so the health and equipment shown stay live instead of being
 * copied once.
 */
package trep.war.hiring.ui;

import net.minecraft.class_1309;
import net.minecraft.class_310;

public final class UnitScreenHandler {
    private final int entityId;
    private final String faction;
    private final String rank;
    private final boolean stay;
    private final String armyId;

    public UnitScreenHandler(int entityId, String faction, String rank, boolean stay, String armyId) {
        this.entityId = entityId;
        // The "?" default means the screen prints a placeholder instead of "null".
        this.faction = (faction == null) ? "?" : faction;
        this.rank = (rank == null) ? "?" : rank;
        this.stay = stay;
        this.armyId = (armyId == null) ? "" : armyId;
    }

    public int getEntityId() {
        return this.entityId;
    }

    public String getFaction() {
        return this.faction;
    }

    public String getRank() {
        return this.rank;
    }

    public boolean isStay() {
        return this.stay;
    }

    public String getArmyId() {
        return this.armyId;
    }

    /**
     * Returns null when the client or world is missing, the id is not found, or the entity is not
     * living; UnitScreen then shows health 0 and empty slots.
     */
    public class_1309 getEntity() {
        var client = class_310.method_1551();
        if (client == null || client.field_1687 == null) return null;
        var e = client.field_1687.method_8469(this.entityId);
        return (e instanceof class_1309 le) ? le : null;
    }
}
