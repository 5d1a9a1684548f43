// Stand-in of PlayerInteractBlockC2SPacket (use a hand on a block face), for running the mod here.
package net.minecraft;

public record class_2885(class_1268 hand, class_3965 hit, int sequence) implements class_2596 {}
