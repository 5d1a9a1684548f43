// Stand-in of RegistryByteBuf (a packet buffer with registry access), for running the mod here.
package net.minecraft;

public class class_9129 extends class_2540 {
}
