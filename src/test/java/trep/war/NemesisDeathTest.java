/*
 * Slays nemeses and checks what their death leaves behind: the record marked dead with a reward,
 * the dropped items and experience, and the poison that the_poisonous title adds. The tests share
 * one game started with the nemesis-titles data pack. Each works on a fresh nemesis from
 * Nemeses.kill, so none depends on another's state. A title is changed by editing the saved record
 * before the nemesis is summoned.
 */
package trep.war;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Main;

/**
 * Nemesis jobs 5 (a nemesis's death: marked dead, reward, title loot and experience) and 6 (the_poisonous poisons what it hits).
 * The data pack gives every title the same drops: coins (which the death must skip) and emeralds with lore and an enchantment.
 */
class NemesisDeathTest {
    @BeforeAll
    static void start() {
        Game.start("--datapack", "src/test/resources/nemesis-titles");
        Game.play("faction middle-earth:gondor", "op 2");
    }

    /**
     * Returns one entity's whole output line and fails the test if the entity is not listed; the
     * match stops at the line end because . does not match a newline.
     */
    private static String line(String out, int entity) {
        Matcher m = Pattern.compile("\\[entity] " + entity + " .*").matcher(out);
        assertTrue(m.find(), out);
        return m.group();
    }

    @Test
    void deadNemesisIsMarkedDeadRewardedAndDropsItsTitleLootAndExperience() throws IOException {
        UUID id = Nemeses.kill("middle-earth:mordor.orc_soldier").nemesisId();
        String out = Nemeses.slay(id);
        assertTrue(out.contains("[death] Player's Nemesis was slain by Player"), out);
        assertTrue(out.contains(" minecraft:item at 0.5 64.0 0.5 2 minecraft:emerald {minecraft:lore=[Taken from a nemesis], "
                + "minecraft:enchantments={minecraft:sharpness=2}}"), out);
        assertFalse(out.contains("_coin"), out);
        assertTrue(out.contains(" minecraft:experience_orb at 0.5 64.0 0.5"), out);
        assertFalse(Nemeses.get(id).isAlive());
        int reward = Nemeses.get(id).rewardCoins();
        // With no reward set beforehand, the death picks a reward of 1 to 3 coins.
        assertTrue(reward >= 1 && reward <= 3, "reward " + reward);
        Game.play("restart");
        String entities = Files.readString(Game.world.resolve("entities.snbt"));
        // After the restart, the entities read from entities.snbt must include an orb with Value 6
        // at the death spot.
        assertTrue(entities.matches(".*\\{Pos:\\[0.5d,64.0d,0.5d][^{}]*Value:6s,id:\"minecraft:experience_orb\"}.*"), entities);
    }

    @Test
    void rewardAlreadySetIsKeptOnDeath() {
        UUID id = Nemeses.kill("middle-earth:mordor.orc_soldier").nemesisId();
        // A reward written into the save before the death must survive the death rather than be
        // replaced by a new 1 to 3.
        Nemeses.edit(id, "reward_coins", "7");
        Nemeses.slay(id);
        assertEquals(7, Nemeses.get(id).rewardCoins());
    }

    @Test
    void poisonousNemesisPoisonsWhatItHitsFor40Ticks() {
        UUID id = Nemeses.kill("middle-earth:mordor.orc_soldier").nemesisId();
        // The title is a quoted string in the save, hence the escaped quotes around the id.
        Nemeses.edit(id, "title_id", "\"the_poisonous\"");
        int nemesis = Nemeses.summon(id);
        int zombie = Game.summon("minecraft:zombie 3 64 0");
        // Both the player and a mob are hit, so the poison is checked against each kind of target.
        String out = Game.play("hurt " + nemesis + " player 1", "hurt " + nemesis + " " + zombie + " 1", "entities");
        assertTrue(line(out, Main.player().method_5628()).contains("effects [minecraft:poison, Duration: 40]"), out);
        assertTrue(line(out, zombie).contains("effects [minecraft:poison, Duration: 40]"), out);
    }

    @Test
    void nemesisOfAnotherTitleDoesNotPoison() {
        UUID id = Nemeses.kill("middle-earth:mordor.orc_soldier").nemesisId();
        Nemeses.edit(id, "title_id", "\"berserker\"");
        int nemesis = Nemeses.summon(id);
        int zombie = Game.summon("minecraft:zombie 3 64 0");
        String out = Game.play("hurt " + nemesis + " " + zombie + " 1", "entities");
        // The hurt line shows the hit landed, so a missing effects entry means no poison rather
        // than no hit.
        assertTrue(out.contains("[hurt] zombie took 1.0 damage"), out);
        assertFalse(line(out, zombie).contains("effects"), out);
    }
}
