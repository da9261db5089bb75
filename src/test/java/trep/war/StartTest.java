package trep.war;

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
}
