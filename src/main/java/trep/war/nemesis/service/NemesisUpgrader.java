package trep.war.nemesis.service;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1893;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_5455;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.sevenstars.middleearth.entity.npcs.NpcEntity;

import trep.war.MiddleEarthWar;
import trep.war.nemesis.data.NemesisTitle;

/**
 * Handles the upgrading of enemy NPCs to nemesis status
 */
public final class NemesisUpgrader {

    private static final UUID NEMESIS_DAMAGE_UUID = UUID.fromString("550e8400-e29b-41d4-a716-446655440001");
    private static final UUID NEMESIS_SPEED_UUID = UUID.fromString("550e8400-e29b-41d4-a716-446655440002");
    private static final UUID NEMESIS_HEALTH_UUID = UUID.fromString("550e8400-e29b-41d4-a716-446655440003");

    /**
     * Upgrade an original entity to nemesis status
     */
    public static class_1297 upgradeToNemesis(class_1297 originalEntity, String fullName) {
        // Entities that are not class_1309 are returned unchanged, with no stats, tags, name or
        // log.
        if (!(originalEntity instanceof class_1309 livingEntity)) {
            return originalEntity;
        }

        // Extract faction and rank info
        String factionId = extractFactionId(originalEntity);
        String originalRank = extractRank(originalEntity);
        String upgradedRank = calculateUpgradedRank(originalRank);

        // Apply nemesis-specific enhancements
        applyNemesisUpgrades(livingEntity);

        // Load title and apply effects
        // Get just the title ID from fullName
        String titleId = fullName.contains(" ") ? fullName.substring(0, fullName.indexOf(' ')) : fullName;
        // The title id is the text before the first space. For "the_fiery Grish" it is
        // "the_fiery"; a name with no space is used whole.
        NemesisTitle title = NemesisNaming.loadTitle(titleId, livingEntity.method_5682());
        // This is the local map-driven applyTitleEffects, not the one in NemesisTitleEffects. Its
        // modifiers use different ids from the base boosts, so both sets stack.
        applyTitleEffects(livingEntity, title);

        // Apply nemesis name tag with proper title formatting
        String displayName = NemesisNaming.formatNemesisDisplayName(fullName, livingEntity.method_5682());
        applyNemesisName(livingEntity, displayName);

        // Update NPC rank if it's a MiddleEarth NPC
        upgradeNpcRank(livingEntity, upgradedRank);

        // Add nemesis tags
        originalEntity.method_5780("nemesis:origin");
        // Always added, even as "faction:unknown" when no faction could be found.
        originalEntity.method_5780("faction:" + factionId);

        MiddleEarthWar.LOGGER.info("Upgraded nemesis {} from {} to {} rank with faction {} and title {}",
                originalEntity.method_5667(), originalRank, upgradedRank, factionId, titleId);

        // The same instance is returned, modified in place.
        return originalEntity;
    }

    /**
     * Extract faction ID from entity using MiddleEarth APIs with fallbacks
     */
    public static String extractFactionId(class_1297 entity) {
        // Try MiddleEarth NPC API first
        if (entity instanceof NpcEntity npcEntity) {
            // A null identifier falls through to the guess based on entity type.
            class_2960 factionIdentifier = npcEntity.getFactionIdentifier();
            if (factionIdentifier != null) {
                return factionIdentifier.toString();
            }
        }

        // Fallback: Try to extract from entity type
        String entityType = String.valueOf(class_1299.method_5890(entity.method_5864()));
        // String.valueOf turns a null id into "null", which matches no faction and gives
        // "unknown".
        String extractedFaction = extractFactionFromEntityType(entityType);
        MiddleEarthWar.LOGGER.info("Extracted faction {} from entity type {} for entity {}",
                extractedFaction, entityType, entity.method_5667());
        return extractedFaction;
    }

    /**
     * Extract rank from entity using MiddleEarth APIs with fallbacks
     */
    public static String extractRank(class_1297 entity) {
        // Try MiddleEarth NPC API first
        if (entity instanceof NpcEntity npcEntity) {
            // Try to extract rank from the NPC type identifier since there's no direct rank API
            class_2960 npcType = npcEntity.getNpcTypeIdentifier();
            if (npcType != null) {
                // Only the path is used and the namespace is dropped. This branch returns without
                // the log line written by the fallback.
                String typeString = npcType.method_12832();
                return extractRankFromEntityType(typeString);
            }
        }

        // Fallback: Try to extract from entity type
        String entityType = String.valueOf(class_1299.method_5890(entity.method_5864()));
        String extractedRank = extractRankFromEntityType(entityType);
        MiddleEarthWar.LOGGER.info("Extracted rank {} from entity type {} for entity {}",
                extractedRank, entityType, entity.method_5667());
        return extractedRank;
    }

    /**
     * Calculate the upgraded rank (+1 tier or leader)
     */
    private static String calculateUpgradedRank(String currentRank) {
        // Unknown ranks map to MILITIA, and LEADER stays LEADER. A null rank would throw here.
        return switch (currentRank.toUpperCase()) {
            case "CIVILIAN" -> "MILITIA";
            case "MILITIA" -> "SOLDIER";
            case "SOLDIER" -> "KNIGHT";
            case "KNIGHT" -> "VETERAN";
            case "VETERAN" -> "LEADER";
            case "LEADER" -> "LEADER"; // Max rank
            default -> "MILITIA";
        };
    }

    /**
     * Apply nemesis-specific stat upgrades
     */
    private static void applyNemesisUpgrades(class_1309 entity) {
        // Boost attack damage
        class_1324 damageAttribute = entity.method_5996(class_5134.field_23721);
        // A +1 flat boost under its own id, separate from any title attack bonus added later.
        if (damageAttribute != null) {
            class_2960 damageId = class_2960.method_60655("me-war", "nemesis_damage_boost_base");
            class_1322 damageBoost = new class_1322(
                damageId,
                1.0, // +1 damage
                class_1322.class_1323.field_6328
            );
            damageAttribute.method_26837(damageBoost);
        }

        // Boost movement speed
        class_1324 speedAttribute = entity.method_5996(class_5134.field_23719);
        if (speedAttribute != null) {
            class_2960 speedId = class_2960.method_60655("me-war", "nemesis_speed_boost_base");
            class_1322 speedBoost = new class_1322(
                speedId,
                0.05, // +5% speed
                class_1322.class_1323.field_6330
            );
            speedAttribute.method_26837(speedBoost);
        }

        // Boost max health
        class_1324 healthAttribute = entity.method_5996(class_5134.field_23716);
        if (healthAttribute != null) {
            // Read before the +2 is added, so a max of 20 gives a modifier and a heal to 22.0.
            double currentMax = healthAttribute.method_6201();
            class_2960 healthId = class_2960.method_60655("me-war", "nemesis_health_boost_base");
            class_1322 healthBoost = new class_1322(
                healthId,
                2.0, // +2 HP
                class_1322.class_1323.field_6328
            );
            healthAttribute.method_26837(healthBoost);

            // Also heal the entity to match new max health
            entity.method_6033((float)(currentMax + 2.0));
        }
    }

    /**
     * Apply title-specific effects to the nemesis entity
     */
    private static void applyTitleEffects(class_1309 entity, NemesisTitle title) {
        // With no loaded title, no title stats or fiery enchant are applied. The base upgrades
        // still apply.
        if (title == null) return;

        Map<String, Object> effects = title.effects();
        // Attack damage bonus
        if (effects.containsKey("attack_damage_bonus")) {
            // Each present value must be a Number. Any other type throws ClassCastException, a
            // null value throws NullPointerException, and 0 is skipped.
            double bonus = ((Number) effects.get("attack_damage_bonus")).doubleValue();
            class_1324 attr = entity.method_5996(class_5134.field_23721);
            if (attr != null && bonus != 0.0) {
                class_2960 id = class_2960.method_60655("me-war", "title_attack_damage_bonus");
                class_1322 modifier = new class_1322(id, bonus, class_1322.class_1323.field_6328);
                attr.method_26837(modifier);
            }
        }
        // Speed bonus (multiplied)
        if (effects.containsKey("speed_bonus")) {
            double mult = ((Number) effects.get("speed_bonus")).doubleValue();
            class_1324 attr = entity.method_5996(class_5134.field_23719);
            if (attr != null && mult != 0.0) {
                class_2960 id = class_2960.method_60655("me-war", "title_speed_bonus");
                class_1322 modifier = new class_1322(id, mult, class_1322.class_1323.field_6330);
                attr.method_26837(modifier);
            }
        }
        // Attack speed bonus (multiplied)
        if (effects.containsKey("attack_speed_bonus")) {
            double mult = ((Number) effects.get("attack_speed_bonus")).doubleValue();
            class_1324 attr = entity.method_5996(class_5134.field_23723);
            if (attr != null && mult != 0.0) {
                class_2960 id = class_2960.method_60655("me-war", "title_attack_speed_bonus");
                class_1322 modifier = new class_1322(id, mult, class_1322.class_1323.field_6330);
                attr.method_26837(modifier);
            }
        }
        // Health bonus (flat)
        if (effects.containsKey("health_bonus")) {
            double bonus = ((Number) effects.get("health_bonus")).doubleValue();
            class_1324 attr = entity.method_5996(class_5134.field_23716);
            if (attr != null && bonus != 0.0) {
                // Captured before adding the modifier so the heal target is the old value plus
                // bonus. For example, 20 with a bonus of 4 gives 24.0.
                double currentMax = attr.method_6201();
                class_2960 id = class_2960.method_60655("me-war", "title_health_bonus");
                class_1322 modifier = new class_1322(id, bonus, class_1322.class_1323.field_6328);
                attr.method_26837(modifier);
                entity.method_6033((float)(currentMax + bonus));
            }
        }
        // Fiery: ensure main hand weapon is enchanted with Fire Aspect/Flame
        if ("the_fiery".equalsIgnoreCase(normalizeTitleId(title.prefix()))) {
            applyFieryWeaponEnchant(entity);
        }
    }

    private static String normalizeTitleId(String prefixOrId) {
        // A null prefix becomes "", which matches no title.
        if (prefixOrId == null) return "";
        // Accept either an id or a display prefix
        if (prefixOrId.contains("_")) return prefixOrId.toLowerCase();
        // Display form: "The Fiery " becomes "the_fiery".
        return prefixOrId.trim().toLowerCase().replace(' ', '_');
    }

    private static void applyFieryWeaponEnchant(class_1309 entity) {
        class_1799 mainHand = entity.method_6047();
        if (mainHand.method_7960()) return;
        class_5455 registryManager = entity.method_37908().method_30349();
        // Avoid overriding existing fire enchants
        if (mainHand.method_7909() instanceof class_1753 || mainHand.method_7909() instanceof class_1764) {
            Optional<class_6880.class_6883<class_1887>> flame = registryManager.method_30530(class_7924.field_41265).method_10223(class_1893.field_9126.method_29177());
            if (flame.isPresent()) {
                // Skips only if the item is enchanted and the text form of its enchantments
                // contains "flame". This is a substring check, not a registry lookup.
                if (!mainHand.method_7942() || !mainHand.method_58657().toString().contains("flame")) {
                    mainHand.method_7978(flame.get(), 1);
                }
            }
        } else {
            Optional<class_6880.class_6883<class_1887>> fireAspect = registryManager.method_30530(class_7924.field_41265).method_10223(class_1893.field_9124.method_29177());
            if (fireAspect.isPresent()) {
                // Same text test as for Flame, looking for "fire_aspect".
                if (!mainHand.method_7942() || !mainHand.method_58657().toString().contains("fire_aspect")) {
                    mainHand.method_7978(fireAspect.get(), 1);
                }
            }
        }
    }

    /**
     * Apply nemesis name tag to the entity
     */
    private static void applyNemesisName(class_1309 entity, String nemesisName) {
        // The name is plain literal text built from nemesisName, with no translation key.
        entity.method_5665(class_2561.method_43470(nemesisName));
        entity.method_5880(true);
    }

    /**
     * Upgrade the NPC rank; rank changes are not applied yet
     */
    private static void upgradeNpcRank(class_1309 entity, String newRank) {
    }

    /**
     * Extract rank from entity type string
     */
    private static String extractRankFromEntityType(String entityTypeId) {
        // A null type yields the lowest rank.
        if (entityTypeId == null) return "CIVILIAN";

        String lowerType = entityTypeId.toLowerCase();

        // First match wins in this order. For example, "knight_captain" yields KNIGHT, not LEADER.
        if (lowerType.contains("soldier")) return "SOLDIER";
        if (lowerType.contains("knight")) return "KNIGHT";
        if (lowerType.contains("veteran")) return "VETERAN";
        if (lowerType.contains("leader") || lowerType.contains("captain")) return "LEADER";
        if (lowerType.contains("militia")) return "MILITIA";

        return "CIVILIAN"; // Default
    }

    /**
     * Extract faction from entity type string
     */
    private static String extractFactionFromEntityType(String entityTypeId) {
        if (entityTypeId == null) return "unknown";

        String lowerType = entityTypeId.toLowerCase();

        // Map common entity type patterns to faction IDs
        if (lowerType.contains("gondor")) return "me:gondor";
        if (lowerType.contains("rohan")) return "me:rohan";
        if (lowerType.contains("dale")) return "me:dale";
        if (lowerType.contains("longbeard")) return "me:longbeards";
        if (lowerType.contains("galadhrim") || lowerType.contains("lothlorien")) return "me:lothlorien";
        if (lowerType.contains("shire") || lowerType.contains("hobbit")) return "me:shire";
        if (lowerType.contains("mordor")) return "me:mordor";
        if (lowerType.contains("isengard")) return "me:isengard";
        if (lowerType.contains("misty") || lowerType.contains("goblin")) return "me:misty_mountains_goblins";
        if (lowerType.contains("bandit")) return "me:bandit";

        return "unknown";
    }

    /**
     * Parse a generated nemesis name to extract title and name
     */
    private static String[] parseGeneratedName(String generatedName) {
        // If name contains " ", treat first part as title, rest as name
        if (generatedName.contains(" ")) {
            // The limit of 2 keeps the rest whole. For example, "the_fiery Grish the Cruel" gives
            // ["the_fiery", "Grish the Cruel"]. A leading space gives an empty title.
            String[] parts = generatedName.split(" ", 2);
            return new String[]{parts[0], parts[1]}; // [title, name]
        }

        return new String[]{"", generatedName}; // [empty_title, name]
    }

    /**
     * Format display name based on whether there's a title
     */
    private static String formatDisplayName(String titleId, String name) {
        // Without a title the name is returned unchanged.
        if (titleId.isEmpty()) {
            return name;
        }

        // Convert title ID back to display format (e.g., "the_fiery" -> "THE FIERY")
        String formattedTitle = titleId.replace("_", " ").toUpperCase();
        // For example, "the_fiery" and "Grish" give "THE FIERY Grish".
        return formattedTitle + " " + name;
    }
}
