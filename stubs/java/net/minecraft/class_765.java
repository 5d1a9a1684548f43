// Stand-in of Minecraft's LightmapTextureManager (darkness and night-vision factors of the frame), for running the mod here.
package net.minecraft;

public class class_765 {
    public float darkness, nightVision;
    private final class_310 client;

    public class_765(class_310 client) { this.client = client; }

    public void method_3313(float delta) {
        darkness = method_42597(delta);
        nightVision = client.field_1724.method_6059(class_1294.field_5925) ? class_757.method_3174(client.field_1724, delta) : 0f;
    }

    private float method_42597(float delta) { return client.field_1724.method_6059(class_1294.field_38092) ? 1f : 0f; }
}
