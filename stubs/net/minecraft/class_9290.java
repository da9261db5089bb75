// Stand-in for Minecraft's LoreComponent (net.minecraft.component.type.LoreComponent): the lore lines of a stack.
package net.minecraft;

import java.util.List;

public record class_9290(List<class_2561> lines) {
    public class_9290 {
        lines = List.copyOf(lines);
    }

    @Override
    public String toString() {
        return lines.stream().map(class_2561::getString).toList().toString();
    }
}
