// Stand-in of Vec3d (a 3D double vector), for running the mod here.
package net.minecraft;

public class class_243 {
    public static final class_243 field_1353 = new class_243(0, 0, 0);
    public final double field_1352, field_1351, field_1350;

    public class_243(double x, double y, double z) { field_1352 = x; field_1351 = y; field_1350 = z; }
    public static class_243 method_24953(class_2382 p) { return new class_243(p.method_10263() + .5, p.method_10264() + .5, p.method_10260() + .5); }
    public static class_243 method_24955(class_2382 p) { return new class_243(p.method_10263() + .5, p.method_10264(), p.method_10260() + .5); }
    public class_243 method_1031(double x, double y, double z) { return new class_243(field_1352 + x, field_1351 + y, field_1350 + z); }
    public class_243 method_1019(class_243 v) { return method_1031(v.field_1352, v.field_1351, v.field_1350); }
    public class_243 method_1020(class_243 v) { return method_1031(-v.field_1352, -v.field_1351, -v.field_1350); }
    public class_243 method_1021(double f) { return new class_243(field_1352 * f, field_1351 * f, field_1350 * f); }
    public double method_1028(double x, double y, double z) { double a = x - field_1352, b = y - field_1351, c = z - field_1350; return a * a + b * b + c * c; }
    public double method_1025(class_243 v) { return method_1028(v.field_1352, v.field_1351, v.field_1350); }
    public double method_1022(class_243 v) { return Math.sqrt(method_1025(v)); }
    public double method_1033() { return Math.sqrt(field_1352 * field_1352 + field_1351 * field_1351 + field_1350 * field_1350); }
    public class_243 method_1029() { double l = method_1033(); return l < 1e-5 ? field_1353 : method_1021(1 / l); }
    public double method_37267() { return Math.sqrt(field_1352 * field_1352 + field_1350 * field_1350); }
    /**
     * Compares with ==, so here 0.0 equals -0.0 and a NaN component never equals itself; the
     * game's Vec3d compares with Double.compare, which gives the opposite result in both cases.
     */
    public boolean equals(Object o) { return o instanceof class_243 v && v.field_1352 == field_1352 && v.field_1351 == field_1351 && v.field_1350 == field_1350; }
    public int hashCode() { return Double.hashCode(field_1352) * 961 + Double.hashCode(field_1351) * 31 + Double.hashCode(field_1350); }
    public String toString() { return "(" + field_1352 + ", " + field_1351 + ", " + field_1350 + ")"; }
}
