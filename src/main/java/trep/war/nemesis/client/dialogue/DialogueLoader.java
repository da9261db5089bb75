package trep.war.nemesis.client.dialogue;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.util.List;
import java.util.Random;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;

import trep.war.MiddleEarthWar;

/**
 * Loads and manages dialogue text from JSON files.
 */
public final class DialogueLoader {

    private static final Gson GSON = new Gson();
    /**
     * Picks independently on each call, so repeated encounters can show different lines.
     */
    private static final Random RANDOM = new Random();

    /**
     * Loads a random message from the appropriate text JSON file based on faction disposition.
     *
     * @param isEvil true if enemy is evil faction (use good/text.json), false if good (use evil/text.json)
     * @return a random message string
     */
    public static String getRandomDialogue(boolean isEvil) {
        // Inverted: evil faction enemy uses good/text.json (good dialogue), good faction enemy uses evil/text.json (evil dialogue)
        String path = isEvil ? "good" : "evil";
        // Loaded through the client's resource manager as me-war:good/text.json or
        // me-war:evil/text.json, so resource packs can replace it.
        class_2960 resourceId = class_2960.method_60655("me-war", path + "/text.json");

        try {
            class_310 client = class_310.method_1551();
            class_3298 resource = client.method_1478().method_14486(resourceId).orElse(null);

            // A missing file falls back without logging.
            if (resource == null) {
                return getDefaultMessage(isEvil);
            }

            try (InputStreamReader reader = new InputStreamReader(resource.method_14482())) {
                // An empty file yields null here. The resulting exception is caught and logged
                // below.
                JsonObject json = GSON.fromJson(reader, JsonObject.class);
                
                // Expects {"messages": [strings]}. Any other shape, or an empty array, falls
                // through to the default. A non-string element throws and is caught below.
                if (json.has("messages") && json.get("messages").isJsonArray()) {
                    JsonArray messagesArray = json.getAsJsonArray("messages");
                    List<String> messages = messagesArray.asList().stream()
                        .map(element -> element.getAsString())
                        .toList();
                    
                    if (!messages.isEmpty()) {
                        return messages.get(RANDOM.nextInt(messages.size()));
                    }
                }
            }
        } catch (Exception e) {
            MiddleEarthWar.LOGGER.warn("Failed to load dialogue from {}", resourceId, e);
        }

        return getDefaultMessage(isEvil);
    }

    /**
     * Returns a fallback message if file loading fails.
     */
    private static String getDefaultMessage(boolean isEvil) {
        if (isEvil) {
            return "You killed me once, but death has only made me stronger!";
        } else {
            return "You may have bested me before, but I have grown stronger!";
        }
    }
}
