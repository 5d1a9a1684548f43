// Stand-in of Registries (the built-in registries), for running the mod here.
package net.minecraft;

public class class_7923 {
    public static final class_2378<class_3414> field_41172 = new class_2370<>("sound_event", null);
    public static final class_2378<class_1291> field_41174 = new class_2370<>("mob_effect", null);
    public static final class_2378<class_2248> field_41175 = new class_2370<>("block", "air");
    public static final class_2378<class_1299<?>> field_41177 = new class_2370<>("entity_type", null);
    public static final class_2378<class_1792> field_41178 = new class_2370<>("item", "air");
    public static final class_2378<class_9331<?>> field_49658 = new class_2370<>("data_component_type", null);

    static {
        // Reading these loads their classes; Minecraft fills its registries during bootstrap
        // instead.
        Object[] vanilla = {class_1802.field_8162, class_2246.field_10124, class_9334.field_49628};
    }
}
