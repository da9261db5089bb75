/*
 * Lists and hires the units a player may recruit for a faction. Both paths read the faction's
 * units from HireableUnitRegistry, take a single AlignmentSnapshot of the player's alignment and
 * pledge, and test unit requirements against that snapshot. Hiring runs its checks in a fixed
 * order: pledge, requirements, registration, then server world. It then creates and places the
 * entity, sets up any NPC type, charges coins through InventoryCoins, tags the entity and adds it
 * to the world. Every failure after the entity is created discards it, and a failed add also
 * refunds the price.
 */
package trep.war.hiring.service;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3730;
import net.minecraft.class_7923;
import net.sevenstars.middleearth.entity.npcs.NpcEntity;
import net.sevenstars.middleearth.registries.DynamicRegistriesME;
import net.sevenstars.middleearth.resources.datas.npc_types.NpcType;

import trep.war.hiring.api.FactionId;
import trep.war.hiring.api.HireRequirement;
import trep.war.hiring.api.HireResult;
import trep.war.hiring.api.HireableUnit;
import trep.war.hiring.api.UnitId;
import trep.war.hiring.registry.HireableUnitRegistry;
import trep.war.hiring.spi.FactionAlignmentService;

public final class HiringService {

    private final FactionAlignmentService alignmentService;

    public HiringService(FactionAlignmentService alignments) {
        this.alignmentService = alignments;
    }

    /**
     * A unit is kept only if its entity and NPC types validate and every requirement passes;
     * unlike hire, no pledge check is made here. The result is an immutable copy.
     */
    public List<HireableUnit> listAvailable(FactionId faction, class_3222 p) {
        List<HireableUnit> all = HireableUnitRegistry.getUnits(faction);
        if (all.isEmpty()) {
            return List.of();
        }
        // One snapshot per call, so every unit is judged against the same alignment values and the
        // service is queried once.
        AlignmentSnapshot alignments = snapshot(p, faction);
        List<HireableUnit> out = new ArrayList<>(all.size());
        for (HireableUnit u : all) {
            // Units whose registration is broken are skipped, not listed with an error.
            if (validateRegistration(p, faction, u) != null) {
                continue;
            }
            if (meets(u, p, faction, alignments)) {
                out.add(u);
            }
        }
        return List.copyOf(out);
    }

    /**
     * Returns a failed HireResult with a player-facing message at the first failing step, or an ok
     * result once the unit is in the world.
     */
    public HireResult hire(FactionId faction, UnitId unitId, class_3222 player) {
        HireableUnit unit = findUnit(faction, unitId);
        if (unit == null) {
            return HireResult.fail("Unknown unit: " + unitId);
        }
        AlignmentSnapshot alignments = snapshot(player, faction);
        // The pledge is required even for a unit with no requirements.
        if (!alignments.isPledged(player, faction)) {
            return HireResult.fail("You are not affiliated with " + faction.asIdentifier().method_12832());
        }
        if (!meets(unit, player, faction, alignments)) {
            return HireResult.fail("Requirements not met");
        }
        String problem = validateRegistration(player, faction, unit);
        if (problem != null) {
            return HireResult.fail(problem);
        }

        // validateRegistration has already confirmed this id is in the entity registry, so the
        // lookup finds a type.
        class_1299<?> type = class_7923.field_41177.method_63535(unit.entityTypeId());
        if (!(player.method_51469() instanceof class_3218 world)) {
            return HireResult.fail("Player is not in a server world");
        }
        class_1297 e = type.method_5883(world, class_3730.field_16462);
        if (e == null) {
            return HireResult.fail("Could not create entity: " + unit.entityTypeId());
        }

        // Spawn spot is the block next to the player's block in the direction the player faces,
        // centered by the +0.5 on x and z, with the player's yaw and zero pitch.
        class_2338 pos = player.method_24515().method_10093(player.method_5735());
        e.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, player.method_36454(), 0.0F);

        // Placement is checked before NPC setup and payment, so a blocked spot costs the player
        // nothing.
        if (!world.method_8621().method_11966(e.method_5829()) || !world.method_17892(e)) {
            e.method_31472();
            return HireResult.fail("No room to spawn the hired unit");
        }
        // NPC setup also comes before payment, so an unknown or mismatched NPC type never charges
        // coins.
        HireResult npcInitializationError = initializeMiddleEarthNpc(world, e, unit.npcTypeId());
        if (npcInitializationError != null) {
            e.method_31472();
            return npcInitializationError;
        }

        // The pledge check above guarantees true here, so the pledged price is always the one
        // charged.
        int price = unit.cost().coins(alignments.isPledged(player, faction));
        if (!InventoryCoins.trySpend(player, price)) {
            e.method_31472();
            return HireResult.fail("Not enough coins");
        }

        String pUuid = player.method_5845();

        // Tags are only set after payment succeeds; the hiring player also receives the same
        // commander tag.
        e.method_5780("owner:" + pUuid);
        e.method_5780("commander:" + pUuid);
        e.method_5780("faction:" + faction.asIdentifier());
        e.method_5780("unit:" + unit.unitId().asIdentifier());
        player.method_5780("commander:" + pUuid);

        // If the world refuses the entity, the price goes back as freshly broken-down coins, e.g.
        // 125 returns as 1 gold, 2 silver and 5 copper, not the exact coins spent.
        if (!world.method_8649(e)) {
            InventoryCoins.give(player, price);
            e.method_31472();
            return HireResult.fail("Could not add the hired unit to the world");
        }

        return HireResult.ok("Hired " + unit.displayName());
    }

    /**
     * Returns null when there is no NPC type or setup succeeds. The identifier read back after
     * tryToInitializeData must equal the requested one, or setup counts as failed.
     */
    private static HireResult initializeMiddleEarthNpc(class_3218 world, class_1297 entity, class_2960 npcTypeId) {
        if (npcTypeId == null) {
            return null;
        }
        if (!(entity instanceof NpcEntity npc)) {
            return HireResult.fail("npcType requires a Middle-earth NPC entity");
        }
        class_2378<NpcType> npcTypes = world.method_30349().method_46759(DynamicRegistriesME.NPC_TYPE).orElse(null);
        if (npcTypes == null || npcTypes.method_63535(npcTypeId) == null) {
            return HireResult.fail("NPC type not found: " + npcTypeId);
        }
        npc.prepareNpcIdentifier(npcTypeId);
        npc.tryToInitializeData();
        if (!npcTypeId.equals(npc.getNpcTypeIdentifier())) {
            return HireResult.fail("Could not initialize NPC type: " + npcTypeId);
        }
        return null;
    }

    /**
     * Returns null when the unit is usable, else a message naming the missing entity type, missing
     * NPC registry or type, or an NPC type whose faction identifier differs from the faction asked
     * for.
     */
    private static String validateRegistration(class_3222 player, FactionId factionId, HireableUnit unit) {
        if (!class_7923.field_41177.method_10250(unit.entityTypeId())) {
            return "Entity type not found: " + unit.entityTypeId();
        }
        if (unit.npcTypeId() == null) {
            return null;
        }
        // NPC types live in a dynamic registry, so it is read from the player's world rather than
        // a static registry.
        class_2378<NpcType> registry = player.method_51469().method_30349().method_46759(DynamicRegistriesME.NPC_TYPE).orElse(null);
        if (registry == null) {
            return "Middle-earth NPC type registry is unavailable";
        }
        NpcType npcType = registry.method_63535(unit.npcTypeId());
        if (npcType == null) {
            return "NPC type not found: " + unit.npcTypeId();
        }
        if (!factionId.asIdentifier().equals(npcType.getFactionIdentifier())) {
            return "NPC type does not belong to faction: " + unit.npcTypeId();
        }
        return null;
    }

    /**
     * Linear scan of the faction's units; the first matching id wins and null means not found.
     */
    private static HireableUnit findUnit(FactionId faction, UnitId unitId) {
        for (HireableUnit u : HireableUnitRegistry.getUnits(faction)) {
            if (u.unitId().equals(unitId)) {
                return u;
            }
        }
        return null;
    }

    private AlignmentSnapshot snapshot(class_3222 player, FactionId faction) {
        return new AlignmentSnapshot(
                alignmentService.getAlignment(player, faction),
                alignmentService.isPledged(player, faction));
    }

    /**
     * An empty requirement list passes; the loop stops at the first failing requirement.
     */
    private static boolean meets(HireableUnit unit, class_3222 p, FactionId f, FactionAlignmentService alignments) {
        for (HireRequirement r : unit.requirements()) {
            if (!r.passes(p, f, alignments)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fixed answers captured once per call; it ignores its arguments, so requirements evaluated
     * through it see the same values the snapshot was taken with.
     */
    private record AlignmentSnapshot(int alignment, boolean pledged) implements FactionAlignmentService {
        @Override public int getAlignment(class_3222 player, FactionId faction) {
            return alignment;
        }
        @Override public boolean isPledged(class_3222 player, FactionId faction) {
            return pledged;
        }
    }
}
