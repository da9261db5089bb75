// Stand-in for Minecraft's EntityType (net.minecraft.entity.EntityType): a registered factory with a size.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Consumer;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> field_6097 = register("player", new class_1299<>(null, 0.6F, 1.8F));
    public static final class_1299<class_1308> field_6051 = register("zombie", new class_1299<>(class_1308::new, 0.6F, 1.95F));
    public static final class_1299<class_1542> field_6052 = register("item", new class_1299<>(class_1542::new, 0.25F, 0.25F));
    public static final class_1299<class_1303> field_6044 = register("experience_orb", new class_1299<>(class_1303::new, 0.5F, 0.5F));

    private final BiFunction<class_1299<T>, class_1937, T> factory;
    private final float width;
    private final float height;

    /** factory: makes a new entity of this type in a world (null when the type cannot be made this way, as players). */
    public class_1299(BiFunction<class_1299<T>, class_1937, T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    static void bootstrap() {
    }

    private static <T extends class_1297> class_1299<T> register(String path, class_1299<T> type) {
        return class_7923.field_41177.register(class_2960.method_60655("minecraft", path), type);
    }

    public static class_2960 method_5890(class_1299<?> type) {
        return class_7923.field_41177.getId(type);
    }

    public T method_5883(class_1937 world, class_3730 reason) {
        return factory == null ? null : factory.apply(this, world);
    }

    public T method_5888(class_3218 world, Consumer<T> afterCreate, class_2338 pos, class_3730 reason, boolean alignPosition, boolean invertY) {
        T entity = method_5883(world, reason);
        if (entity == null) {
            return null;
        }
        // This stub ignores alignPosition and invertY and always sets yaw 0; Minecraft shifts the
        // height by them and picks a random yaw.
        entity.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, 0.0F, 0.0F);
        if (afterCreate != null) {
            afterCreate.accept(entity);
        }
        return world.method_8649(entity) ? entity : null;
    }

    public float method_17685() {
        return width;
    }

    public float method_17686() {
        return height;
    }

    @Override
    public String toString() {
        class_2960 id = method_5890(this);
        return id == null ? "unregistered_entity_type" : id.toString();
    }
}
