/*
 * Keeps a coin balance per player that resets when the process ends; a player without an entry
 * reads as 1000, and amounts of zero or less never change a balance.
 */
package trep.war.hiring;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;

/**
 * Coin purse kept in an in-memory map keyed by player UUID.
 */
public final class CoinPurseComponent {
	private static final Map<UUID, Integer> BALANCES = new ConcurrentHashMap<>();
	/**
	 * Missing entries are never stored by reads, so a first spend of 300 stores 700.
	 */
	private static final int DEFAULT_BALANCE = 1000;

	private CoinPurseComponent() {
	}

	public static int get(class_3222 player) {
		return BALANCES.getOrDefault(player.method_5667(), DEFAULT_BALANCE);
	}

	public static boolean trySpend(class_3222 player, int amount) {
		if (amount <= 0) return true;
		UUID id = player.method_5667();
		int current = BALANCES.getOrDefault(id, DEFAULT_BALANCE);
		// A shortfall leaves the stored balance untouched and reports false.
		if (current < amount) return false;
		BALANCES.put(id, current - amount);
		return true;
	}

	public static void add(class_3222 player, int amount) {
		if (amount <= 0) return;
		UUID id = player.method_5667();
		// Going through get means a player with no entry starts from 1000, so adding 50 stores
		// 1050.
		BALANCES.put(id, get(player) + amount);
	}
}
