/*
 * Drives the unit screen through simulated clicks, key presses and typing at fixed screen
 * coordinates. It then reads the unit's tags from the entity listing to see what the server
 * applied. Every unit from ownUnit carries an owner tag holding OWNER, the owner for whom the
 * tests expect the screen to open. The tests carry no @Order, and each summons its own unit.
 */
package trep.war;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 5 to 7: right-clicking one's own unit opens the unit screen; Stay/Follow; the army id. */
class UnitScreenTest {
    private static final String OWNER = "a01e3843-e521-3998-958a-f459800e4d11";
    // UnitScreen at 427x240: left 134, top 69; Stay/Follow button at (242,143), army field at (151,150) 70x10
    private static final String MODE_BUTTON = "click 250 150";
    /**
     * x 218 is 3 pixels in from the field's right edge at 151 + 70 = 221, and y 155 is within its
     * 10-pixel height from 150, so the click lands at the end of the text.
     */
    private static final String ARMY_FIELD_END = "click 218 155";

    @BeforeAll
    static void start() {
        Game.start();
    }

    private static int ownUnit(String npcType, String extraTags) {
        return Game.summon("middle-earth:npc " + npcType + " 2 64 2 {Tags:[\"owner:" + OWNER + "\"" + extraTags + "]}");
    }

    private static String tags(int id) {
        // Returns the entity's line from the listing; orElseThrow fails the test when the entity
        // is not listed.
        return Game.play("entities").lines().filter(line -> line.startsWith("[entity] " + id + " ")).findFirst().orElseThrow();
    }

    @Test
    void ownUnitOpensTheScreenWithHealthFactionRankAndEquipment() {
        int unit = ownUnit("middle-earth:mordor.orc_captain", ",\"faction:middle-earth:gondor.dol_amroth\"");
        // The 5 damage must show up as Health: 15 below.
        Game.play("hurt player " + unit + " 5");
        String out = Game.play("use " + unit, "screen");
        assertTrue(out.contains("[screen] open UnitScreen"), out);
        assertTrue(out.contains("text \"Health: 15\""), out);
        // The faction tag sets the faction shown as Gondor / Dol Amroth, while the rank line still
        // names the orc captain type.
        assertTrue(out.contains("text \"Faction: Gondor / Dol Amroth\""), out);
        assertTrue(out.contains("text \"Rank: Orc Captain\""), out);
        // slots head, chest, legs, feet, main hand, off hand at x 150, 166, 182, 198, 230, 246
        assertTrue(out.contains("item minecraft:iron_helmet x1 at 150,117"), out);
        assertTrue(out.contains("item minecraft:iron_leggings x1 at 182,117"), out);
        assertTrue(out.contains("item minecraft:iron_sword x1 at 230,117"), out);
        assertTrue(out.contains("item minecraft:shield x1 at 246,117"), out);
        // Nothing is drawn at the feet slot, x 198, because this unit is expected to have no
        // boots.
        assertFalse(out.contains("at 198,117"), out);
        assertTrue(out.contains("text \"Follow\""), out);
        Game.play("close");
    }

    @Test
    void someoneElsesUnitOpensNothing() {
        int unit = Game.summon("middle-earth:npc middle-earth:gondor.soldier 2 64 2 {Tags:[\"owner:b0000000-0000-0000-0000-000000000001\"]}");
        assertFalse(Game.play("use " + unit).contains("[screen] open"));
    }

    @Test
    void stayFollowButtonSetsAndClearsTheModeTagOnlyNearby() {
        int unit = ownUnit("middle-earth:gondor.soldier", "");
        Game.play("use " + unit);
        assertTrue(Game.play(MODE_BUTTON, "screen").contains("text \"Stay\""));
        assertTrue(tags(unit).contains("mode:stay"), tags(unit));
        assertTrue(Game.play(MODE_BUTTON, "screen").contains("text \"Follow\""));
        assertFalse(tags(unit).contains("mode:stay"), tags(unit));
        // more than 16 blocks away the server leaves the unit as it is
        Game.play("tp 20 64 2", MODE_BUTTON, "close", "tp 0.5 64 0.5");
        assertFalse(tags(unit).contains("mode:stay"), tags(unit));
        // The reopened screen reads the mode from the unit again, so it shows Follow.
        assertTrue(Game.play("use " + unit, "screen").contains("text \"Follow\""));
        Game.play("close");
    }

    @Test
    void armyIdIsSanitizedSetOnLeavingTheFieldOrClosingAndShownAgain() {
        int unit = ownUnit("middle-earth:gondor.soldier", ",\"army:old\"");
        // Three backspaces erase the three letters of old.
        Game.play("use " + unit, ARMY_FIELD_END, "key BACKSPACE", "key BACKSPACE", "key BACKSPACE");
        // The space becomes _ and the exclamation marks are dropped, so north army!! is stored as
        // north_army.
        assertTrue(Game.play("type north army!!", "screen").contains("text \"north_army\""));
        // Clicking outside the field at 10 10 leaves it, and the tests expect the id to reach the
        // unit at that moment.
        Game.play("click 10 10");
        assertTrue(tags(unit).contains("army:north_army"), tags(unit));
        assertFalse(tags(unit).contains("army:old"), tags(unit));

        // at most 15 characters
        Game.play(ARMY_FIELD_END, "type  of the west", "close");
        // Appending " of the west" gives north_army_of_the_west, which is cut to the 15 characters
        // north_army_of_t; closing the screen sends it, and the ] shows the tag ends there.
        assertTrue(tags(unit).contains("army:north_army_of_t]"), tags(unit));
        String reopened = Game.play("use " + unit, "screen");
        assertTrue(reopened.contains("army_of_t\""), reopened);
        Game.play("close");
    }
}
