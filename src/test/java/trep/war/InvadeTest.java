package trep.war;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import trep.war.hiring.net.payload.InvadeC2SPayload;

/** Job 8: key I opens the war screen; Invade recalls the loaded units of an army around the player. */
class InvadeTest {
    private static final String OWNER = "a01e3843-e521-3998-958a-f459800e4d11";
    // WarScreen at 427x240: left 134, top 93; army field at (151,110), Invade button at (300,98)
    private static final String INVADE = "click 310 105";

    @BeforeAll
    static void start() {
        Game.start();
    }

    private static String invade(String armyId) {
        // 160,113 focuses the army field at (151,110) before typing.
        String out = Game.play("key I", "click 160 113", "type " + armyId, INVADE, "close");
        assertTrue(out.contains("[screen] open WarScreen"), out);
        return out;
    }

    private static String unit(int id) {
        return Game.play("entities").lines().filter(line -> line.startsWith("[entity] " + id + " ")).findFirst().orElseThrow();
    }

    @Test
    void invadeRecallsTheOwnedUnitsOfTheArmyAroundThePlayerThenCoolsDown() {
        String soldier = "middle-earth:npc middle-earth:gondor.soldier ";
        int first = Game.summon(soldier + "30 64 0 {Tags:[\"owner:" + OWNER + "\",\"army:east\"]}");
        int second = Game.summon(soldier + "40 64 5 {Tags:[\"owner:" + OWNER + "\",\"army:east\"]}");
        int otherArmy = Game.summon(soldier + "40 64 6 {Tags:[\"owner:" + OWNER + "\",\"army:west\"]}");
        int otherOwner = Game.summon(soldier + "40 64 7 {Tags:[\"owner:b0000000-0000-0000-0000-000000000001\",\"army:east\"]}");
        // The recall ring is centred on the player's block (10, 64, 10).
        Game.play("tp 10 64 10");

        // No unit carries army:south.
        String none = invade("south");
        assertTrue(none.contains("[actionbar] No loaded units found for that army"), none);

        String out = invade("east");
        assertTrue(out.contains("[actionbar] Recalled 2 units"), out);
        // first ring: radius 2 around the player's block (10, 64, 10), eight places
        assertTrue(unit(first).contains(" at 12.5 64.0 10.5"), unit(first));
        assertTrue(unit(second).contains(" at 11.5 64.0 11.5"), unit(second));
        // The other army's unit and the other owner's unit stay where they were summoned.
        assertTrue(unit(otherArmy).contains(" at 40.0 64.0 6.0"), unit(otherArmy));
        assertTrue(unit(otherOwner).contains(" at 40.0 64.0 7.0"), unit(otherOwner));

        // 60 s is 1200 ticks.
        assertTrue(invade("east").contains("[actionbar] Army recall available in 60s"));
        // each key I runs a tick: 1200 ticks after the recall it is available again
        Game.play("tick 1197");
        assertTrue(invade("east").contains("[actionbar] Army recall available in 1s"));
        String again = Game.play("tp 0.5 64 0.5") + invade("east");
        assertTrue(again.contains("[actionbar] Recalled 2 units"), again);
    }

    @Test
    void armyFieldIsDrawnOverThePanel() {
        String out = Game.play("key I", "click 160 113", "type east", "screen", "close");
        int panel = out.indexOf("texture me-war:textures/gui/war.png at 134,93");
        // The panel must be drawn before the field's text or it would cover it.
        assertTrue(panel >= 0 && panel < out.indexOf("text \"east\""), out);
    }

    @Test
    void invalidArmyIdIsRefused() {
        // the war screen sanitizes what it sends, so this stands in for a client that does not
        ClientPlayNetworking.send(new InvadeC2SPayload("e@st"));
        // The tick lets the server handle the payload.
        String out = Game.play("tick");
        assertTrue(out.contains("[actionbar] Invalid army ID"), out);
    }
}
