// Stand-in of Minecraft's Camera (follows the camera entity's eye and yaw), for running the mod here.
package net.minecraft;

public class class_4184 {
    private class_243 pos = new class_243(0, 0, 0);
    private float yaw;

    public void update(class_1297 focused) {
        pos = focused.method_33571();
        yaw = focused.method_36454();
    }

    public class_243 method_19326() { return pos; }

    public float method_19330() { return yaw; }
}
