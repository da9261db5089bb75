/*
 * Holds a title's display prefix, its effect map, its possible item drops and a bonus-experience
 * range, all stored exactly as given. On a nemesis death, NemesisSystem rolls each TitleDrop
 * against its chance and picks a count between minCount and maxCount inclusive. It grants
 * experience from ExpRange only when max is positive.
 */
package trep.war.nemesis.data;

import java.util.List;
import java.util.Map;

import net.minecraft.class_2487;

/**
 * Represents a Nemesis title
 */
public final class NemesisTitle {
    private final String prefix;
    private final Map<String, Object> effects;
    private final List<TitleDrop> drops;
    private final ExpRange bonusExp;

    public NemesisTitle(String prefix, Map<String, Object> effects, List<TitleDrop> drops, ExpRange bonusExp) {
        this.prefix = prefix;
        this.effects = effects;
        this.drops = drops;
        this.bonusExp = bonusExp;
    }

    public String prefix() { return prefix; }
    public Map<String, Object> effects() { return effects; }
    public List<TitleDrop> drops() { return drops; }
    public ExpRange bonusExp() { return bonusExp; }

    public record TitleDrop(String item, class_2487 nbt, int minCount, int maxCount, double chance) {}
    public record ExpRange(int min, int max) {}
}
