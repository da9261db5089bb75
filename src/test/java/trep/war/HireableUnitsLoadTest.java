package trep.war;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 1: hireable units load from the mod's data and from a data-pack folder given to the start; invalid entries are skipped. */
class HireableUnitsLoadTest {
    @BeforeAll
    static void start() {
        // Data-pack folder read at start, next to the mod's own data.
        Game.start("--datapack", "src/test/resources/datapack");
    }

    @Test
    void dataPackAddsAFactionAndSkipsItsInvalidUnits() {
        Game.play("faction middle-earth:rohan");
        int leader = Game.summon("middle-earth:npc middle-earth:rohan.militia 2 64 0");
        String screen = Game.play("use " + leader, "screen");
        assertTrue(screen.contains("text \"Rider of Rohan\""), screen);
        // one unit left: no arrow to a next unit
        assertFalse(screen.contains("uv 192,80"), screen);
        Game.play("close");
    }

    @Test
    void dataPackReplacesTheModsDefinitionOfAFaction() {
        Game.play("faction middle-earth:gondor");
        int leader = Game.summon("middle-earth:npc middle-earth:gondor.captain 0 64 2");
        String screen = Game.play("use " + leader, "screen");
        assertTrue(screen.contains("text \"Tower Guard\""), screen);
        // This data pack's Tower Guard costs nothing.
        assertTrue(screen.contains("text \"Free\""), screen);
        assertFalse(screen.contains("Gondor Knight"), screen);
        Game.play("close");
    }
}
