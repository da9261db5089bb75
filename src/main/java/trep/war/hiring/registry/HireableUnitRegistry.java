/*
 * Loads hireable unit definitions from JSON files under hiring/factions on every data reload, and
 * publishes two lookup tables: units per faction and faction per leader npc type. The reload
 * method reads files in sorted id order and validates each one with strict require helpers. It
 * merges all files for the same faction, so a later file can add units or replace a unit that has
 * the same id. A bad unit is logged and skipped while the rest of its file still loads, but a bad
 * top-level field drops that whole file. When all files are read, each table is replaced by an
 * immutable copy in one volatile write.
 */
package trep.war.hiring.registry;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_7923;

import trep.war.MiddleEarthWar;
import trep.war.hiring.api.FactionId;
import trep.war.hiring.api.HireCost;
import trep.war.hiring.api.HireRequirement;
import trep.war.hiring.api.HireableUnit;
import trep.war.hiring.api.UnitId;
import trep.war.hiring.api.requirements.AlignmentRequirement;
import trep.war.hiring.api.requirements.PledgedRequirement;

public final class HireableUnitRegistry
    implements SimpleSynchronousResourceReloadListener
{

    private static final Gson GSON = new Gson();

    private static final String PATH_PREFIX = "hiring/factions";
    /**
     * Entity type whose units must name an npcType; units of any other entity type must not name
     * one.
     */
    private static final class_2960 MIDDLE_EARTH_NPC =
        class_2960.method_60655("middle-earth", "npc");
    /**
     * These limits apply to each file's arrays, not to a faction's total. Two files for the same
     * faction are merged and can together go past them.
     */
    private static final int MAX_UNITS_PER_FACTION = 256;
    private static final int MAX_LEADERS_PER_FACTION = 64;

    // Swapped atomically on reload. Readers always see a consistent snapshot.
    private static volatile Map<FactionId, List<HireableUnit>> unitsByFaction = Map.of();
    private static volatile Map<class_2960, FactionId> factionByLeader = Map.of();

    public static void registerReloadListener()
    {
        // Registers for server data, so method_14491 runs again on every data reload.
        ResourceManagerHelper.get(class_3264.field_14190)
            .registerReloadListener(new HireableUnitRegistry());
    }

    public static List<HireableUnit> getUnits(FactionId faction)
    {
        // An unknown faction gives an empty list rather than null.
        return unitsByFaction.getOrDefault(faction, List.of());
    }

    public static FactionId getFactionForLeader(class_2960 npcTypeId)
    {
        // A null npc type gives null without querying the map.
        return npcTypeId == null ? null : factionByLeader.get(npcTypeId);
    }

    @Override
    public class_2960 getFabricId()
    {
        return class_2960.method_60655("me-war", "hireable_units");
    }

    @Override
    public void method_14491(class_3300 manager)
    {
        // Per-faction maps keyed by unit id. Putting a later definition with the same id replaces
        // the earlier one.
        Map<FactionId, Map<UnitId, HireableUnit>> replacement = new HashMap<>();
        Map<FactionId, Set<class_2960>> leadersByFaction = new LinkedHashMap<>();

        List<Map.Entry<class_2960, class_3298>> definitions = new ArrayList<>(
            manager.method_14488(PATH_PREFIX, id -> id.method_12832().endsWith(".json")).entrySet()
        );
        // Sorting by resource id makes the merge order the same on every reload. That order
        // decides which duplicate unit wins and which faction claims a shared leader.
        definitions.sort(Map.Entry.comparingByKey());

        for (Map.Entry<class_2960, class_3298> definition : definitions) {
            class_2960 location = definition.getKey();
            try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(definition.getValue().method_14482(), StandardCharsets.UTF_8)
            )) {
                JsonObject root = requireObject(GSON.fromJson(reader, JsonElement.class), "root");
                // Any key besides these four rejects the whole file, so a misspelt field name is
                // reported rather than ignored.
                requireOnlyFields(root, "root", "$schema", "faction", "leaders", "units");

                FactionId faction = FactionId.of(requireString(root, "faction"));

                Set<class_2960> factionLeaders = new LinkedHashSet<>();
                if (root.has("leaders")) {
                    JsonArray leaders = requireArray(root, "leaders");
                    if (leaders.size() > MAX_LEADERS_PER_FACTION) {
                        throw new IllegalArgumentException("leaders may contain at most " + MAX_LEADERS_PER_FACTION + " entries");
                    }

                    for (int index = 0; index < leaders.size(); index++) {
                        // A leader id that is blank or fails to parse fails the whole file.
                        // Repeats within one file collapse in the set.
                        factionLeaders.add(class_2960.method_60654(requireString(leaders, index, "leaders")));
                    }
                }

                JsonArray units = requireArray(root, "units");
                if (units.size() > MAX_UNITS_PER_FACTION) {
                    throw new IllegalArgumentException("units may contain at most " + MAX_UNITS_PER_FACTION + " entries");
                }
                // Leaders are merged only after both size checks pass, so a file rejected at those
                // checks adds no leaders. Leaders from several files of one faction accumulate.
                leadersByFaction.computeIfAbsent(faction, ignored -> new LinkedHashSet<>()).addAll(factionLeaders);

                // The faction's map is created before any unit is parsed. A faction whose units
                // all fail still appears in the result with an empty list.
                Map<UnitId, HireableUnit> factionUnits = replacement.computeIfAbsent(
                    faction,
                    ignored -> new LinkedHashMap<>()
                );

                for (int index = 0; index < units.size(); index++) {
                    // Each unit has its own try block, so one bad entry is logged by its index and
                    // skipped while the rest of the file loads.
                    try {
                        HireableUnit unit = parseUnit(requireObject(units.get(index), "units[" + index + "]"));
                        HireableUnit previous = factionUnits.put(unit.unitId(), unit);
                        if (previous != null) {
                            MiddleEarthWar.LOGGER.warn(
                                "[Hiring] Duplicate unit {} for {}; definition from {} replaces the earlier one",
                                unit.unitId(),
                                faction,
                                location
                            );
                        }
                    } catch (RuntimeException exception) {
                        MiddleEarthWar.LOGGER.error(
                            "[Hiring] Ignoring invalid unit {} in {}: {}",
                            index,
                            location,
                            exception.getMessage()
                        );
                    }
                }
            } catch (Exception exception) {
                // Reached for failures outside the unit loop: unreadable JSON, a bad root field,
                // leaders or units, or an I/O error. Units this file had already merged before the
                // failure stay merged.
                MiddleEarthWar.LOGGER.error(
                    "[Hiring] Failed to load faction definition {}: {}",
                    location,
                    exception.getMessage()
                );
            }
        }

        // Lists are sorted by unitId().toString(), so their order does not depend on file order or
        // on which definition of a duplicate won.
        Map<FactionId, List<HireableUnit>> snapshot = new HashMap<>();
        replacement.forEach((faction, units) -> snapshot.put(
            faction,
            units.values().stream()
                .sorted(Comparator.comparing(unit -> unit.unitId().toString()))
                .toList()
        ));
        unitsByFaction = Map.copyOf(snapshot);

        Map<class_2960, FactionId> leaderSnapshot = new LinkedHashMap<>();
        // Factions are visited in the order they first appeared in the sorted files. When two
        // factions list the same leader, the faction that appeared later is the one put last, and
        // it wins.
        leadersByFaction.forEach((faction, leaders) -> leaders.forEach(leader -> {
            FactionId previousFaction = leaderSnapshot.put(leader, faction);
            if (previousFaction != null && !previousFaction.equals(faction)) {
                MiddleEarthWar.LOGGER.warn(
                    "[Hiring] Leader {} is configured for both {} and {}; using {}",
                    leader,
                    previousFaction,
                    faction,
                    faction
                );
            }
        }));
        factionByLeader = Map.copyOf(leaderSnapshot);

        // Counts units after duplicates are merged, so replaced definitions are not included.
        int unitCount = snapshot.values().stream().mapToInt(List::size).sum();
        MiddleEarthWar.LOGGER.info(
            "[Hiring] Loaded {} units and {} leaders across {} faction definitions",
            unitCount,
            leaderSnapshot.size(),
            snapshot.size()
        );
    }

    /**
     * Builds one unit from its JSON object. It throws IllegalArgumentException naming the field at
     * the first problem, and the caller then skips the unit.
     */
    private static HireableUnit parseUnit(JsonObject object)
    {
        requireOnlyFields(
            object,
            "unit",
            "unitId",
            "entity",
            "npcType",
            "displayName",
            "cost",
            "requirements"
        );

        UnitId unitId = UnitId.of(requireString(object, "unitId"));
        class_2960 entityTypeId = class_2960.method_60654(requireString(object, "entity"));
        class_2960 npcTypeId = object.has("npcType")
            ? class_2960.method_60654(requireString(object, "npcType"))
            : null;

        // An entity id missing from the entity type registry rejects the unit here, before cost or
        // requirements are read.
        if (!class_7923.field_41177.method_10250(entityTypeId)) {
            throw new IllegalArgumentException("entity is not registered: " + entityTypeId);
        }

        // Together with the next check, this makes npcType present exactly when the entity is
        // middle-earth:npc.
        if (entityTypeId.equals(MIDDLE_EARTH_NPC) && npcTypeId == null) {
            throw new IllegalArgumentException("npcType is required for middle-earth:npc");
        }
        if (!entityTypeId.equals(MIDDLE_EARTH_NPC) && npcTypeId != null) {
            throw new IllegalArgumentException("npcType may only be used with middle-earth:npc");
        }

        JsonObject costObject = requireObject(object.get("cost"), "cost");
        requireOnlyFields(costObject, "cost", "coins", "pledgedDiscount");
        int coins = requireNonNegativeInt(costObject, "coins");
        // pledgedDiscount defaults to 0 when absent; coins is always required.
        int pledgedDiscount = costObject.has("pledgedDiscount")
            ? requireNonNegativeInt(costObject, "pledgedDiscount")
            : 0;

        // Requirements are added in a fixed order, alignment then pledged, whatever their order in
        // the JSON. An absent requirements object gives an empty list.
        List<HireRequirement> requirements = new ArrayList<>();
        if (object.has("requirements")) {
            JsonObject requirementObject = requireObject(object.get("requirements"), "requirements");
            requireOnlyFields(requirementObject, "requirements", "alignmentAtLeast", "pledged");

            if (requirementObject.has("alignmentAtLeast")) {
                requirements.add(new AlignmentRequirement(
                    requireNonNegativeInt(requirementObject, "alignmentAtLeast")
                ));
            }

            if (requirementObject.has("pledged")) {
                requirements.add(new PledgedRequirement(
                    requireBoolean(requirementObject, "pledged")
                ));
            }
        }

        return new HireableUnit(
            unitId,
            entityTypeId,
            npcTypeId,
            requireString(object, "displayName", 128),
            new HireCost(coins, pledgedDiscount),
            requirements
        );
    }

    /**
     * Same checks with no practical length limit.
     */
    private static String requireString(JsonObject object, String field)
    {
        return requireString(object, field, Integer.MAX_VALUE);
    }

    private static String requireString(
        JsonObject object,
        String field,
        int maxLength
    )
    {
        JsonElement element = object.get(field);
        if (element == null
            || !element.isJsonPrimitive()
            || !element.getAsJsonPrimitive().isString()) {
            throw new IllegalArgumentException(field + " must be a string");
        }

        // The value is trimmed before the blank and length checks. For example, "  abc  " becomes
        // "abc", and a value of only spaces counts as blank.
        String value = element.getAsString().trim();
        if (value.isEmpty()) {
            throw new IllegalArgumentException(field + " must not be blank");
        }
        if (value.length() > maxLength) {
            throw new IllegalArgumentException(field + " must be at most " + maxLength + " characters");
        }
        return value;
    }

    /**
     * Array-element form with the same type, trim and blank rules and an indexed message, but no
     * length limit.
     */
    private static String requireString(JsonArray array, int index, String field)
    {
        JsonElement element = array.get(index);
        if (element == null
            || !element.isJsonPrimitive()
            || !element.getAsJsonPrimitive().isString()) {
            throw new IllegalArgumentException(field + "[" + index + "] must be a string");
        }

        String value = element.getAsString().trim();
        if (value.isEmpty()) {
            throw new IllegalArgumentException(field + "[" + index + "] must not be blank");
        }
        return value;
    }

    /**
     * Accepts any JSON number equal to a whole value from 0 to Integer.MAX_VALUE. For example, 5.0
     * strips to scale 0 and passes as 5, 1e2 passes as 100, 5.5 keeps scale 1 and fails, and
     * 3000000000 fails the upper bound.
     */
    private static int requireNonNegativeInt(JsonObject object, String field)
    {
        JsonElement element = object.get(field);
        if (element == null
            || !element.isJsonPrimitive()
            || !element.getAsJsonPrimitive().isNumber()) {
            throw new IllegalArgumentException(field + " must be an integer");
        }

        BigDecimal decimal;
        try {
            // getAsBigDecimal can throw NumberFormatException for numbers Gson holds unparsed, so
            // that case gets the same message.
            decimal = element.getAsBigDecimal();
        } catch (NumberFormatException exception) {
            throw new IllegalArgumentException(field + " must be an integer");
        }

        if (decimal.stripTrailingZeros().scale() > 0
            || decimal.compareTo(BigDecimal.valueOf(Integer.MAX_VALUE)) > 0) {
            throw new IllegalArgumentException(field + " must be an integer");
        }

        // Values below Integer.MIN_VALUE pass the checks above, and for them intValueExact throws
        // ArithmeticException. The unit loop's RuntimeException catch handles that too.
        int value = decimal.intValueExact();
        if (value < 0) {
            throw new IllegalArgumentException(field + " must not be negative");
        }
        return value;
    }

    private static boolean requireBoolean(JsonObject object, String field)
    {
        JsonElement element = object.get(field);
        if (element == null
            || !element.isJsonPrimitive()
            || !element.getAsJsonPrimitive().isBoolean()) {
            throw new IllegalArgumentException(field + " must be a boolean");
        }
        return element.getAsBoolean();
    }

    /**
     * Checks only that no unexpected keys are present. Required fields are enforced by the
     * individual require calls.
     */
    private static void requireOnlyFields(
        JsonObject object,
        String objectName,
        String... allowedFields
    )
    {
        List<String> allowed = List.of(allowedFields);
        for (String field : object.keySet()) {
            if (!allowed.contains(field)) {
                throw new IllegalArgumentException(objectName + " contains unknown field: " + field);
            }
        }
    }

    private static JsonArray requireArray(JsonObject object, String field) {

        JsonElement element = object.get(field);
        if (element == null
            || !element.isJsonArray()) {
            throw new IllegalArgumentException(field + " must be an array");
        }
        return element.getAsJsonArray();
    }

    /**
     * Takes an element rather than a field name, so it serves root documents, array items and
     * nested values alike. A null covers a missing field, since JsonObject.get returns null for an
     * absent key.
     */
    private static JsonObject requireObject(JsonElement element, String field)
    {
        if (element == null
            || !element.isJsonObject()) {
            throw new IllegalArgumentException(field + " must be an object");
        }
        return element.getAsJsonObject();
    }
}
