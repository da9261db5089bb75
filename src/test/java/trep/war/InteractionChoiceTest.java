package trep.war;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Nemesis job 4: in the interaction screen Attack (or ESC or E) makes the nemesis aggressive and ends the interaction;
 * Summon Help recalls the player's units without an army id as Invade does, within its cooldown, and makes it aggressive;
 * a passive nemesis within 50 blocks of a player outside an interaction turns aggressive.
 */
class InteractionChoiceTest {
    private static final String OWNER = "owner:a01e3843-e521-3998-958a-f459800e4d11";
    /**
     * The death restarted the timer, so the first check is a full 6000 ticks away.
     */
    private static int toNextCheck = 6000;
    private static int far;

    @BeforeAll
    static void start() {
        Game.start("--seed", "1");
        Game.play("faction middle-earth:gondor");
        int orc = Game.summon("middle-earth:npc middle-earth:mordor.orc_soldier 2 64 0");
        Game.play("kill player by " + orc);
    }

    /** Waits, each interval somewhere new, for the next ambush; plays the actions (taking ticksUsed ticks) in its camera phase and opens its screen. */
    private static String ambush(int ticksUsed, String... duringCamera) {
        // Each try moves 300 blocks so the old nemesis entity is never loaded near the player.
        for (int i = 0; i < 20; i++) {
            far += 300;
            Game.play("tp " + far + " 64 0");
            String out = Game.play("tick " + toNextCheck);
            toNextCheck = 6000;
            if (out.contains("[camera]")) {
                String played = Game.play(duringCamera);
                // The camera phase lasts 40 ticks; ticks spent by the actions are subtracted so
                // the screen opens at the end of this one.
                out = Game.play("tick " + (40 - ticksUsed));
                // 40 ticks have already run since the check.
                toNextCheck = 5960;
                assertTrue(out.contains("[screen] open NemesisInteractionScreen"), out);
                return played;
            }
        }
        // fail throws, so nothing is returned.
        return fail("no ambush");
    }

    private static String entity(String marker) {
        // The marker is a regex fragment; callers end an id with a space so 12 cannot match 123.
        Matcher line = Pattern.compile("\\[entity] " + marker + "[^\\n]*").matcher(Game.play("entities"));
        assertTrue(line.find(), marker);
        return line.group();
    }

    private static String nemesis() {
        return entity("\\d+ [^\\n]*nemesis:origin");
    }

    private static void assertAggressive(String entity) {
        assertFalse(entity.contains(" NoAI") || entity.contains("nemesis:passive"), entity);
    }

    @Test
    void attackMakesTheNemesisAggressiveAndEndsTheInteraction() {
        ambush(0);
        // held passive by the interaction, though within 50 blocks
        String held = nemesis();
        assertTrue(held.contains(" NoAI") && held.contains("nemesis:passive"), held);

        // The Attack button.
        String out = Game.play("click 50 120");
        assertTrue(out.contains("[screen] closed"), out);
        assertAggressive(nemesis());

        // outside an interaction a passive nemesis within 50 blocks turns aggressive, one farther stays passive
        String passive = " {Tags:[\"nemesis:passive\"],NoAI:1b}";
        // 49 and 51 blocks from the player at far 64 0 fall on either side of the 50-block radius.
        int near = Game.summon("middle-earth:npc middle-earth:mordor.orc_soldier " + (far + 49) + " 64 0" + passive);
        int away = Game.summon("middle-earth:npc middle-earth:mordor.orc_soldier " + (far + 51) + " 64 0" + passive);
        Game.play("tick 1");
        // Keeps the timer in step with the tick just played.
        toNextCheck--;
        assertAggressive(entity(near + " "));
        assertTrue(entity(away + " ").contains(" NoAI"), entity(away + " "));
    }

    @Test
    void escAndEChooseAttack() {
        for (String key : new String[] {"ESC", "E"}) {
            ambush(0);
            String out = Game.play("key " + key);
            assertTrue(out.contains("[screen] closed"), key + ": " + out);
            assertAggressive(nemesis());
        }
    }

    @Test
    void summonHelpRecallsTheUnitsWithoutAnArmyAndMakesTheNemesisAggressive() {
        ambush(0);
        // All three are 30 blocks off: owned without an army (recalled), owned in army east and
        // not owned (both stay).
        int loose = Game.summon("middle-earth:npc middle-earth:gondor.soldier " + (far + 30) + " 64 30 {Tags:[\"" + OWNER + "\"]}");
        int east = Game.summon("middle-earth:npc middle-earth:gondor.soldier " + (far + 30) + " 64 30 {Tags:[\"" + OWNER + "\",\"army:east\"]}");
        int stranger = Game.summon("middle-earth:npc middle-earth:gondor.soldier " + (far + 30) + " 64 30");

        // The Summon Help button.
        String out = Game.play("click 350 120");
        assertTrue(out.contains("[actionbar] Recalled ") && out.contains("[screen] closed"), out);
        assertAggressive(nemesis());
        Matcher at = Pattern.compile(" at (\\S+) \\S+ (\\S+) ").matcher(entity(loose + " "));
        assertTrue(at.find());
        // The recalled unit lands within 3 blocks of the player at (far, 0).
        assertTrue(Math.abs(Double.parseDouble(at.group(1)) - far) <= 3 && Math.abs(Double.parseDouble(at.group(2))) <= 3, at.group());
        assertTrue(entity(east + " ").contains(" at " + (far + 30) + ".0 64.0 30.0"));
        assertTrue(entity(stranger + " ").contains(" at " + (far + 30) + ".0 64.0 30.0"));
    }

    @Test
    void summonHelpWithinTheInvadeCooldownRecallsNothingAndStillMakesTheNemesisAggressive() {
        // An owned unit without an army gives Invade something to recall, which starts the
        // cooldown.
        Game.summon("middle-earth:npc middle-earth:gondor.soldier 0 64 50 {Tags:[\"" + OWNER + "\"]}");
        // Invade from the war screen (key I takes a tick) while the camera turns
        String invade = ambush(1, "key I", "click 320 105", "close");
        assertTrue(invade.contains("[actionbar] Recalled"), invade);
        String out = Game.play("click 350 120");
        assertTrue(out.contains("[actionbar] Army recall available in"), out);
        assertFalse(out.contains("Recalled"), out);
        // Exactly one close, that of the interaction screen; split with -1 counts every match.
        assertEquals(1, out.split("\\[screen] closed", -1).length - 1, out);
        assertAggressive(nemesis());
    }
}
