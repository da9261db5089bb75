/*
 * Keeps a per-owner list of hired unit records (unit id, entity type, world key, position, army id
 * and copied equipment) and persists it through the codec in TYPE, which loads with fromNbt and
 * saves with method_75. Each mutator finds a record by owner and unit id, swaps in a new record at
 * the same list index, then calls method_80. syncWithWorld and syncAllWorlds feed every tagged
 * living entity to addOrUpdate. forceLoadAndGet looks an entity up by id around one column, and
 * spawnReplacement builds a fresh entity from a stored record.
 */
package trep.war.hiring.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import com.mojang.serialization.Codec;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_18;
import net.minecraft.class_1923;
import net.minecraft.class_10741;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_26;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_4284;
import net.minecraft.class_4844;
import net.minecraft.class_6903;
import net.minecraft.class_7225;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import trep.war.MiddleEarthWar;

public class HiredUnitsState extends class_18 {
    /**
     * Records are never changed in place; every update builds a new record and sets it at the old
     * index, so list order stays the order units were first added.
     */
    public record UnitRecord(UUID uuid, String typeId, String worldKey, double x, double y, double z, String armyId, Map<class_1304, class_1799> equipment) {
        /**
         * Convenience form that starts with an empty, mutable equipment map.
         */
        public UnitRecord(UUID uuid, String typeId, String worldKey, double x, double y, double z, String armyId) {
            this(uuid, typeId, worldKey, x, y, z, armyId, new HashMap<>());
        }
    }

    /**
     * Owner id to that owner's units; a unit id is expected at most once per owner list, which
     * addOrUpdate keeps by replacing rather than appending.
     */
    private final Map<UUID, List<UnitRecord>> byOwner = new HashMap<>();

    /**
     * The factory gives an empty state, and the codec maps a compound both ways through fromNbt
     * and method_75, using the context's registry lookup so item stacks encode correctly.
     */
    private static final class_10741<HiredUnitsState> TYPE = new class_10741<>(
        "me_war_hired_units",
        context -> new HiredUnitsState(),
        context -> Codec.lazyInitialized(() ->
            class_2487.field_25128.xmap(
                nbt -> fromNbt(nbt, context.method_67417().method_30349()),
                state -> state.method_75(new class_2487(), context.method_67417().method_30349())
            )
        ),
        class_4284.field_45077
    );

    /**
     * Resolves through the server to the method_30002 world's manager, so whichever world is
     * passed, the same stored instance is returned.
     */
    public static HiredUnitsState get(class_3218 anyWorld) {
        class_26 manager = anyWorld.method_8503().method_30002().method_17983();
        return manager.method_17924(TYPE);
    }

    public static HiredUnitsState get(MinecraftServer server) {
        return get(server.method_30002());
    }

    public void addOrUpdate(class_3222 owner, class_1297 entity, String armyId) {
        addOrUpdate(owner.method_5667(), entity, armyId);
    }

    /**
     * Builds a full record from the entity's live data; equipment is only read for class_1309
     * entities, others get an empty map. A null armyId is stored as "", so saving never writes a
     * null string.
     */
    public void addOrUpdate(UUID ownerId, class_1297 entity, String armyId) {
        UUID unitId = entity.method_5667();
        String type = String.valueOf(class_1299.method_5890(entity.method_5864()));
        String worldKey = entity.method_37908().method_27983().method_29177().toString();
        class_243 pos = entity.method_19538();
        
        // Capture current equipment
        Map<class_1304, class_1799> equipment = new HashMap<>();
        // Each non-empty slot is copied with method_7972, so later changes to the entity's stacks
        // do not alter the stored record.
        if (entity instanceof class_1309 living) {
            for (class_1304 slot : class_1304.values()) {
                class_1799 stack = living.method_6118(slot);
                if (!stack.method_7960()) {
                    equipment.put(slot, stack.method_7972());
                }
            }
        }
        
        UnitRecord rec = new UnitRecord(unitId, type, worldKey, pos.field_1352, pos.field_1351, pos.field_1350, armyId == null ? "" : armyId, equipment);
        // An existing record with the same unit id is overwritten at its index; e.g. re-adding a
        // unit at index 2 keeps it at 2 instead of adding a duplicate at the end.
        List<UnitRecord> list = byOwner.computeIfAbsent(ownerId, k -> new ArrayList<>());
        boolean replaced = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).uuid.equals(unitId)) {
                list.set(i, rec);
                replaced = true;
                break;
            }
        }
        if (!replaced) {
            list.add(rec);
        }
        method_80();
    }

    /**
     * Unknown owner or unit is ignored silently and method_80 is not called; position and
     * equipment carry over unchanged.
     */
    public void setArmyId(UUID ownerId, UUID unitId, String armyId) {
        List<UnitRecord> list = byOwner.get(ownerId);
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            UnitRecord r = list.get(i);
            if (r.uuid.equals(unitId)) {
                list.set(i, new UnitRecord(r.uuid, r.typeId, r.worldKey, r.x, r.y, r.z, armyId == null ? "" : armyId, r.equipment));
                method_80();
                return;
            }
        }
    }

    /**
     * Only refreshes units already recorded for this owner; unknown entities are not added, unlike
     * addOrUpdate. Type and army id are kept from the stored record.
     */
    public void updatePositionIfKnown(UUID ownerId, class_1297 entity) {
        List<UnitRecord> list = byOwner.get(ownerId);
        if (list == null) {
            return;
        }
        UUID unitId = entity.method_5667();
        for (int i = 0; i < list.size(); i++) {
            UnitRecord r = list.get(i);
            if (r.uuid.equals(unitId)) {
                String worldKey = entity.method_37908().method_27983().method_29177().toString();
                class_243 p = entity.method_19538();
                
                // Keep stored equipment unless the entity's current equipment can be read
                Map<class_1304, class_1799> equipment = new HashMap<>(r.equipment);
                // For living entities the copied map is cleared and rebuilt, so a slot now empty
                // on the entity drops its stored item; non-living entities keep the stored
                // equipment.
                if (entity instanceof class_1309 living) {
                    equipment.clear(); // Clear old equipment
                    for (class_1304 slot : class_1304.values()) {
                        class_1799 stack = living.method_6118(slot);
                        if (!stack.method_7960()) {
                            equipment.put(slot, stack.method_7972());
                        }
                    }
                }
                
                list.set(i, new UnitRecord(r.uuid, r.typeId, worldKey, p.field_1352, p.field_1351, p.field_1350, r.armyId, equipment));
                method_80();
                return;
            }
        }
    }

    /**
     * Returns the stored list itself, so changes through it affect this state; unknown owners get
     * an immutable empty list.
     */
    public List<UnitRecord> getUnits(UUID ownerId) {
        return byOwner.getOrDefault(ownerId, List.of());
    }

    /**
     * Edits a single slot on a copy of the stored map: an empty item removes the slot, anything
     * else stores a copy. Missing owner or unit only logs a warning.
     */
    public void updateEquipment(UUID ownerId, UUID unitId, class_1304 slot, class_1799 item) {
        List<UnitRecord> list = byOwner.get(ownerId);
        if (list == null) {
            MiddleEarthWar.LOGGER.warn("No units list found for owner {}", ownerId);
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            UnitRecord r = list.get(i);
            if (r.uuid.equals(unitId)) {
                Map<class_1304, class_1799> newEquipment = new HashMap<>(r.equipment);
                if (item.method_7960()) {
                    newEquipment.remove(slot);
                    MiddleEarthWar.LOGGER.info("Removed equipment from slot {} for unit {}", slot, unitId);
                } else {
                    newEquipment.put(slot, item.method_7972());
                    MiddleEarthWar.LOGGER.info("Updated equipment {} in slot {} for unit {} (total equipment: {})", 
                        item.method_7909().toString(), slot, unitId, newEquipment.size());
                }
                list.set(i, new UnitRecord(r.uuid, r.typeId, r.worldKey, r.x, r.y, r.z, r.armyId, newEquipment));
                method_80();
                return;
            }
        }
        MiddleEarthWar.LOGGER.warn("Unit {} not found in persistent state for owner {}", unitId, ownerId);
    }

    /**
     * Re-points a record at a different entity: id, type, world and position come from newEntity
     * while army id and equipment come from the old record. The same equipment map instance is
     * carried over, not copied.
     */
    public void replaceUnit(UUID ownerId, UUID oldUuid, class_1297 newEntity) {
        List<UnitRecord> list = byOwner.get(ownerId);
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            UnitRecord r = list.get(i);
            if (r.uuid.equals(oldUuid)) {
                String worldKey = newEntity.method_37908().method_27983().method_29177().toString();
                class_243 p = newEntity.method_19538();
                list.set(i, new UnitRecord(newEntity.method_5667(), String.valueOf(class_1299.method_5890(newEntity.method_5864())), worldKey, p.field_1352, p.field_1351, p.field_1350, r.armyId, r.equipment));
                method_80();
                return;
            }
        }
    }

    public static HiredUnitsState create(class_7225.class_7874 registryLookup) {
        return new HiredUnitsState();
    }

    /**
     * Every missing field falls back to a default: null ids, "" strings and 0.0 coordinates. A
     * missing owners list or unreadable list entry becomes an empty compound, so loading continues
     * rather than failing.
     */
    public static HiredUnitsState fromNbt(class_2487 nbt, class_7225.class_7874 registryLookup) {
        HiredUnitsState s = new HiredUnitsState();
        class_6903<class_2520> registryOps = registryLookup.method_57093(class_2509.field_11560);
        class_2499 owners = nbt.method_68569("owners");
        for (int i = 0; i < owners.size(); i++) {
            class_2487 ownerNbt = owners.method_10602(i).orElseGet(class_2487::new);
            // Owners with the same id, or several with no id (all keyed as null), overwrite one
            // another, since each list is put under its key and the last one read wins.
            UUID owner = ownerNbt.method_67491("id", class_4844.field_40825).orElse(null);
            class_2499 units = ownerNbt.method_68569("units");
            List<UnitRecord> list = new ArrayList<>();
            for (int j = 0; j < units.size(); j++) {
                class_2487 unitNbt = units.method_10602(j).orElseGet(class_2487::new);
                UUID uuid = unitNbt.method_67491("uuid", class_4844.field_40825).orElse(null);
                String typeId = unitNbt.method_68564("type", "");
                String world = unitNbt.method_68564("world", "");
                double x = unitNbt.method_68563("x", 0.0);
                double y = unitNbt.method_68563("y", 0.0);
                double z = unitNbt.method_68563("z", 0.0);
                String army = unitNbt.method_68564("army", "");
                
                // Read equipment
                Map<class_1304, class_1799> equipment = new HashMap<>();
                // Only slots known to class_1304 are looked up by their method_5923 name, so
                // unknown keys in the saved compound are ignored, and stacks that decode empty are
                // skipped.
                if (unitNbt.method_10545("equipment")) {
                    class_2487 equipmentNbt = unitNbt.method_68568("equipment");
                    for (class_1304 slot : class_1304.values()) {
                        String slotName = slot.method_5923();
                        if (equipmentNbt.method_10545(slotName)) {
                            class_1799 stack = equipmentNbt.method_67492(slotName, class_1799.field_24671, registryOps).orElse(class_1799.field_8037);
                            if (!stack.method_7960()) {
                                equipment.put(slot, stack);
                            }
                        }
                    }
                }
                
                list.add(new UnitRecord(uuid, typeId, world, x, y, z, army, equipment));
            }
            s.byOwner.put(owner, list);
        }
        return s;
    }

    /**
     * Writes the inverse of fromNbt's layout: an "owners" list whose entries hold "id" and a
     * "units" list. Each unit always gets an "equipment" compound, even when empty.
     */
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registryLookup) {
        class_6903<class_2520> registryOps = registryLookup.method_57093(class_2509.field_11560);
        class_2499 owners = new class_2499();
        for (Map.Entry<UUID, List<UnitRecord>> e : byOwner.entrySet()) {
            class_2487 ownerNbt = new class_2487();
            ownerNbt.method_67494("id", class_4844.field_40825, e.getKey());
            class_2499 units = new class_2499();
            for (UnitRecord r : e.getValue()) {
                class_2487 unitNbt = new class_2487();
                unitNbt.method_67494("uuid", class_4844.field_40825, r.uuid);
                unitNbt.method_10582("type", r.typeId);
                unitNbt.method_10582("world", r.worldKey);
                unitNbt.method_10549("x", r.x);
                unitNbt.method_10549("y", r.y);
                unitNbt.method_10549("z", r.z);
                unitNbt.method_10582("army", r.armyId);
                
                // Write equipment, keyed by slot name
                class_2487 equipmentNbt = new class_2487();
                for (Map.Entry<class_1304, class_1799> equipEntry : r.equipment.entrySet()) {
                    String slotName = equipEntry.getKey().method_5923();
                    // The stack is encoded with the registry-aware ops so item data tied to
                    // registries survives the round trip.
                    equipmentNbt.method_67493(slotName, class_1799.field_24671, registryOps, equipEntry.getValue());
                    MiddleEarthWar.LOGGER.info("Saving equipment {} in slot {} for unit {}", 
                        equipEntry.getValue().method_7909().toString(), slotName, r.uuid);
                }
                unitNbt.method_10566("equipment", equipmentNbt);
                
                units.add(unitNbt);
            }
            ownerNbt.method_10566("units", units);
            owners.add(ownerNbt);
        }
        nbt.method_10566("owners", owners);
        return nbt;
    }

    /**
     * Returns empty at once when worldKey does not match the target world's key string, so a
     * record from another dimension never reaches the lookup.
     */
    public static Optional<class_1297> forceLoadAndGet(class_3218 targetWorld, UUID uuid, String worldKey, double x, double z) {
        if (!targetWorld.method_27983().method_29177().toString().equals(worldKey)) {
            return Optional.empty();
        }
        // Only x and z matter; y is fixed at 0 because just the chunk column containing the stored
        // position is needed.
        class_2338 block = class_2338.method_49637(x, 0.0, z);
        class_1923 cpos = new class_1923(block);
        // The first method_17988 result is kept so the finally block reverses the call only when
        // that call reported true; the lookup's result is returned either way.
        boolean forcedHere = targetWorld.method_17988(cpos.field_9181, cpos.field_9180, true);
        try {
            class_1297 e = targetWorld.method_66347(uuid);
            return Optional.ofNullable(e);
        } finally {
            if (forcedHere) targetWorld.method_17988(cpos.field_9181, cpos.field_9180, false);
        }
    }

    /**
     * Returns null when the stored type id doesn't parse or isn't in the registry, or when
     * creation yields null; in those cases nothing is added to the world.
     */
    public static class_1297 spawnReplacement(MinecraftServer server, UnitRecord r, class_3222 owner, class_2338 near) {
        MiddleEarthWar.LOGGER.info("Spawning replacement unit {} with {} equipment pieces", r.uuid, r.equipment != null ? r.equipment.size() : 0);
        
        // The record's uuid is only logged; the new entity keeps the id it was created with, so
        // callers needing the record to follow it must update it, e.g. with replaceUnit.
        class_2960 typeId = class_2960.method_12829(r.typeId);
        class_1299<?> type = typeId != null ? class_7923.field_41177.method_63535(typeId) : null;
        if (type == null) {
            return null;
        }
        class_3218 world = owner.method_51469();
        class_1297 e = type.method_5883(world, class_3730.field_16462);
        if (e == null) {
            return null;
        }

        // Centers on the block: near (10, 64, -3) puts the entity at (10.5, 64.0, -2.5), taking
        // the owner's method_36454 value and 0.0f.
        e.method_5808(near.method_10263() + 0.5, near.method_10264(), near.method_10260() + 0.5, owner.method_36454(), 0.0f);
        // The "owner:" tag written here is the one syncWithWorld reads back to link the entity to
        // this owner.
        e.method_5780("owner:" + owner.method_5845());
        e.method_5780("commander:" + owner.method_5845());
        // An empty army id adds no tag, which syncWithWorld reads back as "" again.
        if (r.armyId != null && !r.armyId.isEmpty()) {
            e.method_5780("army:" + r.armyId);
        }
        
        // Restore equipment
        if (e instanceof class_1309 living && r.equipment != null) {
            // Stacks are copied before equipping so the stored record's stacks are never handed to
            // the live entity.
            for (Map.Entry<class_1304, class_1799> equipEntry : r.equipment.entrySet()) {
                living.method_5673(equipEntry.getKey(), equipEntry.getValue().method_7972());
                MiddleEarthWar.LOGGER.info("Restored equipment {} to slot {} for spawned entity {}", 
                    equipEntry.getValue().method_7909().toString(), equipEntry.getKey(), e.method_5667());
            }
        }

        // Equipment and tags are set before method_8649 so the entity is complete when it is
        // added.
        world.method_8649(e);
        return e;
    }

    /**
     * Synchronize all hired units found in a world with the persistent state
     */
    public static void syncWithWorld(class_3218 world) {
        // All worlds share one state instance through get, so syncing several worlds merges into
        // the same owner lists.
        HiredUnitsState state = get(world);
        
        // Find all entities with owner tags and sync them
        for (class_1297 entity : world.method_27909()) {
            if (entity instanceof class_1309 living) {
                // Only entities carrying an owner tag are tracked
                String ownerTag = null;
                // Only the first "owner:" tag counts if an entity carries several.
                for (String tag : entity.method_5752()) {
                    if (tag.startsWith("owner:")) {
                        ownerTag = tag;
                        break;
                    }
                }
                
                if (ownerTag != null) {
                    try {
                        // The prefix "owner:" is 6 characters, so substring(6) leaves the id text;
                        // a malformed id throws IllegalArgumentException and that entity is
                        // skipped.
                        UUID ownerId = UUID.fromString(ownerTag.substring(6));
                        
                        // Army id from the "army:" tag, empty if none
                        String armyId = entity.method_5752().stream()
                            .filter(tag -> tag.startsWith("army:"))
                            .findFirst()
                            .map(tag -> tag.substring(5))
                            .orElse("");
                        
                        // Update persistent state with current entity state
                        state.addOrUpdate(ownerId, entity, armyId);
                        
                    } catch (IllegalArgumentException e) {
                        // Invalid UUID in tag, skip
                    }
                }
            }
        }
    }
    
    /**
     * Sync all hired units across all worlds
     */
    public static void syncAllWorlds(MinecraftServer server) {
        // Runs syncWithWorld for each world from method_3738; since each calls addOrUpdate, a unit
        // seen in two worlds ends with the record from the last world visited.
        for (class_3218 world : server.method_3738()) {
            syncWithWorld(world);
        }
    }
}
