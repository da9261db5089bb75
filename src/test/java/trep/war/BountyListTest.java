/*
 * Checks the bounty list screen in one game shared by three ordered tests. Setup gives the player
 * two nemeses by dying to a Mordor orc and then a Gondor soldier. The first test reads the grid
 * and the disposition icons, the second opens the list by command at permission level 0, and the
 * third summons and kills one nemesis, then pays and removes its bounty. Each test parses the
 * printed screen, mainly the 32x32 panel icons found by ICON, so the killed nemesis and the paid
 * coins carry into the later checks.
 */
package trep.war;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Nemesis job 7: the bounty list (key B or /nemesis bounties) shows the player's nemeses in a 3x3 grid with active,
 * completed and locked icons and the good or evil icon; tooltips; clicking a completed bounty pays its silver coins.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BountyListTest {
    /**
     * Captures an icon's x, y and texture u offset; the u offset is what tells the icon kinds
     * apart in the counts below.
     */
    private static final Pattern ICON = Pattern.compile("nemesis_panel\\.png at (\\d+),(\\d+) size 32x32 uv (\\d+),0");

    @BeforeAll
    static void start() {
        Game.start();
        Game.play("faction middle-earth:gondor");
        int orc = Game.summon("middle-earth:npc middle-earth:mordor.orc_soldier 2 64 0");
        // Two deaths, one to each faction's NPC, give the two nemeses that the grid later shows in
        // slots 0 and 1.
        Game.play("kill player by " + orc);
        int soldier = Game.summon("middle-earth:npc middle-earth:gondor.soldier 2 64 0");
        Game.play("kill player by " + soldier);
    }

    /** The grid's icons as "x,y uv", in drawing order. */
    private static List<String> icons(String screen) {
        List<String> icons = new ArrayList<>();
        Matcher icon = ICON.matcher(screen);
        while (icon.find()) {
            icons.add(icon.group(1) + "," + icon.group(2) + " " + icon.group(3));
        }
        return icons;
    }

    /**
     * Callers add the counts for 160 and 224 to get the number of the player's nemeses, whatever
     * state each bounty is in.
     */
    private static long count(List<String> icons, String uv) {
        return icons.stream().filter(icon -> icon.endsWith(" " + uv)).count();
    }

    @Test
    @Order(1)
    void keyBShowsTheNemesesInAGridWithDispositionIconsAndAnActiveOnesPreview() {
        String out = Game.play("key B", "screen 150 60");
        assertTrue(out.contains("[screen] open BountyListScreen"), out);
        List<String> icons = icons(out);
        List<String> grid = new ArrayList<>();
        // Slots fill row by row, 49 pixels apart across and 45 down: slot 4 is at 139+49, 45+45 =
        // 188,90 and slot 8 at 237,135; only the first two, the setup's nemeses, use u 160 and the
        // other seven use u 192.
        for (int slot = 0; slot < 9; slot++) {
            grid.add((139 + slot % 3 * 49) + "," + (45 + slot / 3 * 45) + " " + (slot < 2 ? 160 : 192));
        }
        assertEquals(grid, icons);
        // the preview of the first: the Gondor soldier wears a chestplate, the Mordor orc none; Gondor is good, Mordor evil
        Matcher preview = Pattern.compile("\\[draw] entity middle-earth:npc [^\\n]*").matcher(out);
        assertTrue(preview.find(), out);
        // The order of the two nemeses isn't fixed, so the first preview drawn decides which
        // disposition icon each of the first two cells must carry; the two icons sit 49 pixels
        // apart, the grid's column step.
        boolean gondorFirst = preview.group().contains("chest=");
        assertTrue(out.contains("icon/" + (gondorFirst ? "good" : "evil") + ".png at 147,53 size 16x16"), out);
        assertTrue(out.contains("icon/" + (gondorFirst ? "evil" : "good") + ".png at 196,53 size 16x16"), out);
        assertTrue(Pattern.compile("text \"(The Fiery|The Poisonous|Berserker|The Hasty) \\w+\"").matcher(out).find(), out);
        assertTrue(out.contains("text \"Rank: "), out);
        Game.play("close");
    }

    @Test
    @Order(2)
    void bountiesCommandOpensTheListForAnyPlayerAndAnActiveBountyPaysNothing() {
        // The click at 150,60 falls inside the first icon, whose bounty is still active, so
        // nothing may drop or be picked up.
        String out = Game.play("op 0", "/nemesis bounties", "click 150 60", "tick", "screen");
        assertTrue(out.contains("[screen] open BountyListScreen"), out);
        assertFalse(out.contains("[drop]") || out.contains("[pickup]"), out);
        assertEquals(2, count(icons(out), "160") + count(icons(out), "224"), out);
        Game.play("close");
    }

    @Test
    @Order(3)
    void clickingACompletedBountyPaysItsSilverCoinsRemovesItAndRefreshesTheList() {
        Game.play("op 2");
        String suggested = Game.play("tab /nemesis summon ");
        // Takes the first suggestion printed after "] ", which the summon command then accepts as
        // a nemesis id.
        String id = suggested.substring(suggested.indexOf("] ") + 2).trim().split(" ")[0];
        Game.play("/nemesis summon " + id, "tp 20 64 20");
        Matcher nemesis = Pattern.compile("\\[entity] (\\d+) [^\\n]*nemesis:origin").matcher(Game.play("entities"));
        assertTrue(nemesis.find());
        // Killing the summoned nemesis as the player leaves exactly one icon with u 224, the one
        // clicked below.
        Game.play("kill " + nemesis.group(1) + " by player", "op 0");

        String out = Game.play("key B", "screen");
        List<String> icons = icons(out);
        assertEquals(1, count(icons, "224"), out);
        String[] at = icons.stream().filter(icon -> icon.endsWith(" 224")).findFirst().orElseThrow().split("[, ]");
        // Ten pixels into the 32x32 icon keeps both the hover and the click inside it.
        String hover = (Integer.parseInt(at[0]) + 10) + " " + (Integer.parseInt(at[1]) + 10);
        out = Game.play("screen " + hover);
        assertTrue(out.contains("text \"Rewards:\"") && out.contains("item middle-earth:silver_coin"), out);
        Matcher amount = Pattern.compile("text \"(\\d)\"").matcher(out);
        assertTrue(amount.find(), out);
        // The reward is read from the first single-digit text in the tooltip; the drop and pickup
        // lines must then name that same count.
        int coins = Integer.parseInt(amount.group(1));
        assertTrue(coins >= 1 && coins <= 3, out);

        out = Game.play("click " + hover, "screen");
        assertTrue(out.contains("[drop] " + coins + " middle-earth:silver_coin"), out);
        // All nine slots are still drawn: one bounty still active, none with u 224 and eight with
        // u 192.
        assertEquals(List.of(1L, 0L, 8L), List.of(count(icons(out), "160"), count(icons(out), "224"), count(icons(out), "192")), out);
        out = Game.play("tick", "inventory");
        assertTrue(out.contains("[pickup] " + coins + " middle-earth:silver_coin"), out);
        assertTrue(out.contains(": " + coins + " middle-earth:silver_coin"), out);

        // removed from the saved state, not only from the screen
        out = Game.play("close", "key B", "screen");
        assertEquals(1, count(icons(out), "160") + count(icons(out), "224"), out);
        Game.play("close");
    }
}
