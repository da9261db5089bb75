package trep.war;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The start loads both entry points from fabric.mod.json and applies the mod's mixin with the real Mixin library. */
class StartTest {
    @BeforeAll
    static void start() {
        String boot = Game.start();
        assertTrue(boot.contains("[game] Player joined"), boot);
    }

    @Test
    void clientEntryPointOpensTheWarScreenOnKeyI() {
        String out = Game.play("key I");
        assertTrue(out.contains("[screen] open WarScreen"), out);
        // Closes the screen so it is not left open for the next test.
        Game.play("close");
    }

    @Test
    void mixinRecordsAUnitWithAnOwnerTagWhenItEntersTheWorld() {
        String owner = "a01e3843-e521-3998-958a-f459800e4d11";
        Game.summon("middle-earth:npc middle-earth:gondor.soldier 3 64 3 {Tags:[\"owner:" + owner + "\",\"army:east\"]}");
        Game.play("restart");
        String saved = Game.save("me_war_hired_units");
        assertTrue(saved.contains("army:\"east\""), saved);
        assertTrue(saved.contains("type:\"middle-earth:npc\""), saved);
    }

    @Test
    void recordsSurviveRestartsAndAUnitLoadedAgainKeepsOneRecord() {
        String tags = " {Tags:[\"owner:a01e3843-e521-3998-958a-f459800e4d11\",\"army:";
        Game.summon("middle-earth:npc middle-earth:gondor.soldier 5 64 5" + tags + "north\"]}");
        int gone = Game.summon("middle-earth:npc middle-earth:gondor.soldier 6 64 6" + tags + "south\"]}");
        // a unit that is not in the world at the restart keeps its record only through the save
        Game.play("kill " + gone, "restart", "restart");
        String saved = Game.save("me_war_hired_units");
        // The number of split pieces minus one counts the occurrences: a text holding army:"north"
        // once splits into two pieces. Even after two restarts there must be one record per unit,
        // including the killed one.
        assertEquals(1, saved.split("army:\"north\"", -1).length - 1, saved);
        assertEquals(1, saved.split("army:\"south\"", -1).length - 1, saved);
        assertTrue(saved.contains("x:5.0d,y:64.0d,z:5.0d,army:\"north\",equipment:{"), saved);
    }
}
