/*
 * Runs the server side of hiring and unit control, with init registering every payload codec and
 * receiver and deferring each handler to the server thread. sendOpenScreen lets only pledged
 * players with positive alignment open the screen and records a per-player HiringSession.
 * processHire then checks that session against the leader's liveness, type and distance. Unit mode
 * and army are kept as entity tags on NPCs carrying the player's owner tag, and each change is
 * echoed back as a UnitStateS2CPayload. processInvade recalls loaded owned units of one army
 * around the player under a per-player cooldown, and disconnect clears both maps.
 */
package trep.war.hiring.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5454;
import net.sevenstars.middleearth.entity.npcs.NpcEntity;

import trep.war.MiddleEarthWar;
import trep.war.hiring.api.ArmyId;
import trep.war.hiring.api.FactionId;
import trep.war.hiring.api.HireResult;
import trep.war.hiring.api.HireableUnitView;
import trep.war.hiring.api.UnitId;
import trep.war.hiring.net.payload.HireC2SPayload;
import trep.war.hiring.net.payload.HireResultS2CPayload;
import trep.war.hiring.net.payload.InvadeC2SPayload;
import trep.war.hiring.net.payload.OpenHiringScreenS2CPayload;
import trep.war.hiring.net.payload.OpenUnitScreenS2CPayload;
import trep.war.hiring.net.payload.SetUnitArmyIdC2SPayload;
import trep.war.hiring.net.payload.SetUnitModeC2SPayload;
import trep.war.hiring.net.payload.UnitStateS2CPayload;
import trep.war.hiring.service.HiringService;
import trep.war.hiring.spi.FactionAlignmentService;

public final class HiringNetworking {
    /**
     * Compared with the squared distance from method_5858, so 256 allows control within 16 blocks.
     */
    private static final double MAX_CONTROL_DISTANCE_SQUARED = 256.0D;
    /**
     * 64 squared means a hire passes only while the player is within 8 blocks of the leader.
     */
    private static final double MAX_HIRING_DISTANCE_SQUARED = 64.0D;
    /**
     * 1200 ticks, which is 60 seconds at 20 ticks per second, counted from the world time at which
     * the screen opened.
     */
    private static final long HIRING_SESSION_TICKS = 20L * 60L;
    /**
     * Keyed by player UUID, one session per player; a successful sendOpenScreen replaces it, and
     * it is removed only on an expiry check or on disconnect.
     */
    private static final Map<UUID, HiringSession> HIRING_SESSIONS = new HashMap<>();
    /**
     * World tick at which each player may next recall; a missing entry reads as 0, so the first
     * recall is never blocked.
     */
    private static final Map<UUID, Long> NEXT_INVADE_TICK = new HashMap<>();
    private static final long INVADE_COOLDOWN_TICKS = 20L * 60L;

    private HiringNetworking() {
    }

    public static void init() {
        PayloadTypeRegistry.playC2S().register(HireC2SPayload.ID, HireC2SPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SetUnitModeC2SPayload.ID, SetUnitModeC2SPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SetUnitArmyIdC2SPayload.ID, SetUnitArmyIdC2SPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(InvadeC2SPayload.ID, InvadeC2SPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenHiringScreenS2CPayload.ID, OpenHiringScreenS2CPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(HireResultS2CPayload.ID, HireResultS2CPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenUnitScreenS2CPayload.ID, OpenUnitScreenS2CPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(UnitStateS2CPayload.ID, UnitStateS2CPayload.CODEC);

        // Each receiver runs its work through server.execute, so these handlers touch the static
        // HashMaps and entity tags only on the server thread.
        ServerPlayNetworking.registerGlobalReceiver(HireC2SPayload.ID, (payload, context) ->
                context.server().execute(() -> processHire(context.player(), payload)));
        ServerPlayNetworking.registerGlobalReceiver(SetUnitModeC2SPayload.ID, (payload, context) ->
                context.server().execute(() -> {
                    class_3222 player = context.player();
                    class_1297 unit = findControllableUnit(player, payload.entityId());
                    if (unit == null) {
                        return;
                    }
                    // Removing first and re-adding only for stay keeps at most one mode:stay tag
                    // and lets false clear it.
                    unit.method_5738("mode:stay");
                    if (payload.stay()) {
                        unit.method_5780("mode:stay");
                    }
                    sendUnitState(player, unit);
                }));
        ServerPlayNetworking.registerGlobalReceiver(SetUnitArmyIdC2SPayload.ID, (payload, context) ->
                context.server().execute(() -> {
                    class_3222 player = context.player();
                    class_1297 unit = findControllableUnit(player, payload.entityId());
                    if (unit == null) {
                        return;
                    }
                    String armyId = ArmyId.sanitize(payload.armyId());
                    // All army: tags are dropped before the add, so findTagValue, which returns
                    // the first match, sees a single value; an empty sanitized id leaves the unit
                    // with no army tag.
                    removeTagsWithPrefix(unit, "army:");
                    if (!armyId.isEmpty()) {
                        unit.method_5780("army:" + armyId);
                    }
                    sendUnitState(player, unit);
                }));
        ServerPlayNetworking.registerGlobalReceiver(InvadeC2SPayload.ID, (payload, context) ->
                context.server().execute(() -> processInvade(context.player(), payload.armyId())));
        // A reconnecting player therefore starts with no hiring session and no recall cooldown.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            HIRING_SESSIONS.remove(handler.field_14140.method_5667());
            NEXT_INVADE_TICK.remove(handler.field_14140.method_5667());
        });
    }

    public static void sendOpenScreen(class_3222 player, FactionId factionId, NpcEntity leader) {
        FactionAlignmentService alignmentService = FactionAlignmentService.INSTANCE;
        boolean pledged = alignmentService.isPledged(player, factionId);
        int score = alignmentService.getAlignment(player, factionId);

        // Example: a pledged player with score 0 gets "Your alignment does not match <path>",
        // while a player who is not pledged gets the affiliation message whatever the score.
        if (!pledged || score <= 0) {
            String factionName = factionId.asIdentifier().method_12832();
            String reason = !pledged
                    ? "You are not affiliated with " + factionName
                    : "Your alignment does not match " + factionName;
            player.method_7353(class_2561.method_43470("✖ " + reason), true);
            return;
        }

        HiringService hiringService = new HiringService(alignmentService);
        var available = hiringService.listAvailable(factionId, player);
        // pledged is always true here, because the check above returned otherwise.
        List<HireableUnitView> views = available.stream()
                .map(unit -> HireableUnitView.of(unit, pledged))
                .toList();

        if (views.isEmpty()) {
            player.method_7353(class_2561.method_43470("✖ No hireable units are configured for this faction"), true);
            return;
        }

        class_2960 leaderType = leader.getNpcTypeIdentifier();
        // Storing the leader's NPC type with its entity id lets hasValidHiringSession reject a
        // different NPC that later holds the same id.
        HIRING_SESSIONS.put(player.method_5667(), new HiringSession(
                factionId,
                leader.method_5628(),
                leaderType,
                player.method_51469().method_8510() + HIRING_SESSION_TICKS
        ));

        ServerPlayNetworking.send(player, new OpenHiringScreenS2CPayload(factionId.asIdentifier().toString(), views));
    }

    private static void processHire(class_3222 player, HireC2SPayload payload) {
        // Parse errors from FactionId.of or UnitId.of, and any RuntimeException thrown by hire,
        // fall to the catch, which logs the player name and replies with a generic failure.
        try {
            FactionId factionId = FactionId.of(payload.factionId());
            UnitId unitId = UnitId.of(payload.unitId());

            if (!hasValidHiringSession(player, factionId)) {
                ServerPlayNetworking.send(player, new HireResultS2CPayload(false, "Stay near the faction leader while hiring"));
                return;
            }

            // A hire does not consume the session, so several hires can pass until the session
            // expires or the player moves away.
            HiringService hiringService = new HiringService(FactionAlignmentService.INSTANCE);
            HireResult result = hiringService.hire(factionId, unitId, player);
            ServerPlayNetworking.send(player, new HireResultS2CPayload(result.success(), result.message()));
        } catch (RuntimeException exception) {
            MiddleEarthWar.LOGGER.warn("[Hiring] Rejected malformed hire request from {}: {}", player.method_7334().getName(), exception.getMessage());
            ServerPlayNetworking.send(player, new HireResultS2CPayload(false, "Invalid hire request"));
        }
    }

    /**
     * Yields the entity only when the id is non-negative and resolves in the player's world to a
     * live NpcEntity within 16 blocks that carries this player's owner tag. Any other case yields
     * null, and the callers then ignore the request without replying.
     */
    private static class_1297 findControllableUnit(class_3222 player, int entityId) {
        if (entityId < 0) {
            return null;
        }
        class_1297 entity = player.method_51469().method_8469(entityId);
        if (!(entity instanceof NpcEntity) || !entity.method_5805()) {
            return null;
        }
        if (entity.method_5858(player) > MAX_CONTROL_DISTANCE_SQUARED) {
            return null;
        }
        return entity.method_5752().contains("owner:" + player.method_5845()) ? entity : null;
    }

    private static void processInvade(class_3222 player, String requestedArmyId) {
        String armyId = ArmyId.sanitize(requestedArmyId);
        // An id that sanitizing would alter is refused outright, before the cooldown is read or
        // charged.
        if (!armyId.equals(requestedArmyId)) {
            player.method_7353(class_2561.method_43470("Invalid army ID"), true);
            return;
        }
        long currentTick = player.method_51469().method_8510();
        long nextAllowed = NEXT_INVADE_TICK.getOrDefault(player.method_5667(), 0L);
        if (currentTick < nextAllowed) {
            // Rounds the remaining ticks up to whole seconds: 21 ticks left gives (21+19)/20 = 2s,
            // and 1 tick gives 1s.
            long remainingSeconds = Math.max(1L, (nextAllowed - currentTick + 19L) / 20L);
            player.method_7353(class_2561.method_43470("Army recall available in " + remainingSeconds + "s"), true);
            return;
        }

        String ownerTag = "owner:" + player.method_5845();
        List<class_1297> matches = new ArrayList<>();
        // Scans every entity that each server world iterates, across all worlds; a unit's army is
        // the value of its first army: tag, so an empty id that survives sanitizing matches owned
        // units that have no army tag.
        for (class_3218 world : player.method_5682().method_3738()) {
            for (class_1297 entity : world.method_27909()) {
                if (!entity.method_5805() || !entity.method_5752().contains(ownerTag)) {
                    continue;
                }
                String entityArmyId = findTagValue(entity, "army:");
                if (armyId.equals(entityArmyId)) {
                    matches.add(entity);
                }
            }
        }

        // No cooldown is charged when nothing matched.
        if (matches.isEmpty()) {
            player.method_7353(class_2561.method_43470("No loaded units found for that army"), true);
            return;
        }

        int recalled = 0;
        for (int i = 0; i < matches.size(); i++) {
            class_1297 entity = matches.get(i);
            // The match index picks the ring slot, so units are spread rather than stacked.
            class_2338 recallPos = findRecallPosition(player, i);
            // The target always names the player's world, and this includes units that were found
            // in other worlds.
            class_5454 target = new class_5454(
                    player.method_51469(),
                    recallPos.method_61082(),
                    class_243.field_1353,
                    player.method_36454(),
                    0.0F,
                    class_5454.field_52245
            );
            class_1297 moved = entity.method_5731(target);
            // Only moves that return a non-null entity count toward the reported total.
            if (moved != null) {
                moved.method_18799(class_243.field_1353);
                recalled++;
            }
        }
        // The cooldown starts once anything matched, even if every move returned null.
        NEXT_INVADE_TICK.put(player.method_5667(), currentTick + INVADE_COOLDOWN_TICKS);
        player.method_7353(class_2561.method_43470("Recalled " + recalled + " unit" + (recalled == 1 ? "" : "s")), true);
    }

    // Places units on rings of eight around the player, growing the radius every eight units.
    private static class_2338 findRecallPosition(class_3222 player, int index) {
        // Example: index 9 gives radius 3 and angle 45°, and cos and sin times 3 both round from
        // 2.12 to 2, so the offset is (2, 0, 2).
        int radius = 2 + (index / 8);
        double angle = (Math.PI * 2.0D * (index % 8)) / 8.0D;
        class_2338 base = player.method_24515().method_10069((int) Math.round(Math.cos(angle) * radius), 0, (int) Math.round(Math.sin(angle) * radius));
        class_3218 world = player.method_51469();
        // Tries heights from 3 above to 3 below the ring point and takes the first whose lower
        // block passes method_26212 and whose own and upper blocks pass method_26215. If none
        // qualify, the player's own block position is used, so several units can share it.
        for (int y = 3; y >= -3; y--) {
            class_2338 candidate = base.method_10086(y);
            class_2338 support = candidate.method_10074();
            if (!world.method_8320(support).method_26212(world, support)) {
                continue;
            }
            if (!world.method_8320(candidate).method_26215() || !world.method_8320(candidate.method_10084()).method_26215()) {
                continue;
            }
            return candidate;
        }
        return player.method_24515();
    }

    private static boolean hasValidHiringSession(class_3222 player, FactionId factionId) {
        HiringSession session = HIRING_SESSIONS.get(player.method_5667());
        // A session counts only for the same faction, before expiry, with the stored leader alive,
        // of the same NPC type and within 8 blocks. Only expiry deletes it; the other failures
        // leave it in place.
        if (session == null || !session.factionId().equals(factionId)) {
            return false;
        }
        if (player.method_51469().method_8510() > session.expiresAt()) {
            HIRING_SESSIONS.remove(player.method_5667());
            return false;
        }
        class_1297 entity = player.method_51469().method_8469(session.leaderEntityId());
        if (!(entity instanceof NpcEntity leader) || !leader.method_5805()) {
            return false;
        }
        if (!Objects.equals(leader.getNpcTypeIdentifier(), session.leaderType())) {
            return false;
        }
        return leader.method_5858(player) <= MAX_HIRING_DISTANCE_SQUARED;
    }

    private static void sendUnitState(class_3222 player, class_1297 unit) {
        String armyId = findTagValue(unit, "army:");
        boolean stay = unit.method_5752().contains("mode:stay");
        ServerPlayNetworking.send(player, new UnitStateS2CPayload(unit.method_5628(), stay, armyId));
    }

    /**
     * Returns the text after the first tag with the prefix, in the tag set's iteration order, or
     * an empty string when no tag matches, so sendUnitState reports an empty army id for
     * unassigned units.
     */
    private static String findTagValue(class_1297 entity, String prefix) {
        for (String tag : entity.method_5752()) {
            if (tag.startsWith(prefix)) {
                return tag.substring(prefix.length());
            }
        }
        return "";
    }

    private static void removeTagsWithPrefix(class_1297 entity, String prefix) {
        // Tags are collected first and removed afterwards, so the tag set is not modified while it
        // is being iterated.
        List<String> toRemove = new ArrayList<>();
        for (String tag : entity.method_5752()) {
            if (tag.startsWith(prefix)) {
                toRemove.add(tag);
            }
        }
        for (String tag : toRemove) {
            entity.method_5738(tag);
        }
    }

    private record HiringSession(FactionId factionId, int leaderEntityId, class_2960 leaderType, long expiresAt) {
    }
}
