/*
 * Checks the hiring screen opened by right-clicking a faction leader, in one game started with the
 * requirements data pack. Each test that needs the screen joins Gondor and summons a fresh
 * captain, then asserts on the printed screen: unit names, the entity preview, the arrow icons,
 * the coin icons and counts of the price, and the colour of the count. The refusal tests switch
 * faction first, then check the action bar message and that no screen opens.
 */
package trep.war;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 2 and 3: right-clicking a faction leader opens the hiring screen (or says why not); browsing its units. */
class HiringScreenTest {
    // HiringScreen at 427x240: left 134, top 37; arrows at (150,85) and (262,85), Trade at (235,154), cost at y 180
    private static final String LEFT_ARROW = "uv 176,80";
    private static final String RIGHT_ARROW = "uv 192,80";

    @BeforeAll
    static void start() {
        // The requirements pack supplies unit definitions these tests rely on, such as the
        // Isengard unit whose alignment requirement a new member can't meet.
        Game.start("--datapack", "src/test/resources/requirements");
    }

    /**
     * Joins Gondor on every call, since other tests switch the player's faction, and returns the
     * screen dump rather than the output of the use action.
     */
    private static String openGondorCaptain() {
        Game.play("faction middle-earth:gondor");
        int leader = Game.summon("middle-earth:npc middle-earth:gondor.captain 2 64 0");
        String out = Game.play("use " + leader);
        assertTrue(out.contains("[screen] open HiringScreen"), out);
        return Game.play("screen");
    }

    /**
     * Returns the first drawn entity line, or an empty string when none is drawn, so a missing
     * preview fails the contains checks.
     */
    private static String preview(String screen) {
        return screen.lines().filter(line -> line.startsWith("[draw] entity")).findFirst().orElse("");
    }

    @Test
    void leaderOpensTheScreenWithPledgedPrices() {
        String screen = openGondorCaptain();
        // Gondor Knight: 150 coins less the pledged discount of 20 = 1 gold, 3 silver
        assertTrue(screen.contains("text \"Gondor Knight\""), screen);
        assertTrue(screen.contains("item middle-earth:gold_coin x1 at 189,180"), screen);
        assertTrue(screen.contains("text \"3\" at 157,184"), screen);
        Game.play("close");
    }

    @Test
    void notAffiliatedPlayerIsRefused() {
        Game.play("faction middle-earth:mordor");
        int leader = Game.summon("middle-earth:npc middle-earth:gondor.captain 0 64 2");
        String out = Game.play("use " + leader);
        assertTrue(out.contains("[actionbar] ✖ You are not affiliated with gondor"), out);
        assertFalse(out.contains("[screen] open"), out);
    }

    @Test
    void leaderWithoutUnitsThePlayerMayHireRefuses() {
        // the only Isengard unit asks for more alignment than a member has
        Game.play("faction middle-earth:isengard");
        int leader = Game.summon("middle-earth:npc middle-earth:isengard.uruk_crossbowman 2 64 2");
        String out = Game.play("use " + leader);
        assertTrue(out.contains("[actionbar] ✖ No hireable units are configured for this faction"), out);
        assertFalse(out.contains("[screen] open"), out);
    }

    @Test
    void arrowsAndScrollChangeTheUnitAndItsPreview() {
        String knight = openGondorCaptain();
        assertFalse(knight.contains(LEFT_ARROW), knight);
        assertTrue(knight.contains(RIGHT_ARROW), knight);
        assertTrue(preview(knight).contains("offhand=minecraft:shield"), knight);

        String soldier = Game.play("scroll 200 100 -1", "screen");
        assertTrue(soldier.contains("text \"Gondor Soldier\""), soldier);
        assertTrue(soldier.contains(LEFT_ARROW), soldier);
        assertFalse(soldier.contains(RIGHT_ARROW), soldier);
        assertTrue(preview(soldier).contains("mainhand=minecraft:iron_sword"), soldier);
        assertFalse(preview(soldier).contains("shield"), soldier);
        // 25 coins less 5 pledged: 2 silver, no copper
        assertTrue(soldier.contains("item middle-earth:silver_coin x1 at 139,180"), soldier);
        assertTrue(soldier.contains("text \"2\" at 157,184"), soldier);

        // Scrolling down again on the last unit keeps it, so the list doesn't wrap.
        assertTrue(Game.play("scroll 200 100 -1", "screen").contains("Gondor Soldier"));
        // These clicks fall on the left arrow at 150,85 and the right arrow at 262,85 of the
        // layout above; scrolling up by one then goes back to the knight.
        assertTrue(Game.play("click 155 90", "screen").contains("Gondor Knight"));
        assertTrue(Game.play("click 265 90", "screen").contains("Gondor Soldier"));
        assertTrue(Game.play("scroll 200 100 1", "screen").contains("Gondor Knight"));
        Game.play("close");
    }

    @Test
    void costIsRedUntilTheCoinsCoverItAndTradeIsNotAvailable() {
        openGondorCaptain();
        // 129 coins against the price of 130, then one more
        String poor = Game.play("give middle-earth:gold_coin 1", "give middle-earth:copper_coin 29", "tick 5", "screen");
        assertTrue(poor.contains("text \"3\" at 157,184 color #FFFF5555"), poor);
        String rich = Game.play("give middle-earth:copper_coin 1", "tick 5", "screen");
        assertTrue(rich.contains("text \"3\" at 157,184 color #FFFFFFFF"), rich);

        // This point lies on the Trade button at 235,154.
        String trade = Game.play("click 250 160");
        assertTrue(trade.contains("[actionbar] Trade is not available for this unit yet"), trade);
        Game.play("close");
    }
}
