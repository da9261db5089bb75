package trep.war;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Nemesis job 3: every 6000 ticks after joining, the last ambush or death, a 33% roll (the player's random, fixed by
 * --seed 1) spawns an alive nemesis not loaded near a player, passive, 3 blocks behind the player; the camera turns to it
 * and after 40 ticks the interaction screen opens. The rolls of seed 1 are named where a test rests on them.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AmbushTest {
    /**
     * Groups: 1 entity id, 2 name, 3 to 5 x y z, 6 the tag list; only middle-earth:npc lines that
     * print a tag list match.
     */
    private static final Pattern NEMESIS =
            Pattern.compile("\\[entity] (\\d+) middle-earth:npc \\S+ \"([^\"]+)\" at (\\S+) (\\S+) (\\S+) [^\\n]*tags \\[([^]]*)]");
    /**
     * X of the last teleport; each move adds 300 so the player lands away from every place used
     * before.
     */
    private static int far;
    /**
     * Ticks left to the next check, carried across the ordered tests; each test leaves it right
     * for the next.
     */
    private static int toNextCheck;

    @BeforeAll
    static void start() {
        // Seed 1 fixes the rolls whose outcomes the loop comments below count on.
        Game.start("--seed", "1");
        // The death comes 3000 ticks after joining, so a check 6000 ticks after it shows the timer
        // restarted.
        Game.play("faction middle-earth:gondor", "tick 3000");
        int orc = Game.summon("middle-earth:npc middle-earth:mordor.orc_soldier 2 64 0");
        // Yaw 90 makes "behind" +x: 0.5 + 3 = 3.5.
        Game.play("kill player by " + orc, "tp 0.5 64 0.5 90");
    }

    private static List<MatchResult> nemeses() {
        return NEMESIS.matcher(Game.play("entities")).results().toList();
    }

    private static String messages(String file) throws IOException {
        // A missing resource gives a null stream, and readAllBytes then throws, failing the test.
        try (InputStream in = AmbushTest.class.getResourceAsStream("/assets/me-war/" + file + "/text.json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // Plays up to the next check, far from everything seen before when asked; true when it ambushed (the camera turned).
    private static boolean interval(boolean moveAway) {
        if (moveAway) {
            far += 300;
            Game.play("tp " + far + " 64 0");
        }
        boolean ambushed = Game.play("tick " + toNextCheck).contains("[camera]");
        // After an ambush the 40 camera ticks below are already spent, leaving 6000 - 40 = 5960.
        toNextCheck = 6000;
        if (ambushed) {
            // E closes the interaction screen, which also makes the nemesis aggressive.
            Game.play("tick 40", "key E");
            toNextCheck = 5960;
        }
        return ambushed;
    }

    @Test
    @Order(1)
    void sixThousandTicksAfterDeathThePassiveNemesisAppearsBehindAndTheScreenOpens() throws IOException {
        // the death at tick 3000 restarted the timer that began at joining
        String out = Game.play("tick 5999");
        assertFalse(out.contains("[camera]"), out);
        assertTrue(nemeses().isEmpty());

        out = Game.play("tick 1");
        assertTrue(out.contains("[camera]"), out);
        List<MatchResult> spawned = nemeses();
        assertEquals(1, spawned.size());
        MatchResult nemesis = spawned.get(0);
        assertTrue(nemesis.group(2).matches("(The Fiery|The Poisonous|Berserker|The Hasty) \\w+"), nemesis.group());
        // facing yaw 90 (towards -x): behind is +x
        assertEquals("3.5 64.0 0.5", nemesis.group(3) + " " + nemesis.group(4) + " " + nemesis.group(5));
        assertTrue(nemesis.group().contains(" NoAI "), nemesis.group());
        assertTrue(nemesis.group(6).contains("nemesis:passive") && nemesis.group(6).contains("nemesis:origin")
                && nemesis.group(6).contains("faction:middle-earth:mordor"), nemesis.group(6));

        // The camera reaches yaw -90 on the ninth tick after the spawn tick, not the eighth.
        out = Game.play("tick 8");
        assertFalse(out.contains("[camera] yaw -90.0"), out);
        out = Game.play("tick 1");
        assertTrue(out.contains("[camera] yaw -90.0 pitch"), out);

        // 8 + 1 + 30 + 1 = 40 ticks after the spawn tick, the screen opens on the last one.
        out = Game.play("tick 30");
        assertFalse(out.contains("[screen] open"), out);
        out = Game.play("tick 1", "screen");
        assertTrue(out.contains("[screen] open NemesisInteractionScreen"), out);
        assertTrue(out.contains("text \"Attack\"") && out.contains("text \"Summon Help\""), out);
        // Mordor is evil: the message comes from good/text.json (three wrapped lines at most)
        StringBuilder said = new StringBuilder();
        // Lines drawn at x 159 are the wrapped message; they are joined with spaces to compare
        // with the file.
        Matcher text = Pattern.compile("text \"([^\"]*)\" at 159,").matcher(out);
        while (text.find()) {
            said.append(said.isEmpty() ? "" : " ").append(text.group(1));
        }
        assertFalse(said.isEmpty(), out);
        String good = messages("good");
        // The leading quote makes the message match only at the start of a JSON string.
        assertTrue(good.contains("\"" + said), said + " not in " + good);
        assertFalse(messages("evil").contains("\"" + said), said.toString());
        Game.play("key E");
        // 40 ticks have run since the check.
        toNextCheck = 5960;
    }

    @Test
    @Order(2)
    void aNemesisLoadedNearThePlayerIsNotSpawnedAgain() {
        // seed 1: the second and third of these rolls succeed
        for (int i = 0; i < 4; i++) {
            // The nemesis entity is still loaded near the player, so even a successful roll spawns
            // nothing.
            assertFalse(interval(false), "interval " + i);
        }
        assertEquals(1, nemeses().size());
    }

    @Test
    @Order(3)
    void farFromItsLoadedEntityTheNemesisIsRespawnedBehindThePlayerAndTheRollSometimesFails() {
        int ambushes = 0;
        for (int i = 0; i < 6; i++) {
            // The teleport prints the yaw that decides where "behind" is, so it is done here and
            // not in interval.
            String tp = Game.play("tp " + (far += 300) + " 64 0");
            double yaw = Math.toRadians(Double.parseDouble(tp.substring(tp.indexOf("yaw ") + 4).trim()));
            if (interval(false)) {
                ambushes++;
                List<MatchResult> spawned = nemeses();
                assertEquals(1, spawned.size(), "the old entity is removed");
                // behind: against the look vector (-sin yaw, cos yaw)
                assertEquals(far + 3 * Math.sin(yaw), Double.parseDouble(spawned.get(0).group(3)), 0.01);
                assertEquals(-3 * Math.cos(yaw), Double.parseDouble(spawned.get(0).group(5)), 0.01);
            }
        }
        // seed 1: three of six rolls fail
        assertTrue(ambushes > 0 && ambushes < 6, "ambushes: " + ambushes);
    }

    @Test
    @Order(4)
    void aDeadNemesisNeverAmbushes() {
        Game.play("kill " + nemeses().get(0).group(1) + " by player");
        // seed 1: two of these rolls succeed
        for (int i = 0; i < 4; i++) {
            // Moving away each time keeps the loaded-entity rule from being what stops the dead
            // nemesis.
            assertFalse(interval(true), "interval " + i);
        }
    }
}
