// Stand-in of Packet (a message between a client and the server), for running the mod here.
package net.minecraft;

public interface class_2596 {}
