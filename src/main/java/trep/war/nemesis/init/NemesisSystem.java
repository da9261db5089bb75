/*
 * Hooks the nemesis feature into server events: commands, player and nemesis deaths, hits dealt by
 * a nemesis, joins and leaves, respawns, server stop and an end-of-tick loop. Each register call
 * adds a new listener, so init must run only once. A player's death goes to PlayerDeathHandler. A
 * tagged nemesis's death marks its record dead, assigns a coin reward if none is set, and spawns
 * its title's item drops and bonus experience. The tick loop runs interaction and ambush checks
 * for every online player and calls NemesisManager cleanup on each world every
 * CLEANUP_INTERVAL_TICKS ticks.
 */
package trep.war.nemesis.init;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Random;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1303;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9290;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

import trep.war.MiddleEarthWar;
import trep.war.nemesis.command.NemesisCommand;
import trep.war.nemesis.data.NemesisRecord;
import trep.war.nemesis.data.NemesisTitle;
import trep.war.nemesis.handler.PlayerDeathHandler;
import trep.war.nemesis.net.NemesisNetworking;
import trep.war.nemesis.service.NemesisAmbushManager;
import trep.war.nemesis.service.NemesisInteractionState;
import trep.war.nemesis.service.NemesisManager;
import trep.war.nemesis.service.NemesisNaming;
import trep.war.nemesis.service.NemesisState;

/**
 * Main system initializer for Nemesis system
 */
public final class NemesisSystem {
    private static final int CLEANUP_INTERVAL_TICKS = 36000; // 30 minutes
    /**
     * Static and shared by all worlds. It is only reset when the cleanup fires, so it is not
     * cleared on server stop.
     */
    private static int tickCounter = 0;

    private NemesisSystem() {}

    /**
     * Initialize all nemesis system components
     */
    public static void init() {
        // Initialize networking first
        NemesisNetworking.init();

        // Two separate AFTER_DEATH listeners are registered, one for players and one for tagged
        // nemeses, and both run for every living entity's death.
        registerCommands();
        registerDeathHandler();
        registerNemesisDeathHandler();
        registerDamageHandler();
        registerPlayerConnectionHandlers();
        registerTickHandler();
        registerServerStopHandler();
        registerPlayerRespawnHandler();

        MiddleEarthWar.LOGGER.info("Nemesis System initialized");
    }

    private static void registerCommands() {
        CommandRegistrationCallback.EVENT.register(NemesisCommand::register);
    }

    private static void registerDeathHandler() {
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            // AFTER_DEATH fires for every living entity, so only player deaths are passed on here.
            if (entity instanceof class_3222 player) {
                PlayerDeathHandler.onPlayerDeath(player, damageSource);
            }
        });
    }

    private static void registerNemesisDeathHandler() {
        // Handle nemesis death to mark as dead
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, damageSource) -> {
            // Only entities whose method_5752 set contains "nemesis:origin" are handled, which
            // leaves ordinary mobs untouched.
            if (entity.method_5752().contains("nemesis:origin")) {
                MinecraftServer server = entity.method_5682();
                var nemesisState = NemesisState.get(server);
                // Marked dead first. If no record exists for this UUID, both lookups below come
                // back empty and only the log line runs.
                nemesisState.updateNemesisStatus(entity.method_5667(), false);
                var recOpt = nemesisState.getNemesis(entity.method_5667());
                recOpt.ifPresent(rec -> {
                    // A reward already above 0 is kept, so a record that sees a second death does
                    // not get a new roll.
                    if (rec.rewardCoins() <= 0) {
                        // Assign a small random coin reward if none has been set yet
                        int coins = 1 + new Random().nextInt(3); // 1..3
                        nemesisState.updateNemesisReward(rec.nemesisId(), coins);
                    }
                });

                // Drop loot/exp from title
                nemesisState.getNemesis(entity.method_5667()).ifPresent(rec -> {
                    NemesisTitle title = NemesisNaming.loadTitle(rec.titleId(), server);
                    class_1937 world = entity.method_37908();
                    var rand = new Random();
                    for (var drop : title.drops()) {
                        // Skip coin drops from title - coins are handled by bounty system
                        class_2960 itemId = class_2960.method_12829(drop.item());
                        // Plain substring matching on the full id, so any id whose namespace or
                        // path contains gold_coin or silver_coin is skipped before its chance is
                        // rolled.
                        if (itemId != null && (itemId.toString().contains("gold_coin") || itemId.toString().contains("silver_coin"))) {
                            MiddleEarthWar.LOGGER.debug("Skipping coin drop {} - coins handled by bounty system", itemId);
                            continue;
                        }
                        
                        // nextDouble is in [0, 1), so a chance of 1.0 always drops. A chance of
                        // 0.25 drops about one time in four.
                        if (rand.nextDouble() <= drop.chance()) {
                            // The count is uniform and inclusive: minCount 1 and maxCount 3 give
                            // nextInt(3), which is 0 to 2, so 1 to 3 items.
                            int count = drop.minCount() + rand.nextInt(drop.maxCount() - drop.minCount() + 1);
                            // An id that method_12829 could not parse, or an item lookup that
                            // returns null, silently drops nothing even after a successful roll.
                            if (itemId != null) {
                                class_1792 item = class_7923.field_41178.method_63535(itemId);
                                if (item != null) {
                                    class_1799 stack = new class_1799(item, count);
                                    // Failures while applying NBT are swallowed, so the plain
                                    // stack still drops without its lore or enchantments.
                                    try {
                                        // The cast gives applyDropNbtToStack the server world it
                                        // needs for the enchantment registry lookup.
                                        applyDropNbtToStack(stack, drop.nbt(), (class_3218) world);
                                    } catch (Exception ignored) {}
                                    // The item spawns at the dead entity's coordinates.
                                    class_1542 itemEntity = new class_1542(world, entity.method_23317(), entity.method_23318(), entity.method_23321(), stack);
                                    world.method_8649(itemEntity);
                                    MiddleEarthWar.LOGGER.debug("Dropped {} x{} for nemesis death", itemId, count);
                                }
                            }
                        }
                    }
                    // Bonus XP
                    int min = title.bonusExp().min();
                    int max = title.bonusExp().max();
                    // A max of 0 or less turns bonus experience off. With min 2 and max 5,
                    // nextInt(4) gives 0 to 3, so 2 to 5 experience. If min is above max, the
                    // bound is clamped to 1: min 10 and max 5 give exactly 10.
                    if (max > 0) {
                        int exp = min + rand.nextInt(Math.max(1, (max - min + 1)));
                        // A result of 0 or below, possible when min is negative, spawns no orb.
                        if (exp > 0) {
                            entity.method_37908().method_8649(new class_1303(entity.method_37908(), entity.method_23317(), entity.method_23318(), entity.method_23321(), exp));
                        }
                    }
                });

                MiddleEarthWar.LOGGER.info("Nemesis {} died and was marked as dead", entity.method_5667());
            }
        });
    }

    private static void registerPlayerConnectionHandlers() {
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // Clean up ambush timer when player leaves
            NemesisAmbushManager.onPlayerLeave(handler.field_14140.method_5667());
        });
        
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // Initialize ambush timer when player joins
            NemesisAmbushManager.onPlayerJoin(handler.field_14140);
        });
    }

    private static void registerTickHandler() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Update interaction states
            for (class_3222 player : server.method_3760().method_14571()) {
                NemesisInteractionState.tick(player);
                NemesisInteractionState.checkNemesisPassiveState(player);
                
                // Check for nemesis ambush opportunities
                NemesisAmbushManager.checkAmbushTrigger(player);
            }

            // Counts server ticks, not per-world ticks.
            tickCounter++;

            // Perform periodic cleanup
            if (tickCounter >= CLEANUP_INTERVAL_TICKS) {
                tickCounter = 0;
                for (class_3218 world : server.method_3738()) {
                    NemesisManager.performCleanup(world);
                }
            }
        });
    }

    private static void registerServerStopHandler() {
        // Only logs at shutdown. Nothing is saved or flushed here.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            MiddleEarthWar.LOGGER.info("Server stopping, nemesis data will be preserved");
        });
    }

    private static void registerPlayerRespawnHandler() {
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            // Reset ambush timer when player respawns
            NemesisAmbushManager.resetPlayerTimer(newPlayer);
            MiddleEarthWar.LOGGER.debug("Reset nemesis ambush timer after respawn for {}", newPlayer.method_5477().getString());
        });
    }

    private static void registerDamageHandler() {
        ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, amount, taken, blocked) -> {
            // Only method_5529 is checked here. There is no fallback to method_5526 as
            // PlayerDeathHandler has.
            class_1297 attacker = source.method_5529();
            // The instanceof test also rejects a null attacker, so environmental damage exits at
            // once.
            if (attacker instanceof class_1309 living && attacker.method_5752().contains("nemesis:origin")) {
                MinecraftServer server = living.method_5682();
                var state = NemesisState.get(server);
                Optional<NemesisRecord> opt = state.getNemesis(living.method_5667());
                if (opt.isPresent()) {
                    var rec = opt.get();
                    String titleId = rec.titleId();
                    // Poisonous title -> add Poison effect to target on hit
                    if ("the_poisonous".equalsIgnoreCase(titleId)) {
                        int duration = 40; // 2 seconds
                        var poison = new class_1293(class_1294.field_5899, duration, 0);
                        entity.method_37222(poison, living);
                    }
                }
            }
        });
    }

    /**
     * Reads only display.Lore, StoredEnchantments and Enchantments. Any other key in the drop NBT
     * is ignored, and null or empty NBT returns before anything is read.
     */
    private static void applyDropNbtToStack(class_1799 stack, class_2487 nbt, class_3218 world) {
        // Apply a small subset of NBT effects at spawn time:
        // - display.Lore -> component lore
        // - StoredEnchantments / Enchantments -> add enchantments to stack
        if (nbt == null || nbt.method_33133()) return;

        // Lore lines may be plain strings or JSON text objects
        if (nbt.method_10545("display")) {
            var display = nbt.method_68568("display");
            if (display.method_10545("Lore")) {
                class_2499 lore = display.method_68569("Lore");
                List<class_2561> texts = new ArrayList<>();
                for (int i = 0; i < lore.size(); i++) {
                    // An entry that yields no string becomes an empty line, so the lore keeps one
                    // line per list entry.
                    String line = lore.method_10608(i).orElse("");
                    // If line looks like JSON text, try parse
                    class_2561 t;
                    String trimmed = line.trim();
                    // Only lines that are wrapped in braces after trimming are parsed.
                    // {"text":"Sharp"} becomes "Sharp", an object without "text" is shown as raw
                    // JSON, and a parse failure falls back to the untrimmed line.
                    if (trimmed.startsWith("{") && trimmed.endsWith("}")) {
                        try {
                            JsonObject obj = JsonParser.parseString(trimmed).getAsJsonObject();
                            if (obj.has("text")) {
                                t = class_2561.method_43470(obj.get("text").getAsString());
                            } else {
                                // Fallback: render raw JSON
                                t = class_2561.method_43470(trimmed);
                            }
                        } catch (Exception ex) {
                            t = class_2561.method_43470(line);
                        }
                    } else {
                        t = class_2561.method_43470(line);
                    }
                    texts.add(t);
                }
                // Failures building or setting the lore are swallowed so that the enchantment
                // steps below still run.
                try {
                    var comp = new class_9290(texts);
                    stack.method_57379(class_9334.field_49632, comp);
                } catch (Throwable ignored) {
                    // If setting the lore fails, just skip
                }
            }
        }

        // Enchantments: StoredEnchantments first, then Enchantments
        class_2378<class_1887> enchReg = world.method_30349().method_30530(class_7924.field_41265);

        // Both lists are applied to the stack in the same way, first StoredEnchantments and then
        // Enchantments.
        if (nbt.method_10545("StoredEnchantments")) {
            class_2499 list = nbt.method_68569("StoredEnchantments");
            for (int i = 0; i < list.size(); i++) {
                var compOpt = list.method_10602(i);
                if (compOpt.isPresent()) {
                    var comp = compOpt.get();
                    String idStr = comp.method_68564("id", "");
                    // lvl defaults to 1 when absent, and Math.max(1, lvl) below raises 0 or a
                    // negative level to 1.
                    int lvl = comp.method_68565("lvl", (short) 1);
                    // A missing id reads as "". An id that fails to parse or is not in the
                    // enchantment registry is skipped without error.
                    class_2960 id = class_2960.method_12829(idStr);
                    if (id != null) {
                        Optional<class_6880.class_6883<class_1887>> opt = enchReg.method_10223(id);
                        if (opt.isPresent()) {
                            stack.method_7978(opt.get(), Math.max(1, lvl));
                        }
                    }
                }
            }
        }

        // Enchantments list with compounds {id, lvl}
        if (nbt.method_10545("Enchantments")) {
            // Handled exactly like StoredEnchantments, so an id listed in both is passed to
            // method_7978 twice.
            class_2499 list = nbt.method_68569("Enchantments");
            for (int i = 0; i < list.size(); i++) {
                var compOpt = list.method_10602(i);
                if (compOpt.isPresent()) {
                    var comp = compOpt.get();
                    String idStr = comp.method_68564("id", "");
                    int lvl = comp.method_68565("lvl", (short) 1);
                    class_2960 id = class_2960.method_12829(idStr);
                    if (id != null) {
                        Optional<class_6880.class_6883<class_1887>> opt = enchReg.method_10223(id);
                        if (opt.isPresent()) {
                            stack.method_7978(opt.get(), Math.max(1, lvl));
                        }
                    }
                }
            }
        }
    }
}
