// Stand-in of PlayerInteractItemC2SPacket (use the item in a hand), for running the mod here.
package net.minecraft;

public record class_2886(class_1268 hand, int sequence, float yaw, float pitch) implements class_2596 {}
