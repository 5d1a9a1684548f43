// Stand-in of DataComponentTypes (the item data component kinds the mod uses), for running the mod here.
package net.minecraft;

public class class_9334 {
    public static final class_9331<class_9279> field_49628 = register("custom_data");
    public static final class_9331<Integer> field_49629 = register("damage");
    public static final class_9331<class_9290> field_49632 = register("lore");
    public static final class_9331<class_9280> field_49637 = register("custom_model_data");
    public static final class_9331<class_9282> field_49644 = register("dyed_color");
    public static final class_9331<class_9278> field_49649 = register("charged_projectiles");

    private static <T> class_9331<T> register(String id) {
        return class_2378.method_10230(class_7923.field_49658, class_2960.method_60656(id), class_9331.<T>method_57873().method_57880());
    }
}
