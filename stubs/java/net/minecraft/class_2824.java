// Stand-in of PlayerInteractEntityC2SPacket (attack or interact with an entity by network id), for running the mod here.
package net.minecraft;

public record class_2824(int entityId, boolean attack, class_1268 hand, boolean sneaking) implements class_2596 {}
