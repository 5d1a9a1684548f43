// Stand-in of BlockEntity (data attached to a block position), for running the mod here.
package net.minecraft;

public abstract class class_2586 {
    protected final class_1937 world;
    protected final class_2338 pos;
    private int changes;

    protected class_2586(class_1937 world, class_2338 pos) { this.world = world; this.pos = pos; }

    public void method_5431() { changes++; }
}
