// Stand-in for Minecraft's NbtList (net.minecraft.nbt.NbtList); text form [a,b,c].
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

public final class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> items = new ArrayList<>();

    @Override
    public class_2520 get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public class_2520 set(int index, class_2520 element) {
        return items.set(index, Objects.requireNonNull(element));
    }

    @Override
    public void add(int index, class_2520 element) {
        items.add(index, Objects.requireNonNull(element));
    }

    @Override
    public class_2520 remove(int index) {
        return items.remove(index);
    }

    public Optional<class_2487> method_10602(int index) {
        return index >= 0 && index < size() && get(index) instanceof class_2487 c ? Optional.of(c) : Optional.empty();
    }

    public Optional<String> method_10608(int index) {
        return index >= 0 && index < size() && get(index) instanceof class_2519 s ? Optional.of(s.value()) : Optional.empty();
    }

    public class_2499 method_10707() {
        class_2499 copy = new class_2499();
        for (class_2520 item : items) {
            copy.add(item.method_10707());
        }
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < items.size(); i++) {
            out.append(i > 0 ? "," : "").append(items.get(i));
        }
        return out.append(']').toString();
    }
}
