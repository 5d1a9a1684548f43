// Stand-in of WorldBorder (the square edge of a world), for running the mod here.
package net.minecraft;

public class class_2784 {
    public double centerX, centerZ, size = 59999968;

    public boolean method_11952(class_2338 p) { return method_11966(new class_238(p)); }
    public boolean method_11966(class_238 b) {
        double h = size / 2;
        return b.field_1320 > centerX - h && b.field_1323 < centerX + h && b.field_1324 > centerZ - h && b.field_1321 < centerZ + h;
    }
}
