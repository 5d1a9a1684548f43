// Stand-in of EntityType (a kind of entity: its factory and size), for running the mod here.
package net.minecraft;

public class class_1299<T extends class_1297> {
    public interface class_4049<T extends class_1297> { T create(class_1299<T> type, class_1937 world); }

    public static final class_1299<class_1657> field_6097 = new class_1299<>(null, 0.6F, 1.8F);
    public static final class_1299<class_1542> field_6052 = new class_1299<>(class_1542::new, 0.25F, 0.25F);
    public static final class_1299<class_8113.class_8122> field_42456 = new class_1299<>(class_8113.class_8122::new, 0F, 0F);

    private final class_4049<T> factory;
    private final float width, height;

    public class_1299(class_4049<T> factory, float width, float height) { this.factory = factory; this.width = width; this.height = height; }

    /**
     * Skips Minecraft's feature-flag check, which gives null for a type not enabled in the world.
     */
    public T method_5883(class_1937 world) { return factory == null ? null : factory.create(this, world); }
    public float method_17685() { return width; }
    public float method_17686() { return height; }
}
