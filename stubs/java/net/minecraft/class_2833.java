// Stand-in of VehicleMoveC2SPacket (where the driving player moved its vehicle), for running the mod here.
package net.minecraft;

public record class_2833(double method_12279, double method_12280, double method_12276, float method_12281, float method_12277) implements class_2596 {}
