package trep.war;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 4: the Hire button hires the selected unit for coins, or says why not. */
class HireTest {
    private static final String OWNER = "a01e3843-e521-3998-958a-f459800e4d11";
    /**
     * Inside the Hire button.
     */
    private static final String HIRE = "click 150 160";
    private int leader;

    @BeforeAll
    static void start() {
        Game.start();
    }

    // A restart empties the inventory (the stand-in does not save the player); then a Gondor member opens a new captain's screen on the Gondor Soldier (20 coins pledged).
    @BeforeEach
    void openHiringScreenOnTheSoldier() {
        Game.play("restart", "faction middle-earth:gondor");
        leader = Game.summon("middle-earth:npc middle-earth:gondor.captain 2 64 0");
        // Scrolling down moves from the first unit, the Gondor Knight, to the Soldier.
        assertTrue(Game.play("use " + leader, "scroll 200 100 -1", "screen").contains("Gondor Soldier"));
    }

    private static long hiredUnits() {
        return Game.play("entities").lines().filter(line -> line.contains("unit:me-war:gondor_soldier")).count();
    }

    @Test
    void hireTakesCoinsCopperFirstGivesChangeAndSpawnsTheTaggedUnit() {
        // 15 copper and 1 gold for 20: all copper, then a gold coin overpays by 95, given back as 9 silver and 5 copper
        Game.play("give middle-earth:copper_coin 15", "give middle-earth:gold_coin 1");
        String out = Game.play(HIRE);
        assertTrue(out.contains("[actionbar] ✔ Hired Gondor Soldier"), out);
        String inventory = Game.play("close", "inventory");
        assertTrue(inventory.contains(" 5 middle-earth:copper_coin"), inventory);
        assertTrue(inventory.contains(" 9 middle-earth:silver_coin"), inventory);
        assertFalse(inventory.contains("gold_coin"), inventory);

        // An empty string if no unit spawned, so the asserts below fail with it as the message.
        String unit = Game.play("entities").lines().filter(line -> line.contains("unit:me-war:gondor_soldier")).findFirst().orElse("");
        // in front of the player (facing south, +z), of the unit's NPC type, with its tags
        assertTrue(unit.contains("middle-earth:gondor.soldier at 0.5 64.0 1.5"), unit);
        assertTrue(unit.contains("owner:" + OWNER), unit);
        assertTrue(unit.contains("commander:" + OWNER), unit);
        assertTrue(unit.contains("faction:middle-earth:gondor"), unit);
        // Killed so that the unit counts in the other tests start from zero.
        Game.play("kill " + unit.split(" ")[1]);
    }

    @Test
    void hireIsRefusedAwayFromTheLeaderAfterTheSessionOrWithTheLeaderDead() {
        Game.play("give middle-earth:gold_coin 1");
        // At x 12 the player is ten blocks from the leader at x 2.
        String away = Game.play("tp 12 64 0", HIRE);
        assertTrue(away.contains("[actionbar] ✖ Stay near the faction leader while hiring"), away);
        // 1201 ticks outlasts the hiring session even back beside the leader.
        String late = Game.play("tp 0.5 64 0.5", "tick 1201", HIRE);
        assertTrue(late.contains("✖ Stay near the faction leader while hiring"), late);
        // A new session is opened first, so only the leader's death causes the last refusal.
        Game.play("close", "use " + leader, "scroll 200 100 -1");
        String dead = Game.play("kill " + leader, HIRE);
        assertTrue(dead.contains("✖ Stay near the faction leader while hiring"), dead);
        // None of the three refusals took the gold coin.
        assertTrue(Game.play("inventory").contains("1 middle-earth:gold_coin"));
        assertEquals(0, hiredUnits());
        Game.play("close");
    }

    @Test
    void hireIsRefusedWithoutEnoughCoinsOrRoomOrAffiliation() {
        // 19 copper is one short of the price of 20.
        Game.play("give middle-earth:copper_coin 19");
        assertTrue(Game.play(HIRE).contains("[actionbar] ✖ Not enough coins"));
        Game.play("give middle-earth:copper_coin 1");
        // standing inside the ground: the unit in front has no room
        String buried = Game.play("tp 0.5 63 0.5", HIRE);
        assertTrue(buried.contains("[actionbar] ✖ No room to spawn the hired unit"), buried);
        // Leaving the faction while the screen is still open.
        String left = Game.play("tp 0.5 64 0.5", "faction middle-earth:rohan", HIRE);
        assertTrue(left.contains("[actionbar] ✖ You are not affiliated with gondor"), left);
        String inventory = Game.play("inventory");
        // 19 + 1 copper, untouched by all three refusals.
        assertTrue(inventory.contains("20 middle-earth:copper_coin"), inventory);
        assertEquals(0, hiredUnits());
        Game.play("close");
    }
}
