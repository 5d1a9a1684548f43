// Stand-in of PlayerMoveC2SPacket (a player's position and look sent by its client), for running the mod here.
package net.minecraft;

public record class_2828(double x, double y, double z, float yaw, float pitch, boolean onGround, boolean changePosition, boolean changeLook) implements class_2596 {}
