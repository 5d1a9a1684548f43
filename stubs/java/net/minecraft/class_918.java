// Stand-in of Minecraft's ItemRenderer (records each item drawn in the world with its place), for running the mod here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_918 {
    public final List<Drawn> drawn = new ArrayList<>();

    public void method_23178(class_1799 stack, class_811 mode, int light, int overlay, class_4587 matrices, class_4597 consumers, class_1937 world, int seed) {
        double[] e = matrices.peek();
        drawn.add(new Drawn(stack.method_7972(), mode, e[0], e[1], e[2], e[3]));
    }

    public record Drawn(class_1799 stack, class_811 mode, double x, double y, double z, double scale) {
    }
}
