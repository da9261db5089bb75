package trep.war;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Main;
import trep.war.nemesis.api.NemesisQuery;
import trep.war.nemesis.data.NemesisRecord;

/** Nemesis steps the nemesis tests share: make one by dying to an NPC, edit its saved record, bring it back by command. */
final class Nemeses {
    private Nemeses() {
    }

    static List<NemesisRecord> all() {
        return NemesisQuery.getPlayerNemeses(Main.player());
    }

    static NemesisRecord get(UUID id) {
        return NemesisQuery.getNemesis(id, Main.player().method_51469()).orElse(null);
    }

    /** Summons an NPC of the type, lets it kill the player and returns the nemesis record it became. */
    static NemesisRecord kill(String npcType) {
        List<NemesisRecord> before = all();
        int npc = Game.summon("middle-earth:npc " + npcType + " 2 64 0");
        Game.play("kill player by " + npc);
        // A record counts as new when its nemesis id was not in the list taken before the kill, so
        // exactly one id must be new or the assertion fails.
        List<NemesisRecord> made = all().stream().filter(r -> !before.stream().anyMatch(b -> b.nemesisId().equals(r.nemesisId()))).toList();
        assertEquals(1, made.size(), "one nemesis made");
        return made.get(0);
    }

    /** Sets a field of the nemesis's record in the save (restart writes it, a second restart reads the edit back). */
    static void edit(UUID id, String field, String value) {
        // The first restart makes the game write the save, so the file holds the record to edit.
        Game.play("restart");
        Path file = Game.world.resolve("data/me_war_nemesis.snbt");
        try {
            // The lazy [^{]* keeps the match inside this record's flat fields: the field must
            // follow nemesis_id before any '{'. The value is an int array or everything up to the
            // next comma.
            Matcher m = Pattern.compile("(nemesis_id:" + Pattern.quote(nbt(id)) + "[^{]*?" + field + ":)(\\[I;[-0-9,]*]|[^,]*)").matcher(Files.readString(file));
            if (!m.find()) {
                throw new AssertionError(field + " of " + id + " not in the save");
            }
            Files.writeString(file, m.replaceFirst("$1" + Matcher.quoteReplacement(value)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Game.play("restart");
    }

    /** The UUID in the save's text form (an int array). */
    static String nbt(UUID id) {
        long msb = id.getMostSignificantBits();
        long lsb = id.getLeastSignificantBits();
        // Four ints, high-order half first: a most-significant long of 0x0000000100000002 gives
        // "1,2".
        return "[I;" + (int) (msb >> 32) + "," + (int) msb + "," + (int) (lsb >> 32) + "," + (int) lsb + "]";
    }

    /** Brings the nemesis back with /nemesis summon (the player must be an operator) and returns its entity id. */
    static int summon(UUID id) {
        String out = Game.play("/nemesis summon " + id);
        var entity = Main.player().method_51469().method_66347(id);
        // No entity with that id means the summon failed, so the command's output is the message.
        if (entity == null) {
            throw new AssertionError(out);
        }
        return entity.method_5628();
    }

    /** Summons the nemesis and kills it; returns what that printed. */
    static String slay(UUID id) {
        return Game.play("kill " + summon(id) + " by player", "entities");
    }
}
