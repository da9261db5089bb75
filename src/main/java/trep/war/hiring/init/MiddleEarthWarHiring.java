/*
 * Sets up hiring on the server by registering the unit registry's reload listener and the hiring
 * packets, then handling clicks on NPC entities. A click passes on early unless it comes through
 * the world check, the checked hand and a server player. An NPC tagged with this player's owner
 * tag gets a unit screen payload; its faction, army and stay mode come from its tags and its rank
 * from its NPC type. Any other NPC opens the hiring screen only if the registry maps its type to a
 * faction leader. Handled clicks return a different result from the early exits.
 */
package trep.war.hiring.init;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.sevenstars.middleearth.entity.npcs.NpcEntity;

import trep.war.MiddleEarthWar;
import trep.war.hiring.api.FactionId;
import trep.war.hiring.net.HiringNetworking;
import trep.war.hiring.net.payload.OpenUnitScreenS2CPayload;
import trep.war.hiring.registry.HireableUnitRegistry;

public final class MiddleEarthWarHiring {
    private MiddleEarthWarHiring() {
    }

    public static void init() {
        HireableUnitRegistry.registerReloadListener();
        HiringNetworking.init();

        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (world.method_8608()) {
                return class_1269.field_5811;
            }
            if (hand != class_1268.field_5808) {
                return class_1269.field_5811;
            }
            if (!(player instanceof class_3222 serverPlayer)) {
                return class_1269.field_5811;
            }

            if (entity instanceof NpcEntity npc) {
                String ownerTag = "owner:" + player.method_5845();
                // Owned NPCs are checked first, so the unit screen wins even when the NPC's type
                // is also a faction leader.
                if (npc.method_5752().contains(ownerTag)) {
                    // A missing faction tag falls back to "?" and a missing army tag to an empty
                    // string.
                    String factionRaw = findTagValue(npc, "faction:", "?");
                    class_2960 npcTypeId = npc.getNpcTypeIdentifier();
                    String rank = npcTypeId == null ? "?" : humanizeRank(npcTypeId.method_12832());
                    boolean stay = npc.method_5752().contains("mode:stay");
                    String army = findTagValue(npc, "army:", "");
                    ServerPlayNetworking.send(serverPlayer, new OpenUnitScreenS2CPayload(
                            npc.method_5628(),
                            humanizeFaction(factionRaw),
                            rank,
                            stay,
                            army
                    ));
                    return class_1269.field_5812;
                }
                class_2960 npcTypeId = npc.getNpcTypeIdentifier();
                FactionId factionId = HireableUnitRegistry.getFactionForLeader(npcTypeId);
                // NPC types that no faction registers as leader get the same result as the early
                // exits.
                if (factionId == null) {
                    return class_1269.field_5811;
                }
                HiringNetworking.sendOpenScreen(serverPlayer, factionId, npc);
                return class_1269.field_5812;
            }
            return class_1269.field_5811;
        });

        MiddleEarthWar.LOGGER.info("[Hiring] Hiring system initialized");
    }

    /**
     * Returns the text after the prefix for the first tag that starts with it; when several tags
     * match, the winner depends on the tag collection's iteration order.
     */
    private static String findTagValue(NpcEntity npc, String prefix, String fallback) {
        for (String tag : npc.method_5752()) {
            if (tag.startsWith(prefix)) {
                return tag.substring(prefix.length());
            }
        }
        return fallback;
    }

    /**
     * Keeps the part after the last dot, turns each underscore into a space and upper-cases the
     * first letter of each word, leaving other letters as they are; "a.b.orc_captain" becomes "Orc
     * Captain", and "a.b." leaves nothing, so it gives "?".
     */
    private static String humanizeRank(String npcTypePath) {
        int dot = npcTypePath.lastIndexOf('.');
        String tail = dot >= 0 ? npcTypePath.substring(dot + 1) : npcTypePath;
        StringBuilder out = new StringBuilder(tail.length());
        boolean capitalizeNext = true;
        for (int i = 0; i < tail.length(); i++) {
            char c = tail.charAt(i);
            if (c == '_') {
                out.append(' ');
                capitalizeNext = true;
            } else if (capitalizeNext) {
                out.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                out.append(c);
            }
        }
        return out.isEmpty() ? "?" : out.toString();
    }

    private static String humanizeFaction(String factionRaw) {
        // Blank input and the "?" fallback from findTagValue both return "?" unchanged.
        if (factionRaw == null || factionRaw.isBlank() || factionRaw.equals("?")) {
            return "?";
        }
        // Drops everything up to the first colon, then title-cases the rest with underscores as
        // spaces and dots as " / "; "x:north_realm.city_guard" becomes "North Realm / City Guard".
        int colon = factionRaw.indexOf(':');
        String path = colon >= 0 ? factionRaw.substring(colon + 1) : factionRaw;
        StringBuilder out = new StringBuilder(path.length());
        boolean capitalizeNext = true;
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            if (c == '_' || c == '.') {
                out.append(c == '.' ? " / " : " ");
                capitalizeNext = true;
            } else if (capitalizeNext) {
                out.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                out.append(c);
            }
        }
        return out.isEmpty() ? "?" : out.toString();
    }
}
