// Stand-in of VehicleMoveS2CPacket (the server's vehicle position sent back to its driver), for running the mod here.
package net.minecraft;

public record class_2777(double x, double y, double z, float yaw, float pitch) implements class_2596 {
    public class_2777(class_1297 vehicle) {
        this(vehicle.method_23317(), vehicle.method_23318(), vehicle.method_23321(), vehicle.method_36454(), vehicle.method_36455());
    }
}
