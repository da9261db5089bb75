/*
 * Checks the operator-only /nemesis list and summon commands against nemeses made by dying to orc
 * soldiers. The tests run in @Order sequence against one game started once, so nemeses from
 * earlier tests stay in the save. Test 1 must run first to see the empty list, and later tests
 * find their own nemesis by its short id rather than by counting records. The player joins Gondor
 * and holds operator level 2, which test 2 lowers and then restores.
 */
package trep.war;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.Main;
import trep.war.nemesis.data.NemesisRecord;
import trep.war.nemesis.service.EntityDataIo;

/** Nemesis jobs 8 (/nemesis list) and 9 (/nemesis summon with suggestions), both for operators only. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class NemesisCommandTest {
    @BeforeAll
    static void start() {
        Game.start();
        // Level 2 is what list and summon need; test 2 shows that level 1 hides both.
        Game.play("faction middle-earth:gondor", "op 2");
    }

    /**
     * Builds the name the commands print and accept: the UUID's first 8 characters plus _npc, so
     * an id starting 1a2b3c4d- gives 1a2b3c4d_npc.
     */
    private static String shortId(NemesisRecord nemesis) {
        return nemesis.nemesisId().toString().substring(0, 8) + "_npc";
    }

    @Test
    @Order(1)
    void listShowsThePlayersAliveNemeses() {
        assertEquals("[chat] No nemeses found\n", Game.play("/nemesis list"));
        NemesisRecord alive = Nemeses.kill("middle-earth:mordor.orc_soldier");
        NemesisRecord dead = Nemeses.kill("middle-earth:mordor.orc_soldier");
        // Slaying marks the second nemesis dead, so the list must leave it out while still showing
        // the first one.
        Nemeses.slay(dead.nemesisId());
        String out = Game.play("/nemesis list");
        assertTrue(out.startsWith("[chat] Your Nemeses:\n"), out);
        assertTrue(out.contains("[chat] - " + shortId(alive) + " (killed you in minecraft:overworld)"), out);
        assertFalse(out.contains(shortId(dead)), out);
    }

    @Test
    @Order(2)
    void listAndSummonAreRefusedBelowLevelTwo() {
        NemesisRecord nemesis = Nemeses.kill("middle-earth:mordor.orc_soldier");
        // The final op 2 runs inside the same call, so later ordered tests get level 2 back even
        // if an assertion below fails.
        String out = Game.play("op 1", "/nemesis list", "/nemesis summon " + shortId(nemesis), "tab /nemesis ", "op 2");
        assertFalse(out.contains("[chat]"), out);
        // At level 1 both commands are rejected as unknown, yet tab completion still suggests
        // bounties, a subcommand not limited to level 2.
        assertTrue(out.contains("[error] Unknown or incomplete command\n[error] Unknown or incomplete command\n[suggest] bounties\n"), out);
        assertNull(Main.player().method_51469().method_66347(nemesis.nemesisId()), "not summoned");
    }

    @Test
    @Order(3)
    void summonBringsTheSuggestedNemesisNextToThePlayerWithItsSavedData() {
        NemesisRecord nemesis = Nemeses.kill("middle-earth:mordor.orc_soldier");
        assertTrue(Game.play("tab /nemesis summon ").contains(shortId(nemesis)));
        // Teleporting first lets the entity line show that the nemesis appears at the player's
        // block centre, 10.5 64.0 10.5.
        String out = Game.play("tp 10 64 10", "/nemesis summon " + shortId(nemesis), "entities");
        assertTrue(out.contains("[chat] Summoned nemesis: " + shortId(nemesis)), out);
        var entity = Main.player().method_51469().method_66347(nemesis.nemesisId());
        // Cuts the output from this entity's line onward, so startsWith checks that line, while
        // contains may also match later lines.
        String line = out.substring(out.indexOf("[entity] " + entity.method_5628() + " "));
        assertTrue(line.startsWith("[entity] " + entity.method_5628() + " middle-earth:npc middle-earth:mordor.orc_soldier \"Player's Nemesis\" at 10.5 64.0 10.5"), line);
        assertTrue(line.contains("mainhand=1 minecraft:iron_sword"), line);
        assertTrue(line.contains("tags [nemesis:origin, faction:middle-earth:mordor, nemesis:killer_of:" + Main.player().method_5667() + "]"), line);
        // The nemesis damage-boost attribute comes from the saved record, so finding it in the
        // summoned entity's written data shows that data was applied.
        assertTrue(EntityDataIo.write(entity).toString().contains("me-war:nemesis_damage_boost_base"), "saved attributes restored");
        // Puts the player back at 0.5 64 0.5 for the tests that follow.
        Game.play("tp 0.5 64 0.5");
    }

    @Test
    @Order(4)
    void summonOfADeadOrUnknownNemesisFails() {
        NemesisRecord dead = Nemeses.kill("middle-earth:mordor.orc_soldier");
        Nemeses.slay(dead.nemesisId());
        // A dead nemesis is left out of the summon suggestions as well as refused.
        assertFalse(Game.play("tab /nemesis summon ").contains(shortId(dead)));
        // Every failure gives the same error line with the argument echoed back, whether the
        // nemesis is dead, unknown or the text is malformed.
        String out = Game.play("/nemesis summon " + shortId(dead), "/nemesis summon 00000000_npc", "/nemesis summon nonsense");
        assertEquals("[error] Failed to summon nemesis: " + shortId(dead) + "\n[error] Failed to summon nemesis: 00000000_npc\n"
                + "[error] Failed to summon nemesis: nonsense\n", out);
    }
}
