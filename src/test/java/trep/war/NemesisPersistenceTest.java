/*
 * Checks that nemesis records outlast restarts, that the periodic cleanup drops only old dead
 * records, and that NemesisQuery answers for the right player. fields flattens each record to one
 * string, so the whole set can be compared before and after a restart. The tests change records by
 * editing the save file between two restarts through Nemeses.edit. The game starts once with the
 * nemesis-titles data pack, and the tests carry no @Order.
 */
package trep.war;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Main;
import trep.war.nemesis.api.NemesisQuery;
import trep.war.nemesis.data.NemesisRecord;

/** Nemesis jobs 2 (records survive a restart), 10 (cleanup of old dead nemeses) and 11 (NemesisQuery answers from the saved state). */
class NemesisPersistenceTest {
    /**
     * Milliseconds in a day, 24 × 60 × 60 × 1000 = 86,400,000, the unit of
     * System.currentTimeMillis that the death timestamps are set from.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @BeforeAll
    static void start() {
        // every title is fiery: the nemeses' weapons carry an enchantment through the save
        Game.start("--datapack", "src/test/resources/nemesis-titles");
        Game.play("faction middle-earth:gondor", "op 2");
    }

    /**
     * Joins every field of each record with | and keys the result by nemesis id. Equipment goes
     * through a TreeMap keyed by slot name, so the string does not depend on map order. Because
     * the order is fixed, a record's string ends with alive flag, faction, original rank, upgraded
     * rank, title, name and reward, which the first test checks.
     */
    private static Map<UUID, String> fields() {
        return Nemeses.all().stream().collect(Collectors.toMap(NemesisRecord::nemesisId, r -> String.join("|", r.entityTypeId(),
                r.killedPlayerUuid().toString(), r.playerName(), r.entityData().toString(),
                new TreeMap<>(r.equipment().entrySet().stream().collect(Collectors.toMap(e -> e.getKey().method_5923(), e -> e.getValue().toString()))).toString(),
                "" + r.deathTimestamp(), r.worldKey(), "" + r.isAlive(), r.factionId(), r.originalRank(), r.upgradedRank(), r.titleId(),
                r.nemesisName(), "" + r.rewardCoins())));
    }

    private static List<UUID> ids(List<NemesisRecord> records) {
        return records.stream().map(NemesisRecord::nemesisId).toList();
    }

    @Test
    void nemesesSurviveARestartWithEveryField() {
        NemesisRecord alive = Nemeses.kill("middle-earth:mordor.orc_soldier");
        NemesisRecord dead = Nemeses.kill("middle-earth:isengard.uruk_crossbowman");
        Nemeses.slay(dead.nemesisId());
        Map<UUID, String> before = fields();
        // Flame must be among the compared fields, so the restart comparison also covers enchanted
        // equipment.
        assertTrue(before.get(dead.nemesisId()).contains("minecraft:flame=1"), before.toString());
        // For the slain crossbowman this reads false, middle-earth:isengard, CIVILIAN upgraded to
        // MILITIA, then its title, its name and the reward its death set.
        assertTrue(before.get(dead.nemesisId()).endsWith("|false|middle-earth:isengard|CIVILIAN|MILITIA|" + dead.titleId() + "|"
                + dead.nemesisName() + "|" + Nemeses.get(dead.nemesisId()).rewardCoins()), before.toString());
        String out = Game.play("restart", "/nemesis list");
        // Equal maps mean every record, alive or dead, came back with every field unchanged.
        assertEquals(before, fields());
        assertTrue(out.contains("- " + alive.nemesisId().toString().substring(0, 8) + "_npc"), out);
    }

    @Test
    void cleanupEvery36000TicksRemovesDeadNemesesOlderThanSevenDays() {
        // no other test here ticks: the cleanup counter starts at 0
        NemesisRecord oldDead = Nemeses.kill("middle-earth:mordor.orc_soldier");
        NemesisRecord recentDead = Nemeses.kill("middle-earth:mordor.orc_soldier");
        NemesisRecord oldAlive = Nemeses.kill("middle-earth:mordor.orc_soldier");
        Nemeses.slay(oldDead.nemesisId());
        Nemeses.slay(recentDead.nemesisId());
        long now = System.currentTimeMillis();
        // The L suffix writes the value as an SNBT long; eight days back is past the seven-day
        // limit, while six days back is within it.
        Nemeses.edit(oldDead.nemesisId(), "death_timestamp", (now - 8 * DAY) + "L");
        Nemeses.edit(recentDead.nemesisId(), "death_timestamp", (now - 6 * DAY) + "L");
        // A living nemesis with an old timestamp must be kept, so age alone does not remove a
        // record.
        Nemeses.edit(oldAlive.nemesisId(), "death_timestamp", (now - 8 * DAY) + "L");
        // The counter reaches 36000 only with the next tick, so the old dead record is still
        // present here.
        Game.play("tick 35999");
        assertNotNull(Nemeses.get(oldDead.nemesisId()), "kept until tick 36000");
        Game.play("tick 1");
        assertNull(Nemeses.get(oldDead.nemesisId()));
        assertNotNull(Nemeses.get(recentDead.nemesisId()));
        assertNotNull(Nemeses.get(oldAlive.nemesisId()));
        Game.play("restart");
        // The record must also be gone from the file written at restart, searched for by its id in
        // int-array form.
        assertFalse(Game.save("me_war_nemesis").contains(Nemeses.nbt(oldDead.nemesisId())));
    }

    @Test
    void queriesAnswerFromTheSavedStateForTheirPlayer() {
        NemesisRecord alive = Nemeses.kill("middle-earth:isengard.uruk_soldier");
        NemesisRecord dead = Nemeses.kill("middle-earth:isengard.uruk_soldier");
        NemesisRecord others = Nemeses.kill("middle-earth:isengard.uruk_soldier");
        Nemeses.slay(dead.nemesisId());
        // Gives the third record a random killer UUID, which makes it another player's nemesis.
        Nemeses.edit(others.nemesisId(), "killed_player", Nemeses.nbt(UUID.randomUUID()));
        var player = Main.player();
        List<UUID> all = ids(NemesisQuery.getPlayerNemeses(player));
        assertTrue(all.contains(alive.nemesisId()) && all.contains(dead.nemesisId()) && !all.contains(others.nemesisId()), all.toString());
        List<UUID> living = ids(NemesisQuery.getAliveNemesesForPlayer(player));
        assertTrue(living.contains(alive.nemesisId()) && !living.contains(dead.nemesisId()), living.toString());
        assertEquals(alive.nemesisName(), NemesisQuery.getNemesis(alive.nemesisId(), player.method_51469()).orElseThrow().nemesisName());
        // getNemesis finds a record by id alone, even another player's, while hasNemesis below
        // also checks whose nemesis it is.
        assertTrue(NemesisQuery.getNemesis(others.nemesisId(), player.method_51469()).isPresent());
        assertTrue(NemesisQuery.getNemesis(UUID.randomUUID(), player.method_51469()).isEmpty());
        // hasNemesis counts dead nemeses too, just as getPlayerNemeses lists them.
        assertTrue(NemesisQuery.hasNemesis(player, dead.nemesisId()));
        assertFalse(NemesisQuery.hasNemesis(player, others.nemesisId()));
        assertFalse(NemesisQuery.hasNemesis(player, UUID.randomUUID()));
    }
}
