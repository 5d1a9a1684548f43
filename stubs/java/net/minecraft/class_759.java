// Stand-in of Minecraft's HeldItemRenderer (poses and draws each first-person held item), for running the mod here.
package net.minecraft;

public class class_759 {
    private final class_310 client;

    public class_759(class_310 client) { this.client = client; }

    public void method_3228(class_742 player, float tickDelta, float pitch, class_1268 hand, float swingProgress, class_1799 item, float equipProgress, class_4587 matrices, class_4597 consumers, int light) {
        // Empty hands draw nothing here, while Minecraft draws the bare main-hand arm.
        if (item.method_7960()) return;
        boolean main = hand == class_1268.field_5808;
        matrices.method_22903();
        matrices.method_22904(main ? .56 : -.56, -.52 + equipProgress * -.6, -.72);
        client.method_1480().method_23178(item, main ? class_811.field_4322 : class_811.field_4321, light, class_4608.field_21444, matrices, consumers, player.method_37908(), 0);
        matrices.method_22909();
    }
}
