// Stand-in for the Minecraft game and Fabric Loader: starts the mod from fabric.mod.json, runs one integrated server and client, and plays typed actions.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_11352;
import net.minecraft.class_11362;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1303;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2522;
import net.minecraft.class_26;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3264;
import net.minecraft.class_332;
import net.minecraft.class_3730;
import net.minecraft.class_3966;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_8942;
import net.minecraft.server.MinecraftServer;
import net.sevenstars.middleearth.MiddleEarth;
import net.sevenstars.middleearth.entity.npcs.NpcEntity;
import net.sevenstars.middleearth.resources.persistent_datas.PlayerDataService;

/**
 * Runs the mod on a single thread. boot reads the options, starts the Middle-earth mod and the
 * entry points listed in fabric.mod.json, then startServer builds the server, world, player and
 * client. Each perform call runs one typed line through act and then drains the queued tasks, and
 * captured returns everything printed meanwhile. All state lives in static fields, so boot must
 * run before perform, and restart or leave saves entities and world data through stopServer.
 */
public final class Main {
    private static final String PLAYER_NAME = "Player";
    private static final Map<String, Integer> KEYS = Map.of("ESC", 256, "ENTER", 257, "TAB", 258, "BACKSPACE", 259,
            "RIGHT", 262, "LEFT", 263, "DOWN", 264, "UP", 265);

    private static Path worldDir = Path.of("world");
    private static final List<Path> packs = new ArrayList<>();
    private static Long seed;
    private static Path modRoot;
    private static CommandDispatcher<class_2168> dispatcher;
    private static MinecraftServer server;
    private static class_3218 world;
    private static class_3222 player;
    private static class_310 client;
    private static int permissionLevel = 0;
    private static double mouseX;
    private static double mouseY;

    private Main() {
    }

    public static void main(String[] args) throws IOException {
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        out.print(boot(args));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        out.print("> ");
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            out.print(perform(line));
            if (line.trim().equals("leave")) {
                return;
            }
            out.print("> ");
        }
        out.print(perform("leave"));
    }

    /** Starts the game as Fabric Loader would: entry points from fabric.mod.json, then the server and the client. Returns what was printed. */
    public static String boot(String... args) {
        return captured(() -> {
            for (int i = 0; i < args.length; i++) {
                switch (args[i]) {
                    case "--world" -> worldDir = Path.of(args[++i]);
                    case "--datapack" -> packs.add(Path.of(args[++i]));
                    case "--seed" -> seed = Long.parseLong(args[++i]);
                    default -> throw new IllegalArgumentException("Unknown option: " + args[i]);
                }
            }
            // The Middle-earth mod is a dependency: Fabric starts it before this mod
            new MiddleEarth().onInitialize();
            JsonObject entrypoints = loadModJson().getAsJsonObject("entrypoints");
            for (JsonElement name : entrypoints.getAsJsonArray("main")) {
                ((ModInitializer) instantiate(name.getAsString())).onInitialize();
            }
            for (JsonElement name : entrypoints.getAsJsonArray("client")) {
                ((ClientModInitializer) instantiate(name.getAsString())).onInitializeClient();
            }
            startServer();
        });
    }

    /** Plays one action line and returns what the player saw. */
    public static String perform(String line) {
        return captured(() -> {
            try {
                act(line.stripLeading());
            } catch (CommandSyntaxException exception) {
                System.out.println("[error] " + exception.getMessage());
            } catch (RuntimeException exception) {
                System.out.println("[error] " + exception);
            }
            pump();
        });
    }

    /** The joined player, for callers of the mod's public API (NemesisQuery). */
    public static class_3222 player() {
        return player;
    }

    private interface Action {
        void run() throws Exception;
    }

    private static String captured(Action action) {
        PrintStream previous = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } catch (Exception exception) {
            throw new IllegalStateException(exception);
        } finally {
            System.setOut(previous);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    private static JsonObject loadModJson() throws IOException, URISyntaxException {
        var url = Main.class.getClassLoader().getResource("fabric.mod.json");
        if (url == null) {
            throw new IllegalStateException("fabric.mod.json is not on the class path");
        }
        modRoot = Path.of(url.toURI()).getParent();
        try (Reader reader = Files.newBufferedReader(modRoot.resolve("fabric.mod.json"))) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static Object instantiate(String className) throws ReflectiveOperationException {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    private static void startServer() throws IOException {
        List<Path> roots = new ArrayList<>();
        roots.add(modRoot);
        roots.addAll(packs);
        server = new MinecraftServer(new class_26(worldDir.resolve("data")), seed);
        world = server.method_30002();
        Resources data = new Resources(roots, "data");
        server.setResourceManager(data);
        for (SimpleSynchronousResourceReloadListener listener : ResourceManagerHelper.get(class_3264.field_14190).listeners()) {
            listener.method_14491(data);
        }
        dispatcher = new CommandDispatcher<>();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, class_2170.class_5364.field_25419);
        loadEntities();

        player = new class_3222(server, world, new GameProfile(
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER_NAME).getBytes(StandardCharsets.UTF_8)), PLAYER_NAME));
        // A joining player is placed at 0.5 64 0.5 every time, not at the world's spawn point as
        // in the game, and respawns go to the same spot.
        player.method_5808(0.5, 64, 0.5, 0, 0);
        player.setPermissionLevel(permissionLevel);
        world.method_8649(player);

        client = new class_310();
        class_310.setInstance(client);
        client.server = server;
        client.setResourceManager(new Resources(List.of(modRoot), "assets"));
        client.field_1687 = new class_638(world);
        client.field_1724 = new class_746(client.field_1687, player);
        client.field_1719 = client.field_1724;
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(player), null, server);
        System.out.println("[game] " + PLAYER_NAME + " joined " + worldDir + " at 0.5 64 0.5");
    }

    private static void stopServer() throws IOException {
        if (client.field_1755 != null) {
            client.method_1507(null);
        }
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_3244(player), server);
        // The permission level only survives a restart through this static field, not through an
        // operator list file as on a game server, so it is lost when the process exits.
        permissionLevel = player.getPermissionLevel();
        saveEntities();
        world.method_17983().save();
        System.out.println("[game] saved " + worldDir);
    }

    private static void saveEntities() throws IOException {
        class_2499 list = new class_2499();
        for (class_1297 entity : world.method_27909()) {
            if (entity instanceof class_3222 || entity.method_31481()) {
                continue;
            }
            class_11362 view = class_11362.method_71459(class_8942.field_60348, world.method_30349());
            entity.method_5647(view);
            class_2487 nbt = view.method_71475();
            nbt.method_10582("id", class_1299.method_5890(entity.method_5864()).toString());
            list.add(nbt);
        }
        class_2487 root = new class_2487();
        root.method_10566("entities", list);
        Files.createDirectories(worldDir);
        // All non-player entities that are not removed go into one entities.snbt text file in the
        // world folder. The game instead stores entities in region files split by chunk.
        Files.writeString(worldDir.resolve("entities.snbt"), root.toString());
    }

    private static void loadEntities() throws IOException {
        Path file = worldDir.resolve("entities.snbt");
        if (!Files.isRegularFile(file)) {
            return;
        }
        class_2487 root = (class_2487) class_2522.method_10718(Files.readString(file));
        class_2499 list = root.method_68569("entities");
        for (int i = 0; i < list.size(); i++) {
            class_2487 nbt = list.method_10602(i).orElseThrow();
            class_1299<?> type = class_7923.field_41177.method_63535(class_2960.method_60654(nbt.method_68564("id", "")));
            class_1297 entity = type.method_5883(world, class_3730.field_16462);
            entity.method_5651(class_11352.method_71417(class_8942.field_60348, world.method_30349(), nbt));
            world.method_8649(entity);
        }
    }

    private static void act(String line) throws Exception {
        if (line.isBlank()) {
            return;
        }
        if (line.startsWith("/")) {
            dispatcher.execute(line.substring(1).trim(), new class_2168(player, player.getPermissionLevel()));
            return;
        }
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "faction" -> {
                PlayerDataService.setPlayerFaction(player, class_2960.method_60654(words[1]));
                System.out.println("[faction] you joined " + words[1]);
            }
            case "give" -> give(class_2960.method_60654(words[1]), words.length > 2 ? Integer.parseInt(words[2]) : 1);
            case "summon" -> summon(line);
            case "tp" -> {
                player.method_5808(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                        words.length > 4 ? Float.parseFloat(words[4]) : player.method_36454(), player.method_36455());
                syncClientPlayer();
                System.out.printf(Locale.ROOT, "[tp] %.1f %.1f %.1f yaw %.1f%n", player.method_23317(), player.method_23318(),
                        player.method_23321(), player.method_36454());
            }
            case "op" -> {
                player.setPermissionLevel(Integer.parseInt(words[1]));
                System.out.println("[op] permission level " + words[1]);
            }
            case "use" -> use(entity(words[1]));
            case "key" -> key(words[1].toUpperCase(Locale.ROOT));
            case "click" -> {
                screen().method_25402(mouse(words, 1), mouse(words, 2), 0);
                if (client.field_1755 != null) {
                    screen().method_25406(mouseX, mouseY, 0);
                }
            }
            case "press" -> screen().method_25402(mouse(words, 1), mouse(words, 2), 0);
            case "drag" -> {
                double fromX = mouseX;
                double fromY = mouseY;
                screen().method_25403(mouse(words, 1), mouse(words, 2), 0, mouseX - fromX, mouseY - fromY);
            }
            case "release" -> screen().method_25406(mouse(words, 1), mouse(words, 2), 0);
            case "scroll" -> screen().method_25401(mouse(words, 1), mouse(words, 2), 0, Double.parseDouble(words[3]));
            case "type" -> {
                for (char c : line.substring(line.indexOf(' ') + 1).toCharArray()) {
                    screen().method_25400(c, 0);
                }
            }
            case "close" -> screen().method_25419();
            case "screen" -> render(words);
            case "tab" -> System.out.println("[suggest] " + String.join(" ", dispatcher.suggest(line.substring(line.indexOf('/') + 1),
                    new class_2168(player, player.getPermissionLevel()))));
            case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            case "hurt" -> hurt(entity(words[2]), entity(words[1]), Float.parseFloat(words[3]));
            case "kill" -> {
                class_1297 target = entity(words[1]);
                class_1297 attacker = words.length > 3 ? entity(words[3]) : null;
                hurt(target, attacker, Float.MAX_VALUE);
            }
            case "entities" -> world.method_27909().forEach(entity -> System.out.println("[entity] " + describe(entity)));
            case "inventory" -> {
                for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
                    class_1799 stack = player.method_31548().method_5438(slot);
                    if (!stack.method_7960()) {
                        System.out.println("[inventory] " + slot + ": " + stack);
                    }
                }
            }
            case "restart" -> {
                stopServer();
                startServer();
            }
            case "leave" -> stopServer();
            default -> System.out.println("[error] Unknown action: " + words[0]);
        }
    }

    private static class_437 screen() {
        if (client.field_1755 == null) {
            throw new IllegalStateException("no screen is open");
        }
        return client.field_1755;
    }

    private static double mouse(String[] words, int index) {
        if (words.length > 2) {
            mouseX = Double.parseDouble(words[1]);
            mouseY = Double.parseDouble(words[2]);
        }
        return index == 1 ? mouseX : mouseY;
    }

    private static void render(String[] words) {
        if (client.field_1755 == null) {
            System.out.println("[screen] none");
            return;
        }
        mouse(words, 1);
        class_332 context = new class_332();
        client.field_1755.method_25394(context, (int) mouseX, (int) mouseY, 0.0F);
        context.lines().forEach(drawn -> System.out.println("[draw] " + drawn));
    }

    private static class_1297 entity(String ref) {
        if (ref.equals("player")) {
            return player;
        }
        class_1297 entity = world.method_8469(Integer.parseInt(ref));
        if (entity == null) {
            throw new IllegalArgumentException("No entity with id " + ref);
        }
        return entity;
    }

    private static void give(class_2960 itemId, int count) {
        class_1792 item = class_7923.field_41178.method_63535(itemId);
        if (item == null) {
            throw new IllegalArgumentException("Unknown item: " + itemId);
        }
        int left = count;
        while (left > 0) {
            class_1799 stack = new class_1799(item, Math.min(left, item.method_7882()));
            left -= stack.method_7947();
            player.method_31548().method_7394(stack);
        }
        System.out.println("[give] " + count + " " + itemId);
    }

    // summon <entity type> [npc type] [x y z] [{nbt}]
    private static void summon(String line) {
        int brace = line.indexOf('{');
        String[] words = (brace < 0 ? line : line.substring(0, brace)).trim().split("\\s+");
        class_1299<?> type = class_7923.field_41177.method_63535(class_2960.method_60654(words[1]));
        if (type == null) {
            throw new IllegalArgumentException("Unknown entity type: " + words[1]);
        }
        class_1297 entity = type.method_5883(world, class_3730.field_16462);
        int next = 2;
        if (words.length > next && words[next].contains(":") && entity instanceof NpcEntity npc) {
            npc.prepareNpcIdentifier(class_2960.method_60654(words[next++]));
            npc.tryToInitializeData();
        }
        if (words.length >= next + 3) {
            entity.method_5808(Double.parseDouble(words[next]), Double.parseDouble(words[next + 1]),
                    Double.parseDouble(words[next + 2]), 0, 0);
        } else {
            entity.method_5808(player.method_23317() + 2, player.method_23318(), player.method_23321(), 0, 0);
        }
        if (brace >= 0) {
            class_11362 view = class_11362.method_71459(class_8942.field_60348, world.method_30349());
            entity.method_5647(view);
            class_2487 merged = view.method_71475();
            class_2487 extra = (class_2487) class_2522.method_10718(line.substring(brace));
            for (String key : extra.method_10541()) {
                merged.method_10566(key, extra.method_10580(key));
            }
            entity.method_5651(class_11352.method_71417(class_8942.field_60348, world.method_30349(), merged));
        }
        if (!world.method_8649(entity)) {
            throw new IllegalStateException("Could not spawn " + words[1]);
        }
        System.out.println("[summon] " + describe(entity));
    }

    private static void use(class_1297 target) {
        // The squared distance is compared with 36, so a target more than 6 blocks away is refused
        // before the use callback fires.
        if (target.method_5858(player) > 36.0) {
            System.out.println("[use] " + target.method_5628() + " is out of reach");
            return;
        }
        UseEntityCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, target, new class_3966(target));
    }

    private static void key(String name) {
        int code = KEYS.getOrDefault(name, name.length() == 1 ? (int) name.charAt(0) : -1);
        if (code < 0) {
            throw new IllegalArgumentException("Unknown key: " + name);
        }
        if (client.field_1755 != null) {
            client.field_1755.method_25404(code, 0, 0);
            return;
        }
        KeyBindingHelper.bindings().stream().filter(binding -> binding.code() == code).forEach(binding -> binding.press());
        tick(1);
    }

    private static void tick(int count) {
        float yaw = client.field_1719.method_36454();
        float pitch = client.field_1719.method_36455();
        // One step runs the world, the server tasks and tick event, item pickup, and then the
        // client tick, all in a row on this thread. The game runs the server and client on
        // separate threads at their own pace. The client camera's yaw and pitch are copied onto
        // the server player after each client tick.
        for (int i = 0; i < count; i++) {
            world.tickTime();
            server.runTasks();
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
            pickUpItems();
            pump();
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            player.method_36456(client.field_1724.method_36454());
            player.method_36457(client.field_1724.method_36455());
            pump();
        }
        if (yaw != client.field_1719.method_36454() || pitch != client.field_1719.method_36455()) {
            System.out.printf(Locale.ROOT, "[camera] yaw %.1f pitch %.1f%n", client.field_1719.method_36454(), client.field_1719.method_36455());
        }
    }

    // Runs the work the networking queued on the server and the client until none is left.
    private static void pump() {
        // The loop stops after 16 rounds even if tasks remain, so a pair of tasks that keep
        // queueing each other cannot hang the process.
        for (int round = 0; round < 16 && (server.runTasks() | client.runTasks()); round++) {
            syncClientPlayer();
        }
    }

    private static void syncClientPlayer() {
        client.field_1724.method_5808(player.method_23317(), player.method_23318(), player.method_23321(),
                player.method_36454(), player.method_36455());
    }

    private static void pickUpItems() {
        for (class_1297 entity : world.method_27909()) {
            // Pickup happens when the squared distance to the player is under 2.25, that is within
            // 1.5 blocks of the player's position. It ignores any pickup delay, whereas the game
            // checks the item's delay and whether its box touches the player's widened box.
            if (entity instanceof class_1542 item && !entity.method_31481() && entity.method_5858(player) < 2.25) {
                class_1799 stack = item.method_6983();
                int before = stack.method_7947();
                String name = stack.method_7909().toString();
                player.method_31548().method_7394(stack);
                if (stack.method_7947() < before) {
                    System.out.println("[pickup] " + (before - stack.method_7947()) + " " + name);
                }
                if (stack.method_7960()) {
                    entity.method_31472();
                }
            }
        }
    }

    private static void hurt(class_1297 target, class_1297 attacker, float amount) {
        // An entity that is not living, or one already dead, is refused before any damage or
        // events.
        if (!(target instanceof class_1309 living) || !living.method_5805()) {
            throw new IllegalArgumentException(target.method_5628() + " cannot be hurt");
        }
        class_1282 source = new class_1282(attacker, attacker);
        // Damage is applied in full with no armor or resistance step here, so the reported amount
        // is capped only by the current health. For example, 30 against 20 health reports 20.
        float dealt = Math.min(amount, living.method_6032());
        living.hurt(source, amount);
        System.out.printf(Locale.ROOT, "[hurt] %s took %.1f damage, health %.1f%n", target.method_5477().getString(), dealt, living.method_6032());
        ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(living, source, amount, dealt, false);
        if (living.method_6032() > 0) {
            return;
        }
        System.out.println("[death] " + target.method_5477().getString() + (attacker == null ? " died" : " was slain by " + attacker.method_5477().getString()));
        ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(living, source);
        if (target == player) {
            // Death does not wait for a respawn request or build a new player object as the game
            // does. The same player is healed in place, moved and passed as both the old and the
            // new player to AFTER_RESPAWN, with alive set to false.
            player.method_6033(player.method_6063());
            player.method_5808(0.5, 64, 0.5, player.method_36454(), 0);
            syncClientPlayer();
            ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(player, player, false);
            System.out.println("[respawn] at 0.5 64 0.5");
        } else if (!target.method_31481()) {
            target.method_31472();
        }
    }

    private static String describe(class_1297 entity) {
        StringBuilder out = new StringBuilder();
        out.append(entity.method_5628()).append(' ').append(class_1299.method_5890(entity.method_5864()));
        if (entity instanceof NpcEntity npc && npc.getNpcTypeIdentifier() != null) {
            out.append(' ').append(npc.getNpcTypeIdentifier());
        }
        if (entity.method_5797() != null) {
            out.append(" \"").append(entity.method_5797().getString()).append('"');
        }
        out.append(String.format(Locale.ROOT, " at %.1f %.1f %.1f", entity.method_23317(), entity.method_23318(), entity.method_23321()));
        if (entity instanceof class_1309 living) {
            out.append(String.format(Locale.ROOT, " health %.1f/%.1f", living.method_6032(), living.method_6063()));
            for (class_1304 slot : class_1304.values()) {
                if (!living.method_6118(slot).method_7960()) {
                    out.append(' ').append(slot.method_5923()).append('=').append(living.method_6118(slot));
                }
            }
            if (!living.effects().isEmpty()) {
                out.append(" effects ").append(living.effects());
            }
        }
        if (entity instanceof class_1542 item) {
            out.append(' ').append(item.method_6983());
        }
        if (entity instanceof class_1303 orb) {
            out.append(" xp ").append(orb.getAmount());
        }
        if (entity instanceof class_1308 mob && mob.method_5987()) {
            out.append(" NoAI");
        }
        if (!entity.method_5752().isEmpty()) {
            out.append(" tags ").append(entity.method_5752());
        }
        return out.toString();
    }
}
