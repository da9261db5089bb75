package trep.war.nemesis.service;

import java.util.Optional;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1893;
import net.minecraft.class_2960;
import net.minecraft.class_5134;
import net.minecraft.class_5455;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import trep.war.MiddleEarthWar;
import trep.war.nemesis.data.NemesisTitle;

/**
 * Handles applying special effects for nemesis titles
 */
public final class NemesisTitleEffects {

    /**
     * Apply title-specific effects to a nemesis
     */
    public static void applyTitleEffects(class_1309 entity, String titleId, MinecraftServer server) {
        NemesisTitle title = NemesisNaming.loadTitle(titleId, server);

        // Matching is case-insensitive. Any other id applies nothing here but is still logged as
        // applied.
        switch (titleId.toLowerCase()) {
            case "the_fiery" -> applyFieryEffects(entity, title);
            case "the_poisonous" -> applyPoisonousEffects(entity, title);
            case "berserker" -> applyBerserkerEffects(entity, title);
            case "the_hasty" -> applyHastyEffects(entity, title);
            default -> { }
        }

        MiddleEarthWar.LOGGER.info("Applied title effects for {} to entity {}",
            titleId, entity.method_5667());
    }

    private static void applyFieryEffects(class_1309 entity, NemesisTitle title) {
        // Apply Fire Aspect enchantment to weapon
        class_1799 mainHand = entity.method_6118(class_1304.field_6173);

        // With an empty main hand, no enchantment is added and the slot is left alone.
        if (!mainHand.method_7960()) {
            // Get the registry manager to look up enchantments
            class_5455 registryManager = entity.method_37908().method_30349();

            // Apply Fire Aspect/Flame enchantment based on weapon type
            // Check if it's an arrow-shooting weapon (bow/crossbow)
            if (mainHand.method_7909() instanceof class_1753 ||
                mainHand.method_7909() instanceof class_1764) {
                // Use Flame for arrow-shooting weapons
                Optional<class_6880.class_6883<class_1887>> flame =
                    registryManager.method_30530(class_7924.field_41265).method_10223(class_1893.field_9126.method_29177());

                // If the enchantment lookup finds nothing, the weapon is left unenchanted but is
                // still written back to the slot below.
                if (flame.isPresent()) {
                    mainHand.method_7978(flame.get(), 1);
                }
            } else {
                // Use Fire Aspect for melee weapons
                Optional<class_6880.class_6883<class_1887>> fireAspect =
                    registryManager.method_30530(class_7924.field_41265).method_10223(class_1893.field_9124.method_29177());

                if (fireAspect.isPresent()) {
                    mainHand.method_7978(fireAspect.get(), 1);
                }
            }

            // Puts the enchanted stack back into the field_6173 slot it was read from.
            entity.method_5673(class_1304.field_6173, mainHand);
        }
    }

    /**
     * Only tags the entity. handlePoisonousAttack checks for this exact tag string, so the two
     * must stay identical.
     */
    private static void applyPoisonousEffects(class_1309 entity, NemesisTitle title) {
        // The actual poison effect is applied when attacking
        // Here we just add a tag to identify this entity as poisonous
        entity.method_5780("nemesis:poisonous");
    }

    private static void applyBerserkerEffects(class_1309 entity, NemesisTitle title) {
        // Add +2 attack damage
        class_1324 attackAttribute = entity.method_5996(class_5134.field_23721);
        if (attackAttribute != null) {
            class_2960 attackId = class_2960.method_60655("me-war", "berserker_attack_boost");
            class_1322 attackBonus = new class_1322(
                attackId,
                2.0, // +2 attack damage
                class_1322.class_1323.field_6328
            );
            attackAttribute.method_26837(attackBonus);
        }

        // Add +6 HP (3 hearts)
        class_1324 healthAttribute = entity.method_5996(class_5134.field_23716);
        if (healthAttribute != null) {
            // Read before the modifier is added, so the heal uses the old value plus 6. For
            // example, 20 becomes 26.0.
            double currentMax = healthAttribute.method_6201();
            class_2960 healthId = class_2960.method_60655("me-war", "berserker_health_boost");
            class_1322 healthBonus = new class_1322(
                healthId,
                6.0, // +6 HP (+3 hearts)
                class_1322.class_1323.field_6328
            );
            healthAttribute.method_26837(healthBonus);
            // Must come after reading currentMax. Reading it after method_26837 would count the +6
            // twice in the heal target.
            entity.method_6033((float)(currentMax + 6.0)); // Also heal them
        }

        // Tag for identification
        entity.method_5780("nemesis:berserker");
    }

    private static void applyHastyEffects(class_1309 entity, NemesisTitle title) {
        // +30% movement speed
        class_1324 speedAttribute = entity.method_5996(class_5134.field_23719);
        // Entities without this attribute get no speed boost, but they are still tagged as hasty.
        if (speedAttribute != null) {
            class_2960 speedId = class_2960.method_60655("me-war", "hasty_speed_boost");
            class_1322 speedBonus = new class_1322(
                speedId,
                0.30, // +30% speed
                class_1322.class_1323.field_6330
            );
            // The 0.30 here and the 0.20 below use field_6330, unlike the flat field_6328 values
            // used for damage and health.
            speedAttribute.method_26837(speedBonus);
        }

        // +20% attack speed
        class_1324 attackSpeedAttribute = entity.method_5996(class_5134.field_23723);
        if (attackSpeedAttribute != null) {
            class_2960 attackSpeedId = class_2960.method_60655("me-war", "hasty_attack_speed_boost");
            class_1322 attackSpeedBonus = new class_1322(
                attackSpeedId,
                0.20, // +20% attack speed
                class_1322.class_1323.field_6330
            );
            attackSpeedAttribute.method_26837(attackSpeedBonus);
        }

        // Tag for identification
        entity.method_5780("nemesis:hasty");
    }

    /**
     * Check if a hit should apply poison effect based on nemesis title
     */
    public static void handlePoisonousAttack(class_1309 attacker, class_1309 target) {
        // Runs on every hit it is called for. Each call applies a fresh 40-tick, level-0 effect
        // rather than adding to an existing one.
        if (attacker.method_5752().contains("nemesis:poisonous")) {
            // Apply poison effect to the target
            target.method_6092(new class_1293(
                class_1294.field_5899,
                40, // 2 seconds (40 ticks)
                0   // Poison I
            ));
        }
    }
}
