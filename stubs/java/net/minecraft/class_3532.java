// Stand-in of MathHelper (small math helpers), for running the mod here.
package net.minecraft;

public final class class_3532 {
    public static float method_15393(float degrees) {
        float d = degrees % 360F;
        if (d >= 180F) d -= 360F;
        if (d < -180F) d += 360F;
        return d;
    }
}
