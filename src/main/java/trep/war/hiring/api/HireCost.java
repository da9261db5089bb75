/*
 * Holds a base coin price plus a discount for pledged players.
 */
package trep.war.hiring.api;

public final class HireCost {
    private final int coins;
    private final int pledgedDiscount;

    public HireCost(int coins, int pledgedDiscount) {
        this.coins = Math.max(0, coins);
        // Both values are clamped here, so the discount never exceeds the base; coins 10 with
        // discount 15 stores discount 10, making the pledged price 0.
        this.pledgedDiscount = Math.min(this.coins, Math.max(0, pledgedDiscount));
    }

    public int coins(boolean pledged) {
        if (!pledged) {
            return coins;
        }
        int discounted = coins - pledgedDiscount;
        return Math.max(0, discounted);
    }

    public int getBaseCoins() {
        return coins;
    }

    public int getPledgedDiscount() {
        return pledgedDiscount;
    }
}
