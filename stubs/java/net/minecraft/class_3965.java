// Stand-in of BlockHitResult (a ray hit on a block face), for running the mod here.
package net.minecraft;

public class class_3965 extends class_239 {
    private final class_2350 side;
    private final class_2338 pos;
    private final boolean missed;

    /**
     * The inside flag is dropped here, where the real hit result keeps it.
     */
    public class_3965(class_243 at, class_2350 side, class_2338 pos, boolean inside) { this(false, at, side, pos); }
    private class_3965(boolean missed, class_243 at, class_2350 side, class_2338 pos) {
        super(at); this.missed = missed; this.side = side; this.pos = pos;
    }
    public static class_3965 method_17778(class_243 at, class_2350 side, class_2338 pos) { return new class_3965(true, at, side, pos); }
    public class_2338 method_17777() { return pos; }
    public class_2350 method_17780() { return side; }
    public class_240 method_17783() { return missed ? class_240.field_1333 : class_240.field_1332; }
}
