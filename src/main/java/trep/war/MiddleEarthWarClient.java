package trep.war;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

import trep.war.hiring.net.HiringClientNetworking;
import trep.war.hiring.ui.WarScreen;
import trep.war.nemesis.client.NemesisInteractionClient;
import trep.war.nemesis.client.screen.BountyListScreen;
import trep.war.nemesis.net.NemesisNetworkingClient;

public final class MiddleEarthWarClient implements ClientModInitializer {

    private static final String KEY_CATEGORY =
            "key.categories." + MiddleEarthWar.MOD_ID;

    private static class_304 openWarKey;
    private static class_304 openBountyKey;

    @Override
    public void onInitializeClient() {
        HiringClientNetworking.init();
        NemesisNetworkingClient.initClient();

        openWarKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.me-war.open_war",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_I,
                KEY_CATEGORY
        ));

        openBountyKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.me-war.open_bounty",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_B,
                KEY_CATEGORY
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Looped, so every pending press is consumed within this tick; presses that fail the
            // guard are dropped rather than carried over.
            while (openWarKey.method_1436()) {
                if (client.field_1755 == null && client.field_1724 != null) {
                    WarScreen.open(client);
                }
            }
            while (openBountyKey.method_1436()) {
                if (client.field_1755 == null && client.field_1724 != null) {
                    // The screen opens at once with an empty list, and only then is the bounty
                    // request sent, so it appears before any data has arrived.
                    client.method_1507(new BountyListScreen(List.of()));
                    NemesisNetworkingClient.sendRequestBounties();
                }
            }
            NemesisInteractionClient.clientTick();
        });
    }
}
