/*
 * Kills the player with various killers and checks what nemesis record, if any, each death leaves
 * in the save. The game starts once with the nemesis-titles data pack and seed 1, and the @Order
 * numbers matter. Test 4 relies on no earlier test having ticked, and test 5 tops the count up to
 * nine, counting the nemeses that tests 1 and 2 made. Nemeses.kill asserts that exactly one new
 * record appears, so each of its calls also checks that the death made a nemesis.
 */
package trep.war;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import net.minecraft.class_1304;
import standin.Main;
import trep.war.nemesis.data.NemesisRecord;

/**
 * Nemesis job 1: the middle-earth NPC that kills the player becomes a nemesis. The data pack gives every title the prefix
 * "The Fiery" (so each nemesis gets the fiery weapon enchantment) and the same effects.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class NemesisCreationTest {
    @BeforeAll
    static void start() {
        Game.start("--datapack", "src/test/resources/nemesis-titles", "--seed", "1");
        Game.play("faction middle-earth:gondor");
    }

    @Test
    @Order(1)
    void npcThatKillsThePlayerBecomesAnUpgradedTitledNemesisAndLeavesTheWorld() {
        NemesisRecord nemesis = Nemeses.kill("middle-earth:mordor.orc_soldier");
        // Once the killer becomes a nemesis it is taken out of the world, so looking it up by the
        // nemesis UUID finds nothing.
        assertNull(Main.player().method_51469().method_66347(nemesis.nemesisId()), "removed from the world");
        assertEquals(Main.player().method_5667(), nemesis.killedPlayerUuid());
        assertTrue(nemesis.isAlive());
        assertEquals("middle-earth:mordor", nemesis.factionId());
        // Creation upgrades the rank: this soldier ends up KNIGHT, and the persistence test shows
        // a crossbowman going from CIVILIAN to MILITIA.
        assertEquals("KNIGHT", nemesis.upgradedRank());
        // Title and name are random picks, so the test only checks that each is one of the allowed
        // values.
        assertTrue(List.of("the_fiery", "the_poisonous", "berserker", "the_hasty").contains(nemesis.titleId()), nemesis.titleId());
        assertTrue(List.of("Gorbag", "Shagrat", "Grishnakh", "Muzgash", "Lagduf").contains(nemesis.nemesisName()), nemesis.nemesisName());
        String data = nemesis.entityData().toString();
        // The amounts 3.0 and 4.0 are the attack and health bonuses that the data pack gives every
        // title.
        for (String expected : List.of("CustomName:\"The Fiery " + nemesis.nemesisName() + "\"", "\"nemesis:origin\"",
                "me-war:nemesis_damage_boost_base", "me-war:nemesis_speed_boost_base", "me-war:nemesis_health_boost_base",
                "{id:\"me-war:title_attack_damage_bonus\",amount:3.0d", "{id:\"me-war:title_health_bonus\",amount:4.0d")) {
            assertTrue(data.contains(expected), expected + " in " + data);
        }
        String weapon = nemesis.equipment().get(class_1304.field_6173).toString();
        // For a melee weapon the fiery enchantment is fire_aspect at level 1; test 2 shows that a
        // crossbowman gets flame instead.
        assertTrue(weapon.startsWith("1 minecraft:iron_sword") && weapon.contains("minecraft:fire_aspect=1"), weapon);
        assertTrue(nemesis.equipment().get(class_1304.field_6169).toString().contains("minecraft:iron_helmet"));
    }

    @Test
    @Order(2)
    void fieryBowmanGetsFlameInsteadOfFireAspect() {
        String weapon = Nemeses.kill("middle-earth:isengard.uruk_crossbowman").equipment().get(class_1304.field_6173).toString();
        assertTrue(weapon.contains("minecraft:flame=1") && !weapon.contains("fire_aspect"), weapon);
    }

    @Test
    @Order(3)
    void killerThatIsNotAnNpcOfATypeMakesNoNemesis() {
        int before = Nemeses.all().size();
        int zombie = Game.summon("minecraft:zombie 2 64 0");
        int untyped = Game.summon("middle-earth:npc 2 64 0");
        // A plain zombie and an NPC summoned without a type each kill the player; neither may add
        // a record, and both must still be in the world afterwards.
        String out = Game.play("kill player by " + zombie, "kill player by " + untyped, "entities");
        assertEquals(before, Nemeses.all().size());
        assertTrue(out.contains("[entity] " + zombie + " ") && out.contains("[entity] " + untyped + " "), out);
    }

    @Test
    @Order(4)
    void deathRestartsTheAmbushTimer() {
        // seed 1: the player's first ambush roll succeeds; no test here ticks before this one
        int zombie = Game.summon("minecraft:zombie 2 64 0");
        // The first death restarts the wait at join time, and the second restarts it at tick 3000.
        Game.play("kill player by " + zombie, "tick 3000", "kill player by " + zombie);
        // At this point 6040 ticks have passed since joining but only 3040 since the last death,
        // so an ambush now would mean the death did not restart the timer.
        String out = Game.play("tick 3040");
        assertFalse(out.contains("NemesisInteractionScreen"), "no ambush 6000 ticks after joining: " + out);
        // Now 6080 ticks have passed since the last death, past the 6000-tick wait, so the seeded
        // roll opens the ambush screen.
        out = Game.play("tick 3040");
        assertTrue(out.contains("[screen] open NemesisInteractionScreen"), "ambush 6000 ticks after the last death: " + out);
        // Closes the ambush screen so later tests start without it.
        Game.play("key ESC");
    }

    @Test
    @Order(5)
    void aPlayerHasAtMostNineNemeses() {
        // Earlier tests in this class already made nemeses, so the loop only tops the count up to
        // nine.
        while (Nemeses.all().size() < 9) {
            Nemeses.kill("middle-earth:mordor.orc_soldier");
        }
        int tenth = Game.summon("middle-earth:npc middle-earth:mordor.orc_soldier 2 64 0");
        // The tenth killer must stay in the world with its plain type and no nemesis name, unlike
        // a killer that becomes a nemesis.
        String out = Game.play("kill player by " + tenth, "entities");
        assertEquals(9, Nemeses.all().size());
        assertTrue(out.contains("[entity] " + tenth + " middle-earth:npc middle-earth:mordor.orc_soldier at"), out);
    }
}
