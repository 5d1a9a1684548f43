// Stand-in of BlockPos (a block position), for running the mod here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2338 extends class_2382 {
    public static final class_2338 field_10980 = new class_2338(0, 0, 0);

    public class_2338(int x, int y, int z) { super(x, y, z); }
    public static class_2338 method_49637(double x, double y, double z) { return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public static class_2338 method_49638(class_243 v) { return method_49637(v.field_1352, v.field_1351, v.field_1350); }
    public class_2338 method_10069(int dx, int dy, int dz) { return new class_2338(method_10263() + dx, method_10264() + dy, method_10260() + dz); }
    public class_2338 method_10093(class_2350 d) { return method_10069(d.dx, d.dy, d.dz); }
    public class_2338 method_10074() { return method_10093(class_2350.field_11033); }
    public class_2338 method_10084() { return method_10093(class_2350.field_11036); }
    public long method_10063() { return ((long) (method_10263() & 0x3FFFFFF) << 38) | ((long) (method_10260() & 0x3FFFFFF) << 12) | (method_10264() & 0xFFF); }
    /**
     * Builds a list of fresh positions with z changing fastest, where the game reuses one mutable
     * position and steps x fastest.
     */
    public static Iterable<class_2338> method_10097(class_2338 a, class_2338 b) {
        List<class_2338> all = new ArrayList<>();
        for (int x = Math.min(a.method_10263(), b.method_10263()); x <= Math.max(a.method_10263(), b.method_10263()); x++)
            for (int y = Math.min(a.method_10264(), b.method_10264()); y <= Math.max(a.method_10264(), b.method_10264()); y++)
                for (int z = Math.min(a.method_10260(), b.method_10260()); z <= Math.max(a.method_10260(), b.method_10260()); z++) all.add(new class_2338(x, y, z));
        return all;
    }
}
