/*
 * Builds nemesis names and reads title data from JSON resources in the "me-war" namespace.
 * generateFullName joins a random title id from a fixed list with a random name from the faction's
 * name file, giving a stored string such as "the_fiery Grond". formatNemesisDisplayName later
 * splits that string at its first space, loads the title file for the id through loadTitle and
 * puts the file's prefix in place of the id. If the prefix is empty it uses a capitalised form of
 * the id instead. Missing or unreadable resources are logged and replaced by fallback values
 * rather than thrown, so callers always get a string or a title back.
 */
package trep.war.nemesis.service;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;

import net.minecraft.class_2481;
import net.minecraft.class_2487;
import net.minecraft.class_2489;
import net.minecraft.class_2497;
import net.minecraft.class_2499;
import net.minecraft.class_2516;
import net.minecraft.class_2519;
import net.minecraft.class_2520;
import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.server.MinecraftServer;

import trep.war.MiddleEarthWar;
import trep.war.nemesis.data.NemesisTitle;

/**
 * Handles nemesis naming logic using JSON resources.
 * Combines titles and faction names to generate full nemesis names.
 */
public final class NemesisNaming {
    /**
     * One Gson instance is reused for every title and name file.
     */
    private static final Gson GSON = new Gson();
    /**
     * One unseeded Random serves both the title pick and the name pick, so names differ from run
     * to run.
     */
    private static final Random RANDOM = new Random();
    
    // Title ids that can be picked for new nemeses
    private static final String[] AVAILABLE_TITLES = {
        "the_fiery", "the_poisonous", "berserker", "the_hasty"
    };

    /**
     * Generates a full nemesis name (title id + faction name).
     * Example: "the_fiery Grond"
     */
    public static String generateFullName(String factionId, MinecraftServer server) {
        String title = selectRandomTitle();
        String name = selectFactionName(factionId, server);
        
        // The single space matters: formatNemesisDisplayName and NemesisManager.parseFullName
        // split at the first space, so title ids must not contain spaces, while a name with spaces
        // stays whole after the title. A missing name file still gives a full name such as
        // "berserker Unknown".
        String fullName = title + " " + name;
        
        MiddleEarthWar.LOGGER.info("Generated nemesis name: '{}' (title: '{}', name: '{}', faction: '{}')",
            fullName, title, name, factionId);
        
        return fullName;
    }

    /**
     * Loads a nemesis title from JSON resources.
     */
    public static NemesisTitle loadTitle(String titleId, MinecraftServer server) {
        try {
            // The id is placed into the path unchanged, so "the_hasty" looks up
            // me-war:title/the_hasty.json.
            class_2960 resourceId = class_2960.method_60655("me-war", "title/" + titleId + ".json");
            class_3300 resourceManager = server.method_34864();
            
            // An empty Optional means no loaded resource supplies the file; the default title it
            // then returns has an empty prefix, which formatNemesisDisplayName treats as a signal
            // to format the id itself.
            Optional<class_3298> resource = resourceManager.method_14486(resourceId);
            if (resource.isEmpty()) {
                MiddleEarthWar.LOGGER.warn("Title resource not found: {}", resourceId);
                return createDefaultTitle();
            }
            
            // The try-with-resources block closes the resource stream even when parsing throws.
            try (InputStreamReader reader = new InputStreamReader(resource.get().method_14482())) {
                JsonObject json = GSON.fromJson(reader, JsonObject.class);
                return parseTitle(json);
            }
        } catch (Exception e) {
            // Any exception from reading or parsing ends here, including a file with no "prefix"
            // key or a drop with a missing field, so one bad field makes the whole title fall back
            // to the default.
            MiddleEarthWar.LOGGER.error("Failed to load title: {}", titleId, e);
            return createDefaultTitle();
        }
    }

    /**
     * Selects a random title from available titles.
     */
    private static String selectRandomTitle() {
        // nextInt(4) returns 0 to 3, so each of the four ids has an equal chance.
        return AVAILABLE_TITLES[RANDOM.nextInt(AVAILABLE_TITLES.length)];
    }

    /**
     * Selects a random faction name from the faction's name file.
     */
    private static String selectFactionName(String factionId, MinecraftServer server) {
        try {
            // Convert faction ID to a normalized form (e.g., "me-war:natani" -> "natani")
            String normalizedFaction = normalizeFactionId(factionId);
            // For example, "me-war:morgul_orc" becomes me-war:name/morgul_orc.json; a null faction
            // becomes name/unknown.json.
            class_2960 resourceId = class_2960.method_60655("me-war", "name/" + normalizedFaction + ".json");
            class_3300 resourceManager = server.method_34864();
            
            Optional<class_3298> resource = resourceManager.method_14486(resourceId);
            if (resource.isEmpty()) {
                // "Unknown" marks a missing file, while "Nameless" below marks a file that exists
                // but gives no usable name.
                return "Unknown";
            }
            
            try (InputStreamReader reader = new InputStreamReader(resource.get().method_14482())) {
                JsonObject json = GSON.fromJson(reader, JsonObject.class);
                // getAsJsonArray returns null when "names" is absent and throws when "names" is
                // not an array; the throw is caught below.
                JsonArray names = json.getAsJsonArray("names");
                
                if (names != null && !names.isEmpty()) {
                    // Each entry has an equal chance; a non-string entry throws and ends in the
                    // "Nameless" fallback.
                    return names.get(RANDOM.nextInt(names.size())).getAsString();
                }
            }
        } catch (Exception e) {
            MiddleEarthWar.LOGGER.warn("Failed to load faction names for: {}", factionId, e);
        }
        
        return "Nameless";
    }

    /**
     * Normalizes faction ID for resource loading.
     * ex. "me-war:morgul_orc" -> "morgul_orc"
     */
    private static String normalizeFactionId(String factionId) {
        // Null or empty ids map to "unknown" so that a resource path can still be built.
        if (factionId == null || factionId.isEmpty()) {
            return "unknown";
        }
        
        // Remove mod prefix if present
        if (factionId.contains(":")) {
            // The text after the first colon is returned without the lowercasing below. With more
            // than one colon only the second segment is kept, so "a:b:c" gives "b". A trailing
            // colon such as "me-war:" leaves no second segment, and the resulting exception is
            // caught in selectFactionName.
            return factionId.split(":")[1];
        }
        
        // Convert to lowercase
        return factionId.toLowerCase();
    }

    /**
     * Parses a title from JSON.
     */
    private static NemesisTitle parseTitle(JsonObject json) {
        // "prefix" is required: when it is absent, get returns null and getAsString throws into
        // loadTitle's catch.
        String prefix = json.get("prefix").getAsString();
        
        // Parse effects (flexible types)
        Map<String, Object> effects = new HashMap<>();
        // Only primitive effect values are kept, and nested objects, arrays and nulls are skipped;
        // every number is stored as a Double, so 3 becomes 3.0.
        if (json.has("effects")) {
            JsonObject effectsObj = json.getAsJsonObject("effects");
            for (Map.Entry<String, JsonElement> entry : effectsObj.entrySet()) {
                if (entry.getValue().isJsonPrimitive()) {
                    JsonPrimitive primitive = entry.getValue().getAsJsonPrimitive();
                    if (primitive.isNumber()) {
                        effects.put(entry.getKey(), primitive.getAsDouble());
                    } else if (primitive.isBoolean()) {
                        effects.put(entry.getKey(), primitive.getAsBoolean());
                    } else {
                        effects.put(entry.getKey(), primitive.getAsString());
                    }
                }
            }
        }
        
        // Parse drops
        List<NemesisTitle.TitleDrop> drops = new ArrayList<>();
        // Each drop needs item, min_count, max_count and chance; only "nbt" is optional.
        if (json.has("drops")) {
            JsonArray dropsArray = json.getAsJsonArray("drops");
            for (JsonElement dropElement : dropsArray) {
                JsonObject drop = dropElement.getAsJsonObject();
                String item = drop.get("item").getAsString();
                int minCount = drop.get("min_count").getAsInt();
                int maxCount = drop.get("max_count").getAsInt();
                double chance = drop.get("chance").getAsDouble();
                // Parse drop NBT - store as compound (may be empty if parsing fails)
                class_2487 nbt = new class_2487();
                if (drop.has("nbt")) {
                    try {
                        JsonObject nbtObj = drop.getAsJsonObject("nbt");
                        // The cast holds because jsonToNbt returns a compound for a JSON object; a
                        // non-object "nbt" value makes getAsJsonObject throw, and the catch below
                        // keeps the drop with empty NBT.
                        nbt = (class_2487) jsonToNbt(nbtObj);
                    } catch (Exception e) {
                        MiddleEarthWar.LOGGER.warn("Failed to parse drop NBT for item {} in title: {}", item, prefix, e);
                        nbt = new class_2487();
                    }
                }
                drops.add(new NemesisTitle.TitleDrop(item, nbt, minCount, maxCount, chance));
            }
        }
        
        // Parse bonus exp
        NemesisTitle.ExpRange expRange = new NemesisTitle.ExpRange(0, 0);
        if (json.has("bonus_exp")) {
            JsonObject expObj = json.getAsJsonObject("bonus_exp");
            int min = expObj.get("min").getAsInt();
            int max = expObj.get("max").getAsInt();
            expRange = new NemesisTitle.ExpRange(min, max);
        }
        
        return new NemesisTitle(prefix, effects, drops, expRange);
    }
    
    /**
     * Converts JSON element to NBT. Handles nested structures recursively.
     */
    private static class_2520 jsonToNbt(JsonElement element) {
        // JSON null becomes an empty string tag rather than being dropped, so {"a": null} keeps
        // key "a" with "".
        if (element == null || element.isJsonNull()) {
            return class_2519.method_23256("");
        }
        
        if (element.isJsonObject()) {
            class_2487 compound = new class_2487();
            JsonObject obj = element.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
                String key = entry.getKey();
                class_2520 child = jsonToNbt(entry.getValue());
                // A null child comes only from the final fallback; its key is left out of the
                // compound.
                if (child != null) {
                    compound.method_10566(key, child);
                }
            }
            return compound;
        }
        
        if (element.isJsonArray()) {
            class_2499 list = new class_2499();
            JsonArray array = element.getAsJsonArray();
            for (JsonElement el : array) {
                class_2520 child = jsonToNbt(el);
                if (child != null) {
                    list.add(child);
                }
            }
            // Empty lists remain empty - no placeholder
            return list;
        }
        
        if (element.isJsonPrimitive()) {
            JsonPrimitive prim = element.getAsJsonPrimitive();
            if (prim.isBoolean()) {
                return class_2481.method_23234(prim.getAsBoolean());
            }
            if (prim.isNumber()) {
                // The tag type is chosen from the number's text: "1.5" and "1e3" become double
                // tags, and plain integers are handled below.
                String numStr = prim.getAsString();
                // Check if it's a float/double (contains decimal point or exponent)
                if (numStr.contains(".") || numStr.contains("e") || numStr.contains("E")) {
                    return class_2489.method_23241(prim.getAsDouble());
                }
                // Otherwise it's an integer
                try {
                    int v = prim.getAsInt();
                    // Integers from -32768 to 32767 become short tags, for example 100, and larger
                    // ones become int tags, for example 70000 or -40000.
                    if (v >= Short.MIN_VALUE && v <= Short.MAX_VALUE) {
                        return class_2516.method_23254((short) v);
                    }
                    return class_2497.method_23247(v);
                } catch (NumberFormatException e) {
                    // Fallback to int 0 if parsing fails
                    return class_2497.method_23247(0);
                }
            }
            if (prim.isString()) {
                return class_2519.method_23256(prim.getAsString());
            }
        }
        
        // Fallback: return null to signal this element should be skipped
        return null;
    }

    /**
     * Creates a default title (no special effects).
     */
    private static NemesisTitle createDefaultTitle() {
        // The fallback has an empty prefix, no effects or drops and 0 to 0 bonus experience;
        // Map.of and List.of make these collections immutable.
        return new NemesisTitle("", Map.of(), List.of(), new NemesisTitle.ExpRange(0, 0));
    }

    /**
     * Formats a snake_case title id into a readable prefix.
     * ex. "the_hasty" -> "The Hasty"
     */
    public static String formatTitleIdForDisplay(String titleId) {
        if (titleId == null || titleId.isEmpty()) {
            return "";
        }

        // For example, "the_hasty" splits into ["the", "hasty"] and becomes "The Hasty"; split
        // drops trailing empty strings, so "a_" gives just "A".
        String[] parts = titleId.split("_");
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            // Segments left empty by doubled or leading underscores are skipped, while spacing
            // still depends on the index: "a__b" gives ["a", "", "b"] and then "A B".
            if (parts[i].isEmpty()) {
                continue;
            }

            formatted.append(Character.toUpperCase(parts[i].charAt(0)))
                .append(parts[i].substring(1));

            if (i < parts.length - 1) {
                formatted.append(' ');
            }
        }

        return formatted.toString();
    }

    /**
     * Formats a stored nemesis name for display.
     * Stored names use title ids with underscores, while titles use readable prefixes.
     */
    public static String formatNemesisDisplayName(String fullName, MinecraftServer server) {
        if (fullName == null || fullName.isEmpty()) {
            return fullName;
        }

        int space = fullName.indexOf(' ');
        // A name with no space, or with a space at index 0, is returned unchanged without loading
        // any title.
        if (space <= 0) {
            return fullName;
        }

        // For example, "the_fiery Grond" gives titleId "the_fiery" and name "Grond"; any further
        // spaces stay in the name.
        String titleId = fullName.substring(0, space);
        String name = fullName.substring(space + 1);

        // The title file is read again on every call, because loadTitle does no caching.
        NemesisTitle title = loadTitle(titleId, server);
        String prefix = title.prefix();
        // An empty prefix, as in the default title for a missing file, falls back to the formatted
        // id, so "the_fiery" becomes "The Fiery".
        if (prefix == null || prefix.isEmpty()) {
            prefix = formatTitleIdForDisplay(titleId);
        }

        return prefix + " " + name;
    }
    
}
