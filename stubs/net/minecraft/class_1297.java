// Stand-in for Minecraft's Entity (net.minecraft.entity.Entity): id, UUID, position, rotation, tags and custom name in a world.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final int id = NEXT_ID.incrementAndGet();
    private final class_1299<?> type;
    private class_1937 world;
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private class_243 velocity = class_243.field_1353;
    private final Set<String> tags = new LinkedHashSet<>();
    private class_2561 customName;
    private boolean customNameVisible;
    private boolean removed;
    private final class_5819 random;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        MinecraftServer server = world == null ? null : world.method_8503();
        this.random = server == null ? class_5819.method_43047() : class_5819.method_43049(server.random().method_43055());
    }

    public int method_5628() {
        return id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public String method_5845() {
        return uuid.toString();
    }

    public void method_5826(UUID uuid) {
        this.uuid = uuid;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public class_1937 method_37908() {
        return world;
    }

    public MinecraftServer method_5682() {
        return world == null ? null : world.method_8503();
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    /** Stand-in: moves the entity without turning it. */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        setPos(x, y, z);
        method_36456(yaw);
        method_36457(pitch);
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public void method_36457(float pitch) {
        this.pitch = Math.max(-90.0F, Math.min(90.0F, pitch));
    }

    public class_2338 method_24515() {
        return class_2338.method_49637(x, y, z);
    }

    public class_2350 method_5735() {
        return class_2350.method_10150(yaw);
    }

    public double method_5858(class_1297 other) {
        return method_19538().method_1025(other.method_19538());
    }

    public float method_17682() {
        return type.method_17686();
    }

    public float method_5751() {
        return type.method_17686() * 0.85F;
    }

    public class_238 method_5829() {
        double half = type.method_17685() / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + type.method_17686(), z + half);
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public class_5819 method_59922() {
        return random;
    }

    public Set<String> method_5752() {
        return tags;
    }

    public boolean method_5780(String tag) {
        return tags.size() < 1024 && tags.add(tag);
    }

    public boolean method_5738(String tag) {
        return tags.remove(tag);
    }

    public void method_5665(class_2561 name) {
        this.customName = name;
    }

    public class_2561 method_5797() {
        return customName;
    }

    public void method_5880(boolean visible) {
        this.customNameVisible = visible;
    }

    public boolean method_5807() {
        return customNameVisible;
    }

    public class_2561 method_5477() {
        if (customName != null) {
            return customName;
        }
        class_2960 typeId = class_1299.method_5890(type);
        // Without a custom name this stub returns the type id's path as plain text, unlike
        // Minecraft, which returns the type's translatable name.
        return class_2561.method_43470(typeId == null ? "entity" : typeId.method_12832());
    }

    public boolean method_5805() {
        return !removed;
    }

    public boolean method_31481() {
        return removed;
    }

    public void method_31472() {
        removed = true;
        if (world instanceof class_3218 serverWorld) {
            serverWorld.remove(this);
        }
    }

    /** Moves the entity to the target (changing worlds if needed) and returns it; null when it was removed. */
    public class_1297 method_5731(class_5454 target) {
        if (removed) {
            return null;
        }
        // Changing worlds moves this same object in this stub; Minecraft instead recreates a
        // non-player entity in the target world and returns that new instance.
        if (target.world() != world) {
            if (world instanceof class_3218 from) {
                from.remove(this);
            }
            world = target.world();
            target.world().method_8649(this);
        }
        method_5808(target.position().field_1352, target.position().field_1351, target.position().field_1350, target.yaw(), target.pitch());
        method_18799(target.velocity());
        target.postTeleportTransition().onTransition(this);
        return this;
    }

    public void method_5647(class_11362 view) {
        // This stub saves only position, rotation, UUID, tags and the name; Minecraft also saves
        // motion, fire, air and more, and stores the name as a text component rather than its
        // plain string.
        class_2487 nbt = view.method_71475();
        class_2499 pos = new class_2499();
        pos.add(class_2489.method_23241(x));
        pos.add(class_2489.method_23241(y));
        pos.add(class_2489.method_23241(z));
        nbt.method_10566("Pos", pos);
        class_2499 rotation = new class_2499();
        rotation.add(class_2494.method_23244(yaw));
        rotation.add(class_2494.method_23244(pitch));
        nbt.method_10566("Rotation", rotation);
        nbt.method_67494("UUID", class_4844.field_40825, uuid);
        if (!tags.isEmpty()) {
            class_2499 list = new class_2499();
            tags.forEach(tag -> list.add(class_2519.method_23256(tag)));
            nbt.method_10566("Tags", list);
        }
        if (customName != null) {
            nbt.method_10582("CustomName", customName.getString());
        }
        if (customNameVisible) {
            nbt.method_10556("CustomNameVisible", true);
        }
    }

    public void method_5651(class_11352 view) {
        class_2487 nbt = view.nbt();
        class_2499 pos = nbt.method_68569("Pos");
        if (pos.size() == 3) {
            setPos(number(pos, 0), number(pos, 1), number(pos, 2));
        }
        class_2499 rotation = nbt.method_68569("Rotation");
        if (rotation.size() == 2) {
            method_36456((float) number(rotation, 0));
            method_36457((float) number(rotation, 1));
        }
        nbt.method_67491("UUID", class_4844.field_40825).ifPresent(this::method_5826);
        tags.clear();
        class_2499 list = nbt.method_68569("Tags");
        for (int i = 0; i < list.size(); i++) {
            list.method_10608(i).ifPresent(tags::add);
        }
        customName = nbt.method_10545("CustomName") ? class_2561.method_43470(nbt.method_68564("CustomName", "")) : null;
        customNameVisible = nbt.method_68566("CustomNameVisible", false);
    }

    private static double number(class_2499 list, int index) {
        return list.get(index) instanceof class_2514 n ? n.number().doubleValue() : 0.0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + method_5477().getString() + "'/" + id + ", x=" + x + ", y=" + y + ", z=" + z + "]";
    }
}
