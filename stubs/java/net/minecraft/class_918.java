// Stand-in of Minecraft's ItemRenderer (records each item drawn in the world with its place), for running the mod here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;

public class class_918 {
    public final List<Drawn> drawn = new ArrayList<>();

    public void method_23178(class_1799 stack, class_811 mode, int light, int overlay, class_4587 matrices, class_4597 consumers, class_1937 world, int seed) {
        double[] e = matrices.peek();
        class_326 tint = ColorProviderRegistry.ITEM.get(stack.method_7909());
        class_1100 model = class_310.method_1551().models.get(class_1091.method_61078(class_7923.field_41178.method_10221(stack.method_7909())));
        drawn.add(new Drawn(stack.method_7972(), mode, e[0], e[1], e[2], e[3], tint == null ? -1 : tint.getColor(stack, 1), model));
    }

    // what was drawn: the stack, its place and scale, its layer-1 tint and its model
    public record Drawn(class_1799 stack, class_811 mode, double x, double y, double z, double scale, int tint, class_1100 model) {
    }
}
