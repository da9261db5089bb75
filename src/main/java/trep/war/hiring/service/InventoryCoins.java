/*
 * Counts, spends and pays out copper, silver and gold coins (worth 1, 10 and 100) in a player's
 * inventory. trySpend counts the coins, plans how many of each to remove, removes them and returns
 * any overpayment as change through give. give and breakdown turn a value into the fewest coins,
 * largest first, and hand them over in stack-sized pieces, dropping whatever does not fit. Coin
 * items are looked up by id each time they are needed.
 */
package trep.war.hiring.service;

import net.minecraft.class_1263;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class InventoryCoins {

    public static final class_2960 COPPER_ID = class_2960.method_60655("middle-earth", "copper_coin");
    public static final class_2960 SILVER_ID = class_2960.method_60655("middle-earth", "silver_coin");
    public static final class_2960 GOLD_ID = class_2960.method_60655("middle-earth", "gold_coin");

    private static final int COPPER_VALUE = 1;
    private static final int SILVER_VALUE = 10;
    private static final int GOLD_VALUE = 100;

    private InventoryCoins() {
    }

    /**
     * Coin counts in copper, silver, gold order; the same record holds both inventory totals and a
     * breakdown of a value.
     */
    public record Counts(int copper, int silver, int gold) {

        public int totalValue() {
            return copper * COPPER_VALUE
                   + silver * SILVER_VALUE
                   + gold * GOLD_VALUE;
        }
    }

    /**
     * Items are compared by identity with the registered coin items, and counts from all matching
     * slots are summed.
     */
    public static Counts count(class_1263 inv) {
        class_1792 copper = findItem(COPPER_ID);
        class_1792 silver = findItem(SILVER_ID);
        class_1792 gold = findItem(GOLD_ID);
        int c = 0, s = 0, g = 0;
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 stack = inv.method_5438(i);
            if (stack.method_7960()) {
                continue;
            }
            class_1792 item = stack.method_7909();
            if (item == copper) {
                c += stack.method_7947();
            } else if (item == silver) {
                s += stack.method_7947();
            } else if (item == gold) {
                g += stack.method_7947();
            }
        }
        return new Counts(c, s, g);
    }

    public static Counts count(class_3222 player) {
        return count(player.method_31548());
    }

    public static boolean canAfford(class_3222 player, int price) {
        if (price <= 0) {
            return true;
        }
        return count(player).totalValue() >= price;
    }

    /**
     * Returns false without touching the inventory when the total is too low or the plan cannot
     * cover the price; a non-positive price always succeeds.
     */
    public static boolean trySpend(class_3222 player, int price) {
        if (price <= 0) {
            return true;
        }
        class_1263 inv = player.method_31548();
        Counts have = count(inv);
        if (have.totalValue() < price) {
            return false;
        }

        // Copper is used first, then whole tens of silver, then whole hundreds of gold. Example: 3
        // copper, 2 silver, 1 gold and price 25 gives useC 3, useS 2, leaving 2.
        int remaining = price;
        int useC = Math.min(have.copper(), remaining);
        remaining -= useC;

        int useS = Math.min(have.silver(), remaining / SILVER_VALUE);
        remaining -= useS * SILVER_VALUE;

        int useG = Math.min(have.gold(), remaining / GOLD_VALUE);
        remaining -= useG * GOLD_VALUE;

        // Cover any rest by overpaying with one more silver, then with gold; the excess is returned as change
        if (remaining > 0) {
            if (useS < have.silver()) {
                useS++;
                remaining -= SILVER_VALUE;
            }
        }
        while (remaining > 0 && useG < have.gold()) {
            useG++;
            remaining -= GOLD_VALUE;
        }
        if (remaining > 0) {
            return false;
        }

        // Lookups happen before any removal, so a missing coin item aborts with nothing taken.
        class_1792 copper = findItem(COPPER_ID);
        class_1792 silver = findItem(SILVER_ID);
        class_1792 gold = findItem(GOLD_ID);
        if (copper == null || silver == null || gold == null) {
            return false;
        }

        // The plan uses only counted coins, so removal matches the count; a shortfall throws
        // instead of leaving a partial payment unnoticed.
        removeItems(inv, copper, useC);
        removeItems(inv, silver, useS);
        removeItems(inv, gold, useG);
        inv.method_5431();

        // Example above: paid 3 + 20 + 100 = 123, change 98, returned as 9 silver and 8 copper.
        int paid = useC * COPPER_VALUE + useS * SILVER_VALUE + useG * GOLD_VALUE;
        int change = paid - price;
        give(player, change);
        return true;
    }

    public static void give(class_3222 player, int value) {
        if (value <= 0) {
            return;
        }
        Counts coins = breakdown(value);
        giveItem(player, findItem(GOLD_ID), coins.gold());
        giveItem(player, findItem(SILVER_ID), coins.silver());
        giveItem(player, findItem(COPPER_ID), coins.copper());
    }

    /**
     * Example: 347 gives 3 gold, 4 silver and 7 copper; non-positive values give all zeros.
     */
    public static Counts breakdown(int price) {
        if (price <= 0) {
            return new Counts(0, 0, 0);
        }
        int g = price / GOLD_VALUE;
        int rem = price % GOLD_VALUE;
        int s = rem / SILVER_VALUE;
        int c = rem % SILVER_VALUE;
        return new Counts(c, s, g);
    }

    private static class_1792 findItem(class_2960 id) {
        return class_7923.field_41178.method_10250(id)
                ? class_7923.field_41178.method_63535(id)
                : null;
    }

    /**
     * Takes from slots in order until the amount is met, throwing if the inventory runs short.
     */
    private static void removeItems(class_1263 inv, class_1792 item, int amount) {
        int left = amount;
        for (int i = 0; i < inv.method_5439() && left > 0; i++) {
            class_1799 stack = inv.method_5438(i);
            if (stack.method_7960() || stack.method_7909() != item) {
                continue;
            }
            int take = Math.min(left, stack.method_7947());
            stack.method_7934(take);
            left -= take;
        }
        if (left != 0) {
            throw new IllegalStateException("Coin inventory changed during a server-side transaction");
        }
    }

    /**
     * A missing item or non-positive amount does nothing; pieces are capped at the item's max
     * stack size.
     */
    private static void giveItem(class_3222 player, class_1792 item, int amount) {
        if (item == null || amount <= 0) {
            return;
        }
        int maxStack = item.method_7882();
        int left = amount;
        while (left > 0) {
            int give = Math.min(left, maxStack);
            class_1799 stack = new class_1799(item, give);
            // The count is taken before insertion, because insertion shrinks the stack to what did
            // not fit.
            left -= stack.method_7947();
            player.method_31548().method_7394(stack);
            // Whatever did not fit is dropped for the player instead of being lost.
            if (!stack.method_7960()) {
                player.method_7328(stack, false);
            }
        }
    }
}
