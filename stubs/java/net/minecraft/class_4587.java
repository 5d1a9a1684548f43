// Stand-in of Minecraft's MatrixStack (a stack of translate/scale/rotation entries), for running the mod here.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    private final Deque<double[]> stack = new ArrayDeque<>();

    public class_4587() { stack.push(new double[] {0, 0, 0, 1, 1, 1, 0, 0, 0}); }

    public void method_22903() { stack.push(stack.peek().clone()); }

    public void method_22909() {
        if (stack.size() == 1) throw new IllegalStateException("Pose stack underflow");
        stack.pop();
    }

    /**
     * Offsets are scaled but never rotated here, unlike Minecraft, which applies the whole pose
     * matrix.
     */
    public void method_22904(double x, double y, double z) {
        double[] e = stack.peek();
        e[0] += e[3] * x;
        e[1] += e[4] * y;
        e[2] += e[5] * z;
    }

    public void method_46416(float x, float y, float z) { method_22904(x, y, z); }

    public void method_22905(float x, float y, float z) {
        double[] e = stack.peek();
        e[3] *= x;
        e[4] *= y;
        e[5] *= z;
    }

    public void method_22907(class_7833.Rotation rotation) { stack.peek()[6 + rotation.axis()] += rotation.degrees(); }

    public double[] peek() { return stack.peek().clone(); }

    public int depth() { return stack.size(); }
}
