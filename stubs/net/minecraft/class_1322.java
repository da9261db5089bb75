// Stand-in for Minecraft's EntityAttributeModifier (net.minecraft.entity.attribute.EntityAttributeModifier) and its Operation.
package net.minecraft;

public record class_1322(class_2960 id, double value, class_1322.class_1323 operation) {
    public enum class_1323 {
        field_6328("add_value"),
        field_6330("add_multiplied_base"),
        field_6331("add_multiplied_total");

        private final String name;

        class_1323(String name) {
            this.name = name;
        }

        /** Stand-in: the operation's saved name. */
        public String getName() {
            return name;
        }

        /** Stand-in: the operation saved under a name, or null. */
        public static class_1323 byName(String name) {
            for (class_1323 operation : values()) {
                if (operation.name.equals(name)) {
                    return operation;
                }
            }
            return null;
        }
    }
}
