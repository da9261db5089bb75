/*
 * Holds the faction id and a fixed copy of the hireable units that HiringScreen reads on every
 * frame and click.
 */
package trep.war.hiring.ui;

import java.util.List;

import trep.war.hiring.api.FactionId;
import trep.war.hiring.api.HireableUnitView;

public final class HiringScreenHandler {
    private final FactionId factionId;
    private final List<HireableUnitView> units;

    public HiringScreenHandler(FactionId factionId, List<HireableUnitView> units) {
        this.factionId = factionId;
        // A copy is kept so that later changes to the caller's list cannot shift indexes.
        // List.copyOf throws on a null list or null elements.
        this.units = List.copyOf(units);
    }

    public FactionId getFactionId() { return factionId; }
    public List<HireableUnitView> getUnits() { return units; }
}
