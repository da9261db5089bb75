// Stand-in for the Middle-earth mod's PlayerDataService (net.sevenstars.middleearth.resources.persistent_datas): each player's chosen faction, saved with the world.
package net.sevenstars.middleearth.resources.persistent_datas;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.serialization.Codec;

import net.minecraft.class_10741;
import net.minecraft.class_1657;
import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_4284;
import net.minecraft.server.MinecraftServer;
import net.sevenstars.middleearth.exceptions.FactionIdentifierException;
import net.sevenstars.middleearth.resources.datas.factions.Faction;
import net.sevenstars.middleearth.resources.datas.factions.FactionLookup;

public final class PlayerDataService {
    private static final Codec<State> CODEC = Codec.of(State::write, State::read);
    private static final class_10741<State> TYPE =
            new class_10741<>("middle-earth_player_data", context -> new State(), context -> CODEC, class_4284.field_45077);

    private PlayerDataService() {
    }

    // The player's faction, or null when none is chosen (or on a client).
    public static Faction getPlayerFaction(class_1657 player, class_1937 world) {
        State state = state(player);
        class_2960 id = state == null ? null : state.factions.get(player.method_5667());
        if (id == null) {
            return null;
        }
        try {
            return FactionLookup.getFactionById(world, id);
        } catch (FactionIdentifierException e) {
            return null;
        }
    }

    // Stand-in for the mod's faction choice screen: sets (or with null clears) the player's faction; unknown ids throw.
    public static void setPlayerFaction(class_1657 player, class_2960 factionId) {
        State state = state(player);
        if (state == null) {
            throw new IllegalStateException("Player factions are kept on the server");
        }
        if (factionId == null) {
            state.factions.remove(player.method_5667());
        } else {
            try {
                state.factions.put(player.method_5667(), FactionLookup.getFactionById(player.method_37908(), factionId).getId());
            } catch (FactionIdentifierException e) {
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        }
        state.method_80();
    }

    private static State state(class_1657 player) {
        MinecraftServer server = player.method_5682();
        return server == null ? null : server.method_30002().method_17983().method_17924(TYPE);
    }

    private static final class State extends class_18 {
        private final Map<UUID, class_2960> factions = new LinkedHashMap<>();

        private class_2487 write() {
            class_2487 nbt = new class_2487();
            factions.forEach((uuid, faction) -> nbt.method_10582(uuid.toString(), faction.toString()));
            return nbt;
        }

        private static State read(Object element) {
            if (!(element instanceof class_2487 nbt)) {
                throw new IllegalArgumentException("Player data is not a compound: " + element);
            }
            State state = new State();
            for (String key : nbt.method_10541()) {
                state.factions.put(UUID.fromString(key), class_2960.method_60654(nbt.method_68564(key, "")));
            }
            return state;
        }
    }
}
