// Stand-in of Minecraft's RotationAxis (makes a rotation about one axis), for running the mod here.
package net.minecraft;

public record class_7833(int axis, float sign) {
    public static final class_7833 field_40714 = new class_7833(0, 1);
    public static final class_7833 field_40716 = new class_7833(1, 1);

    public Rotation rotationDegrees(float degrees) { return new Rotation(axis, sign * degrees); }

    public record Rotation(int axis, float degrees) {
    }
}
